/*
 * Shows two paged record lists, recharge and consume, in one screen, with one visible at a time;
 * tapping a title switches between them. onCreate builds the views and requests the first recharge
 * page, and the consume list is first requested when its tab is opened. Each request returns
 * through onHttpRequestResult, which appends rows to the list's data, updates the shared footer
 * and clears the loading flag. Scrolling to the footer asks for the next page. Each list keeps its
 * own page index, loading flag, total count and scroll position, and isListView1 picks which set
 * the shared listeners use.
 */
package com.zenranex.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenranex.sdk.adapter.LJConsumeRecordAdapter;
import com.zenranex.sdk.adapter.LJRechargeRecordAdapter;
import com.zenranex.sdk.server.ConsumeRecod;
import com.zenranex.sdk.server.ConsumeRecordRequestTask;
import com.zenranex.sdk.server.ConsumeRecordRsq;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.RechargeRecod;
import com.zenranex.sdk.server.RechargeRecordRequestTask;
import com.zenranex.sdk.server.RechargeRecordRsq;
import com.zenranex.sdk.util.AF;

import java.util.ArrayList;
import java.util.List;

public class LJRecordActivity extends LJBaseActivity implements
        AbsListView.OnScrollListener, HttpRequestResultListener {
    /**
     * Rows asked for per request; every request sends it together with the list's current page
     * index.
     */
    public static final int PageSize = 20;

    public LJRechargeRecordAdapter mRechargeAdapter; // 填充数据的adapter
    public LJConsumeRecordAdapter mConsumeAdapter; // 填充数据的adapter

    public ListView rechargeList; // 充值记录listview
    public ListView consumeList; // 购买记录listview
    public LinearLayout rechargeLayout;// 充值记录title根
    public LinearLayout consumeLayout;// 购买记录title根布局

    public View loadMoreView; // 加载更多视图
    /**
     * Markers for the two titles: the active tab's marker is VISIBLE and the other is INVISIBLE,
     * so it keeps its space in the layout.
     */
    public View line01,line02;
    public LinearLayout mNoDataView;// 没有更多消息
    public LinearLayout mLoadLayout, mNoLayout; // 加载视图 ，没有更多视图

    /**
     * True while the recharge list is shown. One scroll listener and one click listener serve both
     * lists, so this flag alone decides whose state they read and change.
     */
    public boolean isListView1=true;

    // 充值
    public int list1VisibleLastIndex = 0; // 最后的可视项索引
    public int list1VisibleItemCount; // 当前窗口可见项总数
    public boolean list1IsLoading = false;//数据是否正在加载
    public int list1Pageindex=1;//当前加载的页码
    public boolean list1IsFirstReq = true;// 首次进入页面请求数据
    /**
     * The recharge adapter is built over this same list instance, so a later page is appended here
     * and then shown with notifyDataSetChanged.
     */
    public List<RechargeRecod> RRDatas = new ArrayList<RechargeRecod>();
    public int list1RecordCount;// 总记录数
    // -----------

    // 购买
    public int list2VisibleLastIndex = 0; // 最后的可视项索引
    public int list2VisibleItemCount; // 当前窗口可见项总数
    public boolean list2IsLoading = false;//数据是否正在加载
    public int list2Pageindex=1;//当前加载的页码
    public boolean list2IsFirstReq = true;// 首次进入页面请求数据
    public List<ConsumeRecod> CRDatas = new ArrayList<ConsumeRecod>();
    public int list2RecordCount;// 总记录数
    // ------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResID("zenranex_record_listview", "layout"));
        initUI();
        // Only recharge records are requested at start; the consume request waits for the first
        // switch to that tab.
        reqRecharge();
    }

    public void initUI() {
        initTopTitle();
        initTopListener();
        leftView.setText("\u5145\u503c\u8bb0\u5f55");

        rechargeList = (ListView) findViewById(getResID("lj_recharge_listview", "id"));
        consumeList = (ListView) findViewById(getResID("lj_consume_listview", "id"));

        rechargeLayout=(LinearLayout)findViewById(getResID("lj_layout_recharge", "id"));
        rechargeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showListView1();
            }
        });
        consumeLayout=(LinearLayout)findViewById(getResID("lj_layout_consume", "id"));
        consumeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showListView2();
            }
        });

        line01=findViewById(getResID("lj_line1", "id"));
        line02=findViewById(getResID("lj_line2", "id"));
        // 无数据提示和分页控件
        mNoDataView=(LinearLayout)findViewById(getResID("lj_msg_no", "id"));
        mNoDataView.setVisibility(View.GONE);

        // One footer holds both the loading row and the no-more row. The same view is added to
        // both lists, so its rows show the state of whichever list loaded last.
        loadMoreView = getLayoutInflater().inflate(getResID("zenranex_load_more", "layout"), null);
        mNoLayout = (LinearLayout) loadMoreView.findViewById(getResID("lj_no_data", "id"));
        mLoadLayout = (LinearLayout) loadMoreView.findViewById(getResID("lj_loading", "id"));
        mNoLayout.setVisibility(View.GONE);
        mLoadLayout.setVisibility(View.GONE);

        // The footers are added before any adapter is set in initRechargeData or initConsumeData,
        // because older Android versions require addFooterView to come before setAdapter.
        rechargeList.addFooterView(loadMoreView);
        consumeList.addFooterView(loadMoreView);
    }

    /**
     * Runs only after the first successful recharge response. Until then mRechargeAdapter is null
     * and no scroll or click listener is attached, so paging cannot start before data exists.
     */
    public void initRechargeData() {
        mRechargeAdapter = new LJRechargeRecordAdapter(mAct, RRDatas);
        rechargeList.setAdapter(mRechargeAdapter);
        rechargeList.setOnScrollListener(this);
        rechargeList.setOnItemClickListener(itemClickListener);
    }

    public void initConsumeData()
    {
        mConsumeAdapter=new LJConsumeRecordAdapter(mAct, CRDatas);
        consumeList.setAdapter(mConsumeAdapter);
        consumeList.setOnScrollListener(this);
        consumeList.setOnItemClickListener(itemClickListener);
    }

    // 请求充值记录
    public void reqRecharge() {
        RechargeRecordRequestTask task = new RechargeRecordRequestTask(this);
        // Sends the stored token, the page size and the current page. The response comes back
        // through onHttpRequestResult, because this activity is passed in as the listener.
        task.execute(getUserData("lj_token"), PageSize, list1Pageindex);
        // Only the first page shows the blocking dialog. Later pages use the footer's loading row,
        // which loadList1MoreData turns on.
        if(list1IsFirstReq){
        	showProgressDialog();
        }
    }

    // 请求购买记录
    public void reqConsume() {
        ConsumeRecordRequestTask task = new ConsumeRecordRequestTask(this);
        task.execute(getUserData("lj_token"), PageSize, list2Pageindex);
        if(list2IsFirstReq){
        	showProgressDialog();
        }
    }

    public void loadList1MoreData(){
        // Asks for the next page only while fewer rows are loaded than the server total and no
        // request is pending. For example, with 20 of 45 rows loaded it requests page 2, and with
        // 45 of 45 it does nothing. The flag keeps a second idle event from requesting the same
        // page twice.
        if (mRechargeAdapter.getCount() < list1RecordCount && !list1IsLoading) {
			list1IsLoading = true;
			list1Pageindex++;
			mNoLayout.setVisibility(View.GONE);
			mLoadLayout.setVisibility(View.VISIBLE);
			reqRecharge();
		}
    }

    public void loadList2MoreData(){
        if (mConsumeAdapter.getCount() < list2RecordCount && !list2IsLoading) {
            list2IsLoading = true;
            list2Pageindex++;
            mNoLayout.setVisibility(View.GONE);
            mLoadLayout.setVisibility(View.VISIBLE);
            reqConsume();
        }
    }

    public void showListView1(){
        rechargeList.setVisibility(View.VISIBLE);
        line01.setVisibility(View.VISIBLE);
        consumeList.setVisibility(View.GONE);
        line02.setVisibility(View.INVISIBLE);
        leftView.setText("\u5145\u503c\u8bb0\u5f55");
        isListView1=true;

        // With no rows, the list and its footer are hidden and the empty message is shown in their
        // place.
        if(RRDatas.size()>0){
            mNoDataView.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.VISIBLE);
        }else{
        	rechargeList.setVisibility(View.GONE);
            mNoDataView.setVisibility(View.VISIBLE);
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public void showListView2(){
        rechargeList.setVisibility(View.GONE);
        line01.setVisibility(View.INVISIBLE);
        consumeList.setVisibility(View.VISIBLE);
        line02.setVisibility(View.VISIBLE);
        leftView.setText("\u8d2d\u4e70\u8bb0\u5f55");
        isListView1=false;
        
        // The first visit to this tab sends the initial consume request. Its response calls this
        // method again after clearing list2IsFirstReq, so the else branch then picks between the
        // list and the empty view.
        if(list2IsFirstReq){
        	reqConsume();
        }else{
        	if(CRDatas.size()>0){
        		mNoDataView.setVisibility(View.GONE);
        		loadMoreView.setVisibility(View.VISIBLE);
        	}else{
        		consumeList.setVisibility(View.GONE);
        		mNoDataView.setVisibility(View.VISIBLE);
        		loadMoreView.setVisibility(View.GONE);
        	}
        }
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if(isListView1){
            list1VisibleItemCount = visibleItemCount;
            // Position of the last visible row, counting the footer. For example, first 12 and
            // count 9 give 20.
            list1VisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }else{
            list2VisibleItemCount = visibleItemCount;
            list2VisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 不在滑动、当最后视图是可见时 加载更多数据
        if(isListView1){
            int list1ItemLastIndex = mRechargeAdapter.getCount() - 1;
            // The footer sits at the position equal to the row count. With 20 rows it is at 20, so
            // more data loads only when scrolling stops with the footer as the last visible row.
            int list1LastIndex = list1ItemLastIndex + 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && list1VisibleLastIndex == list1LastIndex) {
                loadList1MoreData();
            }
        }else{
            int list2ItemLastIndex = mConsumeAdapter.getCount() - 1;
            int list2LastIndex = list2ItemLastIndex + 1;
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && list2VisibleLastIndex == list2LastIndex) {
                loadList2MoreData();
            }
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (isListView1) {
				// A position equal to the data size is the footer, and tapping it opens nothing.
				if (RRDatas.size() != position) {
					Intent mIntent = new Intent(mAct,
							LJItemRecordDetailActivity.class);
					// record_way tells the detail screen which extra to read: 1 means a
					// RechargeRecod is attached, and 0 means a ConsumeRecod.
					mIntent.putExtra("record_way", 1);
					mIntent.putExtra("RechargeRecod", RRDatas.get(position));
					mAct.startActivity(mIntent);
				}
			} else {
				if (CRDatas.size() != position) {
					Intent mIntent = new Intent(mAct,
							LJItemRecordDetailActivity.class);
					mIntent.putExtra("record_way", 0);
					mIntent.putExtra("ConsumeRecod", CRDatas.get(position));
					mAct.startActivity(mIntent);
				}
			}
        }
    };

    @Override
    public void onHttpRequestResult(Object result) {
        if (result instanceof RechargeRecordRsq) {
            RechargeRecordRsq rrRsq=(RechargeRecordRsq)result;
            // Only a code of 1 adds rows. Any other response closes the dialog and the loading row,
            // takes back the page index of a later page so the next scroll asks for it again, and
            // shows the code.
            if(rrRsq.code==1){
                list1RecordCount=rrRsq.recordCount;
                // For the first page, rows are added before showListView1 so it can choose between
                // the list and the empty view. The adapter and listeners are then attached over
                // RRDatas.
                if (list1IsFirstReq){
                    RRDatas.addAll(rrRsq.datas);
                    showListView1();
                    initRechargeData();
                    list1IsFirstReq = false;
                    dismissProgressDialog();
                }else{
                    RRDatas.addAll(rrRsq.datas);
                    // Once every row is loaded, the footer shows the no-more row. Otherwise the
                    // loading row stays for the next page.
                    if (mRechargeAdapter.getCount() >= list1RecordCount) {
                        mNoLayout.setVisibility(View.VISIBLE);
                        mLoadLayout.setVisibility(View.GONE);
                    } else {
                        mNoLayout.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.VISIBLE);
                    }
                    mRechargeAdapter.notifyDataSetChanged();
                    // For example, if rows 12 to 20 were visible (last index 20, count 9), the
                    // selection goes to 12, so the view does not jump after the new rows are
                    // added.
                    rechargeList.setSelection(list1VisibleLastIndex - list1VisibleItemCount + 1); // 保持加载前的首个可视项位置
                    list1IsLoading = false;
                }
            }else{
                dismissProgressDialog();
                if (!list1IsFirstReq) {
                    list1Pageindex--;
                }
                mLoadLayout.setVisibility(View.GONE);
                list1IsLoading = false;
                AF.toast("错误代码:" + rrRsq.code, mAct);
            }
        }else if (result instanceof ConsumeRecordRsq) {
            ConsumeRecordRsq crRsq=(ConsumeRecordRsq)result;
            if(crRsq.code==1){
                list2RecordCount=crRsq.recordCount;
                if (list2IsFirstReq){
                    // The flag is cleared before showListView2 because that method sends a request
                    // while the flag is still true. In the reverse order, every first response
                    // would start another request.
                    list2IsFirstReq = false;
                    CRDatas.addAll(crRsq.datas);
                    showListView2();
                    initConsumeData();
                    dismissProgressDialog();
                }else{
                    CRDatas.addAll(crRsq.datas);
                    // Same footer rule as for recharge: the no-more row shows when the loaded
                    // count reaches the server total.
                    if (mConsumeAdapter.getCount() >= list2RecordCount) {
                        mNoLayout.setVisibility(View.VISIBLE);
                        mLoadLayout.setVisibility(View.GONE);
                    } else {
                        mNoLayout.setVisibility(View.GONE);
                        mLoadLayout.setVisibility(View.VISIBLE);
                    }
                    mConsumeAdapter.notifyDataSetChanged();
                    // Restores the first row that was visible before loading, from the last index
                    // and count saved in onScroll.
                    consumeList.setSelection(list2VisibleLastIndex - list2VisibleItemCount + 1); // 保持加载前的首个可视项位置
                    list2IsLoading = false;
                }
            }else{
                dismissProgressDialog();
                if (!list2IsFirstReq) {
                    list2Pageindex--;
                }
                mLoadLayout.setVisibility(View.GONE);
                list2IsLoading = false;
                AF.toast("错误代码:" + crRsq.code, mAct);
            }
        }
    }


}
