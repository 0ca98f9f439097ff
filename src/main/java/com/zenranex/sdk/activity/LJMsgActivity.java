/*
 * Shows stored messages in a list with a footer, or an empty-state layout when LJMessageCollection
 * holds none. onCreate sets up the message file before initView reads it. Clicks and long presses
 * are passed to LJMsgAdapter to open or delete an item. Releasing the title's back area saves the
 * collection with updateFile and finishes the screen. Scroll callbacks record the last visible
 * index, so when scrolling stops on the footer, the "no data" part of the footer is shown.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenranex.sdk.adapter.LJMsgAdapter;
import com.zenranex.sdk.common.LJMessageCollection;

public class LJMsgActivity extends LJBaseActivity implements AbsListView.OnScrollListener {
	public String msgFileName;
	public ListView mListView;
	public LJMsgAdapter mAdapter;
	public View loadMoreView;
	/**
	 * This index counts the footer row, so it can go one past the last message.
	 */
	public int visibleLastIndex = 0; // 最后的可视项索引
	public int visibleItemCount; // 当前窗口可见项总数
	public LinearLayout mNoDataView;
	public LinearLayout mNoLayout;
	public LinearLayout mLoadLayout;
	public boolean isLoading = false;// 标记是否正在加载下一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_msg_listview", "layout"));
		LJMessageCollection.getInstance().initMsgFile(mAct);
		initView();
	}

	private void initView() {
		initTopTitle();
		backListener();
		leftView.setText("我的消息");
		mListView = (ListView) findViewById(getResID(
				"lj_msg_listview", "id"));
		mNoDataView = (LinearLayout) findViewById(getResID(
				"lj_msg_no", "id"));
		// When there are no messages, no adapter or scroll listener is set, so the scroll
		// callbacks below run only when mAdapter exists.
		if (LJMessageCollection.getInstance().readMsgFile().size() > 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoDataView.setVisibility(View.GONE);

			loadMoreView = getLayoutInflater().inflate(
					getResID("zenranex_load_more", "layout"), null);
			mNoLayout = (LinearLayout) loadMoreView.findViewById(getResID(
					"lj_no_data", "id"));
			mLoadLayout = (LinearLayout) loadMoreView.findViewById(getResID(
					"lj_loading", "id"));
			// Both footer parts start hidden, so the footer is blank until scrolling reaches it.
			mNoLayout.setVisibility(View.GONE);
			mLoadLayout.setVisibility(View.GONE);
			mListView.addFooterView(loadMoreView); // 设置列表底部视图

			mAdapter = new LJMsgAdapter(mAct, LJMessageCollection.getInstance().readMsgFile());
			mListView.setAdapter(mAdapter);
			mListView.setOnScrollListener(this);
			mListView.setOnItemClickListener(itemClickListener);
			mListView.setOnItemLongClickListener(itemLongClickListener);
		} else {
			mListView.setVisibility(View.GONE);
			mNoDataView.setVisibility(View.VISIBLE);
		}
	}

	public void backListener() {
		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch is consumed by returning true. Only ACTION_UP saves and finishes, so
				// a cancelled gesture leaves the pressed colors showing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					leftBtn.setBackgroundResource(getResID(
							"lj_icon_back_select", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_select", "color")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					leftBtn.setBackgroundResource(getResID(
							"lj_icon_back_normal", "drawable"));
					leftView.setTextColor(getResources().getColor(
							getResID("lj_textcolor_normal", "color")));
					LJMessageCollection.getInstance().updateFile(mAct);
					finish();
				}

				return true;
			}
		});
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) { // 点击事件
			mAdapter.clickItem(view, position);
		}
	};

	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A long press deletes at once with no confirmation. Returning true stops the same
			// press from also firing the item click.
			mAdapter.delete(position);
			return true;
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// For example, firstVisibleItem 3 with 5 visible rows gives visibleLastIndex 7.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With 10 messages, the data indices run 0–9 and the footer sits at 10. When scrolling
		// stops with visibleLastIndex 10, the "no data" part of the footer is shown.
		int itemLastIndex = mAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemLastIndex + 1; // 加上底部的loadMoreView项
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& visibleLastIndex == lastIndex) {
			// 数据集最后一项完全显示时显示底部提示
			mNoLayout.setVisibility(View.VISIBLE);
			mLoadLayout.setVisibility(View.GONE);
		}

	}

	public void loadMore() {
		// If the adapter already shows every stored message, only the "no data" part is shown.
		// Otherwise isLoading keeps a second call from starting another delayed refresh while one
		// is pending.
		if (mAdapter.getCount() >= LJMessageCollection.getInstance().readMsgFile().size()) {
			mNoLayout.setVisibility(View.VISIBLE);
			mLoadLayout.setVisibility(View.GONE);
		} else if (!isLoading) {
			isLoading = true;
			mNoLayout.setVisibility(View.GONE);
			mLoadLayout.setVisibility(View.VISIBLE);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// 注意mListView.addFooterView必须在mListView.setAdapter前面
					mAdapter.notifyDataSetChanged();
					// The value visibleLastIndex - visibleItemCount + 1 is the first visible row
					// recorded at the last scroll, for example 7 - 5 + 1 = 3, so the list stays
					// where it was after the refresh.
					mListView.setSelection(visibleLastIndex - visibleItemCount
							+ 1); // 设置选中项
					mLoadLayout.setVisibility(View.GONE);
					isLoading = false;
				}
			}, 2000);
		}
	}
}
