package com.zenranex.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenranex.sdk.util.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Preset recharge amounts ("item_label", in yuan) with the selected one ("item_isSelect") highlighted.
 */
public class LJInputAmountAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> data;

	public LJInputAmountAdapter(Context mContext, ArrayList<HashMap<String, Object>> data) {
		this.mContext = mContext;
		this.data = data;
	}

	/** Selects only pos; a position outside the list (e.g. 100) clears the selection. */
	public void updateData(int pos) {
		for (int i = 0; i < data.size(); i++) {
			data.get(i).put("item_isSelect", i == pos);
		}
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					ResourceUtils.getResID(mContext, "zenranex_amount_item", "layout"), parent, false);
		}
		TextView label = (TextView) convertView.findViewById(ResourceUtils.getResID(mContext, "lj_amount_label", "id"));
		boolean selected = Boolean.TRUE.equals(data.get(position).get("item_isSelect"));
		label.setText(data.get(position).get("item_label") + "元");
		label.setSelected(selected);
		label.setTextColor(mContext.getResources().getColor(ResourceUtils.getResID(mContext,
				selected ? "lj_blue_02" : "lj_textcolor_gray", "color")));
		return convertView;
	}
}
