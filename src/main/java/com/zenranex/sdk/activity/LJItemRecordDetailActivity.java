/*
 * Detail screen for one recharge or consumption record passed in the intent extras. A record_way
 * of 1 reads a RechargeRecod and fills every row, including the payment label and amounts. Any
 * other value reads a ConsumeRecod, relabels the first two rows and hides rows three to five.
 * initUI runs first because initData writes into the views it looks up, and leftView comes from
 * LJBaseActivity.
 */
package com.zenranex.sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.server.ConsumeRecod;
import com.zenranex.sdk.server.RechargeRecod;

public class LJItemRecordDetailActivity extends LJBaseActivity{
	
	public TextView orderNO,tv11,tv21,tv22,tv31,tv32,tv42,orderDate;
	public LinearLayout layout4,layout3,layout5;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResID("zenranex_record_item_detail", "layout"));
		initUI();
		initData();
	}

	public void initUI() {
		initTopTitle();
		initTopListener();
		orderNO = (TextView)findViewById(getResID("lj_orderno", "id"));
		orderDate = (TextView)findViewById(getResID("lj_orderdate", "id"));
		tv11 = (TextView)findViewById(getResID("lj_11", "id"));
		tv21 = (TextView)findViewById(getResID("lj_21", "id"));
		tv22 = (TextView)findViewById(getResID("lj_22", "id"));
		tv31 = (TextView)findViewById(getResID("lj_31", "id"));
		tv32 = (TextView)findViewById(getResID("lj_32", "id"));		
		tv42 = (TextView)findViewById(getResID("lj_42", "id"));
		layout4 = (LinearLayout)findViewById(getResID("lj_layout4", "id"));
		layout3 = (LinearLayout)findViewById(getResID("lj_layout3", "id"));
		layout5 = (LinearLayout)findViewById(getResID("lj_layout5", "id"));
	}
	public void initData() {
		// The caller must supply extras holding record_way and the matching record; getInt returns
		// 0 for a missing key, which selects the consumption branch.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle.getInt("record_way") == 1) {
			RechargeRecod  recharge=  (RechargeRecod)mBundle.getSerializable("RechargeRecod");
			leftView.setText("充值记录");
			orderNO.setText(recharge.orderId);
			orderDate.setText(recharge.date);
			String type = null;
			// paytype is matched as a string against three groups of codes. For example, "9" gives
			// the second label and "10" the third, while any unlisted code, or null, gets the
			// fallback label.
			if("1".equals(recharge.paytype)||"2".equals(recharge.paytype)||"7".equals(recharge.paytype)||"8".equals(recharge.paytype)){
				type = "支付宝";
			}else if("3".equals(recharge.paytype)||"9".equals(recharge.paytype)){
				type = "mo9";
			}else if("4".equals(recharge.paytype)||"5".equals(recharge.paytype)||"6".equals(recharge.paytype)
					||"10".equals(recharge.paytype) || "11".equals(recharge.paytype) || "12".equals(recharge.paytype)){
				type = "易宝支付";
			}else {
				type = "其它支付";
			}
			tv22.setText(type);
			// Recharge rows show the money and coin with a leading "+", and layout5 is made
			// visible only in this branch.
			tv32.setText("+"+recharge.money+"元");
			tv42.setText("+"+recharge.coin+"卓越币");  								
			layout5.setVisibility(View.VISIBLE);
		}else{
			ConsumeRecod  consume=  (ConsumeRecod)mBundle.getSerializable("ConsumeRecod");
			leftView.setText("消费记录");
			orderNO.setText(consume.orderId);
			tv11.setText("购买时间:");
			orderDate.setText(consume.date);
			tv21.setText("消费金币:");
			tv22.setText(consume.coin+"卓越币");
			// Consumption reuses rows one and two with new captions and hides the other three, so
			// only the order number, date and coin spent remain.
			layout3.setVisibility(View.GONE);
			layout4.setVisibility(View.GONE);
			layout5.setVisibility(View.GONE);
		}
	}
}
