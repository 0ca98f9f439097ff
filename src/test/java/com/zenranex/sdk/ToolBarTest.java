/*
 * Tests the floating button that GameSDK.showToolBar adds, and the menu dialog it opens. The
 * button's window is found among the root views that WindowManagerGlobal holds, and touch events
 * are dispatched to it directly. showToolBar and hideToolBar take effect later, so the helpers
 * poll until the window appears or goes. Before login a tap starts LJLoginActivity; after login it
 * opens a menu whose entries start LJTabActivity with reqIndex 1 to 3, or ask to hide the button.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.RelativeLayout;

import com.zenranex.sdk.activity.LJLoginActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.sdk.util.ResourceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import example.GameActivity;

/** GameSDK.showToolBar/hideToolBar, LJWindowManager's float button and LJDialog's menu. */
public class ToolBarTest extends SdkTestBase {

	@Before
	public void resetFlags() {
		// These flags live in the GlobalData singleton, so a flag set by one test's login would
		// otherwise light the red dot in the next test.
		GlobalData.getInstance().setHasNewMessage01(false);
		GlobalData.getInstance().setHasNewMessage02(false);
	}

	@After
	public void removeButton() {
		// Restores showFloat to true before removing the button, so the next test starts with the
		// button allowed again.
		GlobalData.getInstance().setShowFloat(true);
		LJWindowManager.getInstance().dismissFloatView();
	}

	/** The float window's root, as the window manager holds it, or null. */
	static RelativeLayout floatWindow() {
		// mViews is a private field, read by reflection; it lists the root view of every window
		// added, including the float button's window.
		List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
		int id = ResourceUtils.getResID(RuntimeEnvironment.getApplication(), "lj_btn_float_view", "id");
		// The first root containing the button's id is returned; with none, null comes back, which
		// the waits rely on.
		for (View v : views) {
			if (v.findViewById(id) != null) {
				return (RelativeLayout) v;
			}
		}
		return null;
	}

	static View floatPart(String name) {
		// Throws NullPointerException when no float window is shown.
		return floatWindow().findViewById(ResourceUtils.getResID(RuntimeEnvironment.getApplication(), name, "id"));
	}

	/** A finger put down and lifted on the float button without moving. */
	static void tapFloat() {
		View button = floatPart("lj_btn_float_view");
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point (10, 10), 50 ms apart, so the button sees a tap rather
		// than a drag.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	static void showToolBar(int place) {
		// The button is added after this call returns, so the helper waits until its window can be
		// found.
		GameSDK.showToolBar(place);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return floatWindow() != null;
			}
		});
	}

	@Test
	public void showToolBarPlacesTheButtonWhichOpensLoginBeforeLoginAndHideToolBarRemovesIt() {
		GameActivity game = startGame();
		// Place 4 means the right edge, three quarters down. On an 800-pixel-high display, y is
		// 800 / 4 * 3 = 600, with the integer division done first.
		showToolBar(4);
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floatWindow().getLayoutParams();
		int width = game.getWindowManager().getDefaultDisplay().getWidth();
		int height = game.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(width, lp.x);
		assertEquals(height / 4 * 3, lp.y);
		assertEquals(View.GONE, floatPart("lj_red_dot").getVisibility());

		// a drag moves the button and opens nothing; a tap opens login
		View button = floatPart("lj_btn_float_view");
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// A 50-pixel move on each axis between down and up turns the gesture into a drag.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 60, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 60, 0));
		assertNull(nextStarted());
		assertTrue(lp.x < width);
		tapFloat();
		assertEquals(LJLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

		GameSDK.hideToolBar();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return floatWindow() == null;
			}
		});
		assertFalse(LJWindowManager.getInstance().isShow());
	}

	@Test
	public void afterLoginTheButtonLightsForNewMessagesAndOpensTheMenu() {
		startGame();
		assertEquals("1 zenranex", loginNewAccount("menuuser", "secret12", "").substring(0, 10));
		// The new-message flag is set some time after login; waiting for it makes the red dot's
		// state below certain.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return GlobalData.getInstance().isHasNewMessage01();
			}
		});
		// Takes the start left by the login off the queue, so that assertTab reads only the starts
		// the menu makes.
		nextStarted();
		// shown after login, as games do on loginCb, the button shows the waiting message at once
		showToolBar(1);
		assertEquals(View.VISIBLE, floatPart("lj_red_dot").getVisibility());

		// home entry: opens the home tab and puts the dots out
		tapFloat();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		// The menu's home entry carries its own red dot while the message is unread.
		assertEquals(View.VISIBLE, menu.findViewById(ResourceUtils.getResID(menu.getContext(), "lj_red_dot", "id")).getVisibility());
		// 20000 is the home entry's id; the click must close the menu before the tab is checked.
		menu.findViewById(20000).performClick();
		assertFalse(menu.isShowing());
		assertTab(1);
		assertFalse(GlobalData.getInstance().isHasNewMessage01());
		assertEquals(View.GONE, floatPart("lj_red_dot").getVisibility());

		// forum and zone entries
		tapFloat();
		ShadowDialog.getLatestDialog().findViewById(20001).performClick();
		assertTab(2);
		tapFloat();
		ShadowDialog.getLatestDialog().findViewById(20002).performClick();
		assertTab(3);

		// hide entry: asks; cancelling keeps the button, confirming removes it for this login
		tapFloat();
		ShadowDialog.getLatestDialog().findViewById(20003).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(LJWindowManager.getInstance().isShow());
		tapFloat();
		ShadowDialog.getLatestDialog().findViewById(20003).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Called directly rather than through the helper, which would wait for a window that must
		// not appear; idling the main looper runs whatever the call posted.
		GameSDK.showToolBar(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(LJWindowManager.getInstance().isShow());
		assertNull(floatWindow());
	}

	@Test
	public void aTapAfterAFailedInitAsksToInitialiseFirst() {
		// A key that differs from the server's makes initialisation fail, so the game activity is
		// built directly and only initCb is awaited.
		server.appKey = "another-key";
		Robolectric.buildActivity(GameActivity.class).setup().get();
		waitForUnity("initCb");
		showToolBar(1);
		tapFloat();
		assertEquals("请先初始化locojoy sdk!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	private static void assertTab(int index) {
		// reqIndex defaults to 0 here, so an intent without it fails for each expected index 1 to
		// 3.
		Intent intent = nextStarted();
		assertEquals(LJTabActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(index, intent.getIntExtra("reqIndex", 0));
	}
}
