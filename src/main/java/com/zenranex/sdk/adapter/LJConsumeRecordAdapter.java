/*
 * Feeds a ListView with consumption records, one row per ConsumeRecod in the caller's list,
 * showing what was bought, the coins spent and the date. Rows are recycled through convertView,
 * and a ViewHolder kept in the view tag means the three TextViews are looked up only once per
 * inflated row.
 */
package com.zenranex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenranex.sdk.server.ConsumeRecod;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.List;

public class LJConsumeRecordAdapter extends BaseAdapter {

	public List<ConsumeRecod> data;
	public Context mContext;

	public LJConsumeRecordAdapter(Context mContext, List<ConsumeRecod> data) {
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

		// Only a brand-new row is inflated and tagged. A recycled row must already carry the
		// ViewHolder set below, or the cast in the else branch fails.
		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getResID(mContext, "zenranex_consume_item", "layout"), null);
			holder = new ViewHolder();

			holder.mTitle = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_cs_way", "id"), convertView);
			holder.mCoin = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_cs_money", "id"), convertView);
			holder.mDate = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_cs_date", "id"), convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Every field of a recycled row is rewritten here, so no text from its previous position
		// survives; the title joins product name and count with no separator between them.
		holder.mTitle.setText("购买"+ data.get(position).pname + data.get(position).pnum + "个");
		holder.mCoin.setText("-" + data.get(position).coin + "卓越币");
		holder.mDate.setText(data.get(position).date);

		return convertView;
	}

	class ViewHolder {

		TextView mTitle, mCoin, mDate;

	}
}
