/*
 * Opens the WeChat entry activity with the extras that the WeChat handler reads, and checks both
 * paths. A message got from WeChat starts the game's launcher activity and finishes the entry. A
 * message marked to show with wx_show is toasted with its ext info and starts nothing.
 */
package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyrinix.xiaobing.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import example.GameActivity;

public class WXEntryActivityTest extends SdkTestBase {

	@Test
	public void messageFromWechatOpensTheAppAndAMessageToShowIsToasted() {
		// The game's manifest makes its activity the launcher; the SDK's manifest has none.
		ComponentName launcher = new ComponentName(RuntimeEnvironment.getApplication(), GameActivity.class);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);

		Activity entry = open(new Intent().putExtra("wx_ext_info", "room=7"));
		Intent started = nextStarted();
		assertEquals(GameActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(entry.isFinishing());

		open(new Intent().putExtra("wx_ext_info", "room=8").putExtra("wx_show", true));
		assertEquals("room=8", ShadowToast.getTextOfLatestToast());
		// The show path starts no activity, so the queue stays empty.
		assertNull(nextStarted());
	}

	private static Activity open(Intent intent) {
		// setClass sends the extras-only intent to the entry activity, and setup takes it through
		// create, start and resume.
		intent.setClass(RuntimeEnvironment.getApplication(), WXEntryActivity.class);
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
	}
}
