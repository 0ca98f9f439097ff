package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenranex.sdk.activity.LJMsgActivity;
import com.zenranex.sdk.activity.LJMsgWebActivity;
import com.zenranex.sdk.activity.LJSheQuWebViewActivity;
import com.zenranex.sdk.activity.LJTabActivity;
import com.zenranex.sdk.activity.LJTokenLoginActivity;
import com.zenranex.sdk.common.GlobalData;
import com.zenranex.sdk.common.LJFile;
import com.zenranex.sdk.common.LJMessageCollection;
import com.zenranex.sdk.common.LJWindowManager;
import com.zenranex.sdk.server.Message;
import com.zenranex.sdk.util.MD5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** Unread messages after login (LJReqMsg), the red dots (LJIsGetNewMessage), and the message screens. */
public class MessagesTest extends SdkTestBase {

	@Before
	public void resetFlags() {
		// Both flags start off, so any flag or dot seen later comes from this test's own logins.
		GlobalData.getInstance().setHasNewMessage01(false);
		GlobalData.getInstance().setHasNewMessage02(false);
		kept().clear();
	}

	@After
	public void removeButton() {
		// Shows the floating button again and removes it, so the next test's tool bar starts
		// afresh.
		GlobalData.getInstance().setShowFloat(true);
		LJWindowManager.getInstance().dismissFloatView();
	}

	static List<Message> kept() {
		// Reads the kept messages again on each call; the tests expect the newest message first.
		return LJMessageCollection.getInstance().readMsgFile();
	}

