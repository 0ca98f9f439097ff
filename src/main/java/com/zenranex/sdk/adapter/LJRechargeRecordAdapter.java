/*
 * Lists recharge records, one row per RechargeRecod, showing a payment-channel label and icon
 * chosen from paytype, the amount with a plus sign and the date. Rows are recycled through
 * convertView with a ViewHolder stored in the tag.
 */
package com.zenranex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.sdk.server.RechargeRecod;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.List;

public class LJRechargeRecordAdapter extends BaseAdapter {
	
	public List<RechargeRecod> data;
	public Context mContext;
	
	public LJRechargeRecordAdapter(Context mContext,List<RechargeRecod> data){
		this.data = data;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// A recycled row keeps its old label and icon until the paytype branch below overwrites
		// them; every branch sets both.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getResID(mContext, "zenranex_rechargerecord_item", "layout"), null);
			holder = new ViewHolder();

			holder.mRechargeWay = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_rr_way", "id"), convertView);
			holder.mRechargeMoney = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_rr_money", "id"), convertView);
			holder.mDate = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_rr_date", "id"), convertView);
			holder.imgIcon = (ImageView) AF.$(ResourceUtils.getResID(mContext, "lj_item_icon", "id"), convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// paytype is compared as a string. Codes 1, 2, 7 and 8 form the first group, 3 and 9 the
		// second, and 4, 5, 6, 10, 11 and 12 the third. Anything else, including null, falls to
		// the last branch. For example, paytype "9" gets the second label and icon.
		if("1".equals(data.get(position).paytype) || "2".equals(data.get(position).paytype) || "7".equals(data.get(position).paytype) || "8".equals(data.get(position).paytype)){//支付宝支付
			holder.mRechargeWay.setText("支付宝充值");
			holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_alipay_icon", "drawable"));
		}else if("3".equals(data.get(position).paytype) || "9".equals(data.get(position).paytype)){//mo9支付
			holder.mRechargeWay.setText("mo9充值");
			holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_mo9_icon", "drawable"));
		}else if("4".equals(data.get(position).paytype) || "5".equals(data.get(position).paytype) || "6".equals(data.get(position).paytype) || "10".equals(data.get(position).paytype) || "11".equals(data.get(position).paytype) || "12".equals(data.get(position).paytype)) {//易宝支付
			holder.mRechargeWay.setText("易宝充值");
			// The third group and the fallback share this icon and differ only in their label.
			holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_other_cz", "drawable"));
		}else{
			holder.mRechargeWay.setText("其它充值");
			holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_other_cz", "drawable"));
		}
		
		// money is concatenated as is, with no rounding or formatting here.
		holder.mRechargeMoney.setText("+" + data.get(position).money + "元");
		holder.mDate.setText(data.get(position).date);

		return convertView;
	}
	
	class ViewHolder {

		TextView mRechargeWay, mRechargeMoney, mDate;
		ImageView imgIcon;

	}
}
