/*
 * Hosts a four-tab screen (首页, 论坛, 专区, 更多) whose content area shows one of four fragments, each
 * created on first use. onCreate fixes the orientation and inflates the layout, initViews binds
 * the views and routes clicks to onClick, and onStart reads the "reqIndex" extra to pick a tab.
 * setTabSelection resets every tab's icon and colour, hides all fragments, then highlights and
 * shows the chosen one in a single transaction. The top-right area asks for confirmation and
 * restarts the app, and results from child screens can close this screen or switch to the More
 * tab.
 */
package com.zenranex.sdk.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenranex.sdk.Locojoyplatform;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJConstant;
import com.zenranex.sdk.server.HttpRequestResultListener;
import com.zenranex.sdk.server.LogoutRsq;
import com.zenranex.sdk.util.AF;
import com.zenranex.sdk.util.ProgressUtils;
import com.zenranex.sdk.util.ResourceUtils;

public class LJTabActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentManager mFragmentManager;
	private FragmentActivity mAct;
	private Button leftBtn, rightBtn;
	private TextView leftView, rightView;
	protected ProgressDialog pd;
	/**
	 * Tab indexes used by setTabSelection and stored as "reqIndex"; any other value selects no
	 * tab.
	 */
	private static final int HOMEPAGE = 1;
	private static final int DISCUZZ = 2;
	private static final int ZQPAGE = 3;
	private static final int MOREPAGE = 4;
	private View homeLayout, discuzLayout, zqLayout, moreLayout;
	/**
	 * 顶部左右按钮布局
	 */
	private LinearLayout mLeftLayout, mRightLayout;
	/**
	 * 首页的ImageView
	 */
	private ImageView homeImage;

	/**
	 * 论坛的ImageView
	 */
	private ImageView discuzImage;

	/**
	 * 专区的ImageView
	 */
	private ImageView zqImage;

	/**
	 * 更多的ImageView
	 */
	private ImageView moreImage;

	private TextView homeText;
	private TextView discuzText;
	private TextView zqText;
	private TextView moreText;

	private LJHomePageFragment mHomePageFragment;
	private LJDiscuzzFragment mDiscuzzFragment;
	private LJZQFragment mZFragment;
	private LJMoreFragment mMoreFragment;

	/**
	 * Handles a logout response after closing the progress dialog: results that are not a
	 * LogoutRsq are ignored, code 1 restarts the app the same way as the confirmed dialog in
	 * logout, and any other code only shows a failure toast.
	 */
	HttpRequestResultListener listener = new HttpRequestResultListener() {

		@Override
		public void onHttpRequestResult(Object result) {
			dismissProgressDialog();
			if (result instanceof LogoutRsq) {
				LogoutRsq rsq = (LogoutRsq) result;
				if (rsq.code == 1) {
					AF.toast("注销成功", mAct);
					Locojoyplatform.getInstance().recycle();
					Intent mIntent = mAct
							.getPackageManager()
							.getLaunchIntentForPackage(mAct.getPackageName());
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(mIntent);
					// Ends the current process once the relaunch has been requested, so nothing
					// after this line runs.
					Process.killProcess(Process.myPid());
				} else {
					AF.toast("注销失败", mAct);
				}
			}
		}

	};
	/**
	 * Set by showProgressDialog and cleared by dismissProgressDialog; together with the pd null
	 * check it keeps repeated show calls from opening a second dialog.
	 */
	private boolean isDialogShowing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, and the orientation is
		// requested up front, before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setScreenOrientation();
		super.onCreate(savedInstanceState);
		mAct = this;
		setContentView(ResourceUtils.getResID(mAct, "zenranex_tab", "layout"));
		initViews();
		// Only setTabSelection reads the fragment manager, and it first runs from onStart, after
		// this assignment.
		mFragmentManager = getSupportFragmentManager();
	}

	public void setScreenOrientation() {
		// A stored screen value of 1 gives landscape; every other value, including 0, gives
		// portrait.
		int mScreen = GlobalData.getInstance().getScreen();
		if (mScreen == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The launching Intent must carry extras; a missing "reqIndex" key reads as 0, which
		// matches no tab, so all fragments stay hidden and no tab is highlighted.
		int index = getIntent().getExtras().getInt("reqIndex");
		setTabSelection(index);

	}

	/**
	 * 初始化页面控件
	 */
	private void initViews() {
		// Views are looked up by resource name at run time through ResourceUtils, so the
		// "zenranex_tab" layout has to define each of these ids for the casts and listener calls
		// below.
		homeLayout = AF.$(
				ResourceUtils.getResID(mAct, "lj_homepage_layout", "id"), mAct);
		discuzLayout = AF.$(
				ResourceUtils.getResID(mAct, "lj_discuzz_layout", "id"), mAct);
		zqLayout = AF.$(
				ResourceUtils.getResID(mAct, "lj_zq_layout", "id"), mAct);
		moreLayout = AF.$(
				ResourceUtils.getResID(mAct, "lj_more_layout", "id"), mAct);
		homeImage = (ImageView) AF.$(
				ResourceUtils.getResID(mAct, "lj_homepage_image", "id"), mAct);
		discuzImage = (ImageView) AF.$(
				ResourceUtils.getResID(mAct, "lj_discuzz_image", "id"), mAct);
		zqImage = (ImageView) AF.$(
				ResourceUtils.getResID(mAct, "lj_zq_image", "id"), mAct);
		moreImage = (ImageView) AF.$(
				ResourceUtils.getResID(mAct, "lj_more_image", "id"), mAct);
		homeText = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_homepage_text", "id"), mAct);
		discuzText = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_discuzz_text", "id"), mAct);
		zqText = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_zq_text", "id"), mAct);
		moreText = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_more_text", "id"), mAct);
		mLeftLayout = (LinearLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_left_layout", "id"), mAct);
		mRightLayout = (LinearLayout) AF.$(
				ResourceUtils.getResID(mAct, "lj_right_layout", "id"), mAct);
		leftBtn = (Button) AF.$(
				ResourceUtils.getResID(mAct, "lj_left_img", "id"), mAct);
		rightBtn = (Button) AF.$(
				ResourceUtils.getResID(mAct, "lj_right_img", "id"), mAct);
		leftView = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_left_text", "id"), mAct);
		rightView = (TextView) AF.$(
				ResourceUtils.getResID(mAct, "lj_right_text", "id"), mAct);

		mLeftLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the up event acts: lifting a finger on the top-left area closes the
				// activity, and the empty down branch does nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					finish();

				}
				// Returning false leaves the touch unconsumed, so the view's normal click handling
				// still runs and onClick also receives it.
				return false;
			}

		});

		mRightLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Down gives the restart icon and label their selected look, and up restores the
				// normal look.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					rightBtn.setBackgroundResource(ResourceUtils.getResID(
							mAct, "lj_icon_restart_select", "drawable"));
					rightView.setTextColor(getResources()
							.getColor(
									ResourceUtils.getResID(mAct,
											"lj_textcolor_select", "color")));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {

					rightBtn.setBackgroundResource(ResourceUtils.getResID(mAct,
							"lj_icon_restart_normal", "drawable"));
					rightView.setTextColor(getResources().getColor(
							ResourceUtils.getResID(mAct,
									"lj_textcolor_normal", "color")));

				}
				// As on the left side, returning false lets the click reach onClick, which opens
				// the logout confirmation.
				return false;
			}

		});

		// Switch case labels must be compile-time constants, so each view gets a fixed LJConstant
		// id here in place of the id looked up by name; onClick dispatches on these.
		homeLayout.setId(LJConstant.LJVIEWID_01);
		discuzLayout.setId(LJConstant.LJVIEWID_02);
		zqLayout.setId(LJConstant.LJVIEWID_03);
		moreLayout.setId(LJConstant.LJVIEWID_04);
		mLeftLayout.setId(LJConstant.LJVIEWID_05);
		mRightLayout.setId(LJConstant.LJVIEWID_06);

		homeLayout.setOnClickListener(this);
		discuzLayout.setOnClickListener(this);
		zqLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Ids 01 to 04 select a tab and 06 opens the logout confirmation; 05 only prints, because
		// its area is already closed by its touch listener.
		switch (v.getId()) {
		case LJConstant.LJVIEWID_01:
			setTabSelection(HOMEPAGE);
			break;
		case LJConstant.LJVIEWID_02:
			setTabSelection(DISCUZZ);
			break;
		case LJConstant.LJVIEWID_03:
			setTabSelection(ZQPAGE);
			break;
		case LJConstant.LJVIEWID_04:
			setTabSelection(MOREPAGE);
			break;
		case LJConstant.LJVIEWID_05:
			System.out.println("11111");
			break;
		case LJConstant.LJVIEWID_06:
			logout();
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。
	 *            1=首页，2=论坛，3=专区，4=更多。
	 */
	private void setTabSelection(int index) {
		// onStart selects the tab kept here, so a return to the screen keeps the user's tab
		getIntent().putExtra("reqIndex", index);
		// 每次选中之前先清除掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction mTransaction = mFragmentManager
				.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(mTransaction);
		// For example, index 3 (ZQPAGE) sets the title to "专区", turns the zone icon and text to
		// the selected look, and adds mZFragment to the "content" container on the first visit or
		// shows it again later; because the other fragments are only hidden, each one keeps its
		// views between switches.
		switch (index) {
		case HOMEPAGE:
			// 当点击了首页tab时，改变控件的图片和文字颜色
			leftView.setText("首页");
			homeImage.setImageResource(ResourceUtils.getResID(mAct,
					"lj_homepage_select", "drawable"));
			homeText.setTextColor(getResources().getColor(
					ResourceUtils.getResID(mAct, "lj_blue_02", "color")));
			// The first visit adds the fragment to the container; later visits reuse the same
			// instance with show, so each tab adds at most one instance.
			if (mHomePageFragment == null) {
				// 如果首页Fragment为空，则创建一个并添加到界面上
				mHomePageFragment = new LJHomePageFragment();
				mTransaction.add(
						ResourceUtils.getResID(mAct, "content", "id"),
						mHomePageFragment);
			} else {
				// 如果首页Fragment不为空，则直接将它显示出来
				mTransaction.show(mHomePageFragment);
			}
			break;
		case DISCUZZ:
			leftView.setText("论坛");
			discuzImage.setImageResource(ResourceUtils.getResID(mAct,
					"lj_discuzz_selecte", "drawable"));
			discuzText.setTextColor(getResources().getColor(
					ResourceUtils.getResID(mAct, "lj_blue_02", "color")));
			if (mDiscuzzFragment == null) {
				mDiscuzzFragment = new LJDiscuzzFragment();
				mTransaction.add(
						ResourceUtils.getResID(mAct, "content", "id"),
						mDiscuzzFragment);
			} else {
				mTransaction.show(mDiscuzzFragment);
			}
			break;
		case ZQPAGE:
			// 当点击了专区tab时，改变控件的图片和文字颜色

			leftView.setText("专区");
			zqImage.setImageResource(ResourceUtils.getResID(mAct,
					"lj_zq_select", "drawable"));
			zqText.setTextColor(getResources().getColor(
					ResourceUtils.getResID(mAct, "lj_blue_02", "color")));

			if (mZFragment == null) {
				mZFragment = new LJZQFragment();
				mTransaction.add(
						ResourceUtils.getResID(mAct, "content", "id"),
						mZFragment);
			} else {
				mTransaction.show(mZFragment);
			}
			break;
		case MOREPAGE:
			// 当点击了更多tab时，改变控件的图片和文字颜色
			leftView.setText("更多");
			moreImage.setImageResource(ResourceUtils.getResID(mAct,
					"lj_more_select", "drawable"));
			moreText.setTextColor(getResources().getColor(
					ResourceUtils.getResID(mAct, "lj_blue_02", "color")));

			if (mMoreFragment == null) {
				mMoreFragment = new LJMoreFragment();
				mTransaction.add(
						ResourceUtils.getResID(mAct, "content", "id"),
						mMoreFragment);
			} else {
				mTransaction.show(mMoreFragment);
			}
			break;
		default:
			break;
		}
		// The hides from hideFragments and the add or show above take effect together at commit,
		// so only the chosen fragment ends up visible.
		mTransaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Resets all four tabs to normal icons and gray text, so setTabSelection can then
		// highlight exactly one.
		homeImage.setImageResource(ResourceUtils.getResID(mAct,
				"lj_homepage_normal", "drawable"));
		discuzImage.setImageResource(ResourceUtils.getResID(mAct,
				"lj_discuzz_normal", "drawable"));
		zqImage.setImageResource(ResourceUtils.getResID(mAct,
				"lj_zq_normal", "drawable"));
		moreImage.setImageResource(ResourceUtils.getResID(mAct,
				"lj_more_normal", "drawable"));

		homeText.setTextColor(getResources().getColor(
				ResourceUtils.getResID(mAct, "lj_textcolor_gray", "color")));
		discuzText.setTextColor(getResources().getColor(
				ResourceUtils.getResID(mAct, "lj_textcolor_gray", "color")));
		zqText.setTextColor(getResources().getColor(
				ResourceUtils.getResID(mAct, "lj_textcolor_gray", "color")));
		moreText.setTextColor(getResources().getColor(
				ResourceUtils.getResID(mAct, "lj_textcolor_gray", "color")));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// A null fragment has never been added, so only fragments that exist are hidden.
		if (mHomePageFragment != null) {
			transaction.hide(mHomePageFragment);
		}
		if (mDiscuzzFragment != null) {
			transaction.hide(mDiscuzzFragment);
		}
		if (mZFragment != null) {
			transaction.hide(mZFragment);
		}
		if (mMoreFragment != null) {
			transaction.hide(mMoreFragment);
		}
	}

	private void logout() {
		// Only the positive button restarts: it recycles the platform instance, starts the app's
		// launch activity with CLEAR_TOP and kills this process; the negative button just lets the
		// dialog close.
		new AlertDialog.Builder(mAct)
				.setTitle("重要提示")
				.setMessage("注销账户需要重启程序,是否现在重启?")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

								Locojoyplatform.getInstance().recycle();
								Intent mIntent = mAct
										.getPackageManager()
										.getLaunchIntentForPackage(
												mAct.getPackageName());
								mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(mIntent);
								Process.killProcess(Process.myPid());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create().show();

	}

	/**
	 * 显示进度对话框
	 */
	public void showProgressDialog() {
		// A second call while a dialog is open creates nothing new but still marks it as showing.
		if (pd == null && !isDialogShowing) {
			pd = ProgressUtils.show(mAct, pd, ResourceUtils.getResID(this,
					"lj_dialog_title", "string"), ResourceUtils.getResID(this,
					"lj_dialog_message", "string"));
		}
		isDialogShowing = true;
	}

	public void dismissProgressDialog() {
		// Clears both the dialog reference and the flag, so the next showProgressDialog builds a
		// new dialog.
		ProgressUtils.dismiss(pd);
		isDialogShowing = false;
		pd = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode + "----" + resultCode);
		// Both branches need the result to come from a launch made with LJConstant.REQ_CODE:
		// FINISH_CODE closes this screen too, MOREBACK_CODE brings back the More tab, and other
		// pairs are only logged.
		if (requestCode == LJConstant.REQ_CODE && resultCode == LJConstant.FINISH_CODE) {
			finish();
			System.out.println("dddddddd");
		} else if (requestCode == LJConstant.REQ_CODE && resultCode == LJConstant.MOREBACK_CODE) {
			setTabSelection(MOREPAGE);
			System.out.println("ffffff");
		}
	}
}