	static void waitKept(final int count) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for an exact count, because messages are saved asynchronously after login.
				return kept().size() == count;
			}
		});
	}

	/** A returning user: GameSDK.login opens LJTokenLoginActivity, whose login button verifies the saved token. */
	String loginAgain() {
		GameSDK.login();
		openNext(LJTokenLoginActivity.class).findViewById(20000).performClick();
		return waitForUnity("loginCb");
	}

	static ListView openList() {
		LJMsgActivity list = Robolectric.buildActivity(LJMsgActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LJMsgActivity.class)).setup().get();
		ListView view = (ListView) UserCentreTest.view(list.getWindow().getDecorView(), "lj_msg_listview");
		// Measuring and laying out at a fixed 480 by 800 gives the rows sizes and places, which
		// getChildAt and the touch points in longPress need.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** Holds a finger on the row past the long-press time, then lifts it. */
	static void longPress(ListView list, View row) {
		long down = SystemClock.uptimeMillis();
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// One second is past Android's default long-press timeout, so the press becomes a long
		// click before the finger lifts.
		shadowOf(list.getContext().getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The up event keeps the same down time so it ends the same gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(list.getContext().getMainLooper()).idle();
	}

	static void click(ListView list, int position) {
		// Passes the row view as well, so the item-click listener gets the view it expands.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void loginKeepsTheUnreadMessagesWhichLJMsgActivityListsExpandsAndDeletes() {
		startGame();
		loginNewAccount("msguser", "secret12", "");
		waitKept(1);
		// The message file is named after the uid saved in lj_user_data; for uid 123 it would be
		// 123.cfg.
		String uid = RuntimeEnvironment.getApplication().getSharedPreferences("lj_user_data", Context.MODE_PRIVATE).getString("lj_uid", "");
		assertEquals(uid + ".cfg", GlobalData.getInstance().getMessageFileName());
		assertTrue(new LJFile().readMsgFile(RuntimeEnvironment.getApplication(), uid + ".cfg").contains("Welcome! Your account id is " + uid));

		ListView list = openList();
		View row = list.getChildAt(0);
		assertEquals("Welcome", ((TextView) UserCentreTest.view(row, "lj_msg_title")).getText().toString());
		assertEquals("Welcome to the game", ((TextView) UserCentreTest.view(row, "lj_msg_content")).getText().toString());
		// A first click expands the row, shows the full text and marks the message read; a second
		// click folds it again.
		click(list, 0);
		assertEquals(View.VISIBLE, UserCentreTest.view(row, "lj_msg_02").getVisibility());
		assertEquals("Welcome! Your account id is " + uid + ".", ((TextView) UserCentreTest.view(row, "lj_msg_intro_content")).getText().toString());
		assertTrue(kept().get(0).isRead);
		click(list, 0);
		assertEquals(View.GONE, UserCentreTest.view(row, "lj_msg_02").getVisibility());

		// a long press asks, and no click follows it; then it deletes the message from the list and the file
		longPress(list, row);
		assertEquals(View.GONE, UserCentreTest.view(list.getChildAt(0), "lj_msg_02").getVisibility());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(list.getContext().getMainLooper()).idle();
		assertEquals(0, kept().size());
		assertFalse(new LJFile().readMsgFile(RuntimeEnvironment.getApplication(), uid + ".cfg").contains("Welcome"));
		// With the last message gone the list itself is hidden.
		assertEquals(View.GONE, openList().getVisibility());
	}

	@Test
	public void theRedDotsFollowTheServersNewMessagesAndTheMessagePageShowsThem() throws Exception {
		startGame();
		// The floating tool bar is shown before login so its red dot can follow the flag.
		ToolBarTest.showToolBar(1);
		loginNewAccount("dotuser", "secret12", "");
		waitKept(1);
		// Discards the intent started after login so later nextStarted calls see only what
		// follows.
		nextStarted();

		// a new message waits at the server: the returning user's login lights the dots again
		assertEquals(View.VISIBLE, ToolBarTest.floatPart("lj_red_dot").getVisibility());
		// Opening the messages from the float dialog's view 20000 puts the dot out.
		ToolBarTest.tapFloat();
		ShadowDialog.getLatestDialog().findViewById(20000).performClick();
		nextStarted();
		assertEquals(View.GONE, ToolBarTest.floatPart("lj_red_dot").getVisibility());
		server.sendMessage("dotuser", "Event", "An event has begun", "http://localhost:18080/event");
		loginAgain();
		waitKept(2);
		assertTrue(GlobalData.getInstance().isHasNewMessage01());
		assertEquals(View.VISIBLE, ToolBarTest.floatPart("lj_red_dot").getVisibility());
		assertEquals("Event", kept().get(0).title);

		LJTabActivity tab = UserCentreTest.openTab(1);
		View home = UserCentreTest.content(tab);
		assertEquals(View.VISIBLE, UserCentreTest.view(home, "lj_red_dot").getVisibility());
		assertEquals("新消息", ((TextView) UserCentreTest.view(home, "lj_hasmsg")).getText().toString());
		// View 20001 on the user centre home opens the web message page, which clears the second
		// flag.
		home.findViewById(20001).performClick();
		LJMsgWebActivity web = openNext(LJMsgWebActivity.class);
		assertFalse(GlobalData.getInstance().isHasNewMessage02());
		// with no page to go back to, the back key leaves the screen
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(web.isFinishing());
		String url = shadowOf((WebView) UserCentreTest.view(web.getWindow().getDecorView(), "li_msg_webview")).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://localhost:18080/api/v1/msg/Index.ashx?appid=" + StandInServer.APP_ID + "&data="));
		InputStream in = new URL(url).openStream();
		String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(page, page.contains("<h2>Welcome</h2>") && page.contains("<h2>Event</h2>"));

		// the link message opens its url
		ListView list = openList();
		// Row 0 is the link message, so its click starts an ACTION_VIEW intent for its URL instead
		// of expanding.
		click(list, 0);
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://localhost:18080/event"), view.getData());

		// nothing new at the server: the next login puts the dots out
		loginAgain();
		// The flag clears asynchronously after loginCb, so it is polled; the home tab then swaps
		// its new-message text for the no-message one.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !GlobalData.getInstance().isHasNewMessage01();
			}
		});
		assertEquals(View.GONE, ToolBarTest.floatPart("lj_red_dot").getVisibility());
		assertEquals("暂无消息", ((TextView) UserCentreTest.view(UserCentreTest.content(UserCentreTest.openTab(1)), "lj_hasmsg")).getText().toString());
	}

	@Test
	public void LJSheQuWebViewActivityShowsTheForumEntranceSignedForTheUser() throws Exception {
		startGame();
		loginNewAccount("shequuser", "secret12", "");
		// The signed data must carry this user's token.
		String token = UserCentreTest.token();
		LJSheQuWebViewActivity shequ = Robolectric.buildActivity(LJSheQuWebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LJSheQuWebViewActivity.class)).setup().get();
		String url = shadowOf((WebView) UserCentreTest.view(shequ.getWindow().getDecorView(), "lj_shequwebview")).getLastLoadedUrl();
		String prefix = "https://sdkbbs.example/entrance.php?appid=" + StandInServer.APP_ID + "&data=";
		assertTrue(url, url.startsWith(prefix));
		// The data sits between the prefix and &sign= and is URL-decoded first; the sign is the
		// MD5 of app key, app id and that decoded data joined with no separator.
		String data = Uri.decode(url.substring(prefix.length(), url.indexOf("&sign=")));
		assertTrue(data, data.contains("\"token\":\"" + token + "\""));
		assertEquals(MD5.getMD5(StandInServer.APP_KEY + StandInServer.APP_ID + data), url.substring(url.indexOf("&sign=") + 6));
	}
}
