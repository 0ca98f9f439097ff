/*
 * Inflates the "More" tab and links its lj_user and lj_aboutus entries to LJUserAdviseActivity and
 * LJAboutUSActivity. Both are started through the host activity's startActivityForResult with
 * LJConstant.REQ_CODE, so any result goes to that activity's onActivityResult, not to this
 * fragment.
 */
package com.zenranex.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ResourceUtils;

public class LJMoreFragment extends Fragment {
	private Activity mAct;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity is taken here and used later by the click listeners to resolve
		// resources and start screens.
		mAct = getActivity();
		View view = inflater.inflate(ResourceUtils.getResID(getActivity(), "zenranex_tab_more", "layout"), container, false);
	
		AF.$(ResourceUtils.getResID(mAct, "lj_user", "id"), view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAct.startActivityForResult(new Intent(mAct, LJUserAdviseActivity.class), LJConstant.REQ_CODE);
			}
		});
		AF.$(ResourceUtils.getResID(mAct, "lj_aboutus", "id"), view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAct.startActivityForResult(new Intent(mAct, LJAboutUSActivity.class), LJConstant.REQ_CODE);
			}
		});
		return view;
	}
	
	

}
