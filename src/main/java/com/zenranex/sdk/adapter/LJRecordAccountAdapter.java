/*
 * Shows the accounts held by an LJUserCollection, one row per LJUserInfo. Each row has a label
 * showing how the account signs in and an icon that deletes the account after confirmation. The
 * list is taken once from getAllUser in the constructor. Deletion removes from that list, then
 * saves through the collection's saveToFile, then refreshes the rows.
 */
package com.zenranex.sdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenranex.sdk.common.LJUserCollection;
import com.zenranex.sdk.common.LJUserInfo;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;
import com.zenranex.sdk.util.StringUtils;

import java.util.ArrayList;

public class LJRecordAccountAdapter extends BaseAdapter {

	private LJUserCollection mUserCollection;
	private ArrayList<LJUserInfo> userDatas;
	private Context mContext;

	public LJRecordAccountAdapter(Context mContext,LJUserCollection mUserCollection) {
		
		// userDatas is fetched only here; a removal reaches saveToFile only if getAllUser returns
		// the collection's own list.
		this.userDatas = mUserCollection.getAllUser();
		this.mContext = mContext;
		this.mUserCollection = mUserCollection;
	}

	@Override
	public int getCount() {
		return userDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return userDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(ResourceUtils.getResID(mContext, "zenranex_uname_item", "layout"), null);
			holder = new ViewHolder();

			holder.mUname = (TextView) AF.$(ResourceUtils.getResID(mContext, "lj_item_uname", "id"), convertView);
			holder.mUicon = (ImageView) AF.$(ResourceUtils.getResID(mContext, "lj_item_icon", "id"), convertView);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		LJUserInfo mUser = userDatas.get(position);
		// Label priority is a bound mobile first, then a bound non-empty email, then showType. For
		// example, isBind false, isBindEmail true and an empty email skip to the showType checks.
		if (mUser.isBind) {
			holder.mUname.setText("手机:" + mUser.mobile);
		} else {
			if (mUser.isBindEmail && !StringUtils.isEmpty(mUser.email)) {
				holder.mUname.setText("Email:" + mUser.email);
			} else {
				if ("ThirdSinaLogin".equals(mUser.showType)) {
					holder.mUname.setText("微博:" + mUser.thirdNickName);
				} else if ("ThirdqqLogin".equals(mUser.showType)) {
					holder.mUname.setText("QQ:" + mUser.thirdNickName);
				} else if ("ZenraNexAccountLogin".equals(mUser.showType)) {
					holder.mUname.setText(mUser.accountName);
				} else if ("NoRegisterLogin".equals(mUser.showType)) {
					holder.mUname.setText("游客:" + mUser.accountName);
				} else {
					holder.mUname.setText("Joy:" + mUser.accountName);
				}
			}
		}
		
		// A new listener is set on every bind, so a recycled row's icon deletes its current
		// position rather than the one it was first built for.
		holder.mUicon.setOnClickListener(new DeleteListener(position));
		return convertView;
	}
	
	/**
	 * 删除给定的view数据
	 */
	class DeleteListener implements View.OnClickListener{
		/**
		 * index is fixed when the row is bound and is used for both the dialog message and the
		 * removal.
		 */
		private int index = 0;
		
		public DeleteListener(int position){
			this.index = position;
		}
		
		@Override
		public void onClick(View v) {
			System.out.println("--index-"+index);
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage("是否删除账号:"+userDatas.get(index).accountName+"?");
			// The positive button only dismisses and the negative button performs the deletion;
			// setCancelable(false) on the builder keeps Back from closing the shown dialog.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					userDatas.remove(index);
					mUserCollection.saveToFile(mContext);
					notifyDataSetChanged();
				}
			});
			
			builder.setCancelable(false);
			builder.create().setCanceledOnTouchOutside(false);
			builder.show();
		}
		
	}

	class ViewHolder {
		TextView mUname;
		ImageView mUicon;
	}
}
