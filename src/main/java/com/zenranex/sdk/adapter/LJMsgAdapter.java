/*
 * Backs the message list: each row shows a Message's title, time and summary, plus an icon for
 * read or unread, and holds a hidden detail section. clickItem and delete are public entry points
 * taking a position. clickItem also takes a row view, which must be one built by getView because
 * it reads the ViewHolder tag. clickItem either toggles the detail section or opens the message
 * url, marking the message read in memory. delete asks for confirmation, then removes the message
 * and saves through LJMessageCollection.
 */
package com.zenranex.sdk.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.server.Message;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

import java.util.ArrayList;

public class LJMsgAdapter extends BaseAdapter {

	public ArrayList<Message> datas;
	public Context mContext;

	public LJMsgAdapter(Context mContext, ArrayList<Message> datas) {
		this.datas = datas;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// convertView is ignored and a new row is inflated on every call, so the detail section
		// always starts hidden and expanded state is lost when a row is rebuilt.
		View view = LayoutInflater.from(mContext).inflate(ResourceUtils.getResID(mContext, "zenranex_msg_item", "layout"), null);
		holder = new ViewHolder();

		holder.msgTitle = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_title", "id"), view);
		holder.msgDate = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_date", "id"), view);
		holder.msgContent = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_content", "id"), view);
		holder.imgIcon = (ImageView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_icon", "id"), view);
		holder.imgArr = (ImageView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_arr", "id"), view);
		holder.mGreenTrangle = (ImageView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_green_trangle", "id"), view);
		holder.mGreenView = (LinearLayout) AF.$(ResourceUtils.getResID(mContext, "lj_msg_02", "id"), view);
		holder.mGreenTrangle.setVisibility(View.GONE);
		holder.mGreenView.setVisibility(View.GONE);
		holder.mContentIntro = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_msg_intro_content", "id"), view);
		view.setTag(holder);
		// Read messages get the second icon and unread ones the first; clickItem switches to the
		// second icon the first time a message is opened.
		holder.imgIcon.setImageResource(datas.get(position).isRead ? ResourceUtils.getResID(mContext, "lj_msg_icon_2", "drawable") : ResourceUtils.getResID(mContext, "lj_msg_icon_1", "drawable"));
		holder.msgTitle.setText(datas.get(position).title);
		holder.msgDate.setText(datas.get(position).logtime);
		holder.msgContent.setText(datas.get(position).summary);
		// Only action "1" fills the detail text, since other messages open a url on click instead
		// of expanding.
		if ("1".equals(datas.get(position).action)) {// 打开详情
			holder.mContentIntro.setText(datas.get(position).content);
		}
		return view;
	}

	class ViewHolder {

		TextView msgTitle, msgDate, msgContent, mContentIntro;
		ImageView imgIcon, imgArr, mGreenTrangle;
		LinearLayout mGreenView;

	}

	public void clickItem(View view, final int position) {
		System.out.println("position+" + position);
		// A position equal to datas.size(), one past the last message, is ignored; with three
		// messages, position 3 returns here.
		if(position == datas.size()){
			return;
		}
		ViewHolder holder = (ViewHolder) view.getTag();
		if ("1".equals(datas.get(position).action)) {// 打开详情
			// A click on an expanded row collapses it; the unread check runs only on the expanding
			// path.
			if (holder.mGreenView.getVisibility() == View.VISIBLE) {
				holder.mGreenView.setVisibility(View.GONE);
				holder.mGreenTrangle.setVisibility(View.GONE);
				holder.imgArr.setImageResource(ResourceUtils.getResID(mContext, "lj_msg_item_up", "drawable"));
			} else {
				if (!datas.get(position).isRead) {
					// Marking read changes only the in-memory Message; nothing in clickItem saves
					// the collection, unlike delete.
					datas.get(position).isRead = true;
					holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_msg_icon_2", "drawable"));
				}
				holder.mGreenView.setVisibility(View.VISIBLE);
				holder.mGreenTrangle.setVisibility(View.VISIBLE);
				holder.imgArr.setImageResource(ResourceUtils.getResID(mContext, "lj_msg_item_down", "drawable"));
			}
		} else {// 打开网址
			System.out.println("打开网址");
			if (!datas.get(position).isRead) {
				datas.get(position).isRead = true;
				holder.imgIcon.setImageResource(ResourceUtils.getResID(mContext, "lj_msg_icon_2", "drawable"));
			}
			// The url is passed to Uri.parse as is; startActivity throws ActivityNotFoundException
			// if no installed app handles the ACTION_VIEW intent.
			Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(datas.get(position).url));
			mContext.startActivity(mIntent);
		}
	}

	public void delete(final int position) {
		if(position == datas.size()){
			return;
		}
		// Nothing is removed until the confirm button; position is captured when the dialog opens
		// and is used as is at confirm time.
		ProgressUtils.alertDialog(mContext, "提示", "您确定要删除这条信息", "确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {// 确定
				datas.remove(position);
				// notifyDataSetChanged makes the ListView re-query getCount and getView so the
				// removed row disappears before the file is saved.
				LJMsgAdapter.this.notifyDataSetChanged();
				LJMessageCollection.getInstance().saveMessageFile(mContext);
				dialog.dismiss();
			}
		}, "取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {// 取消
				dialog.dismiss();
			}
		});
	}

}
