package com.zenranex.sdk;

import static org.junit.Assert.assertEquals;

import com.zenranex.sdk.common.LJState;
import com.zenranex.sdk.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import example.GameActivity;

public class GameSdkInitTest extends SdkTestBase {

	@Test
	public void initEndsInInitCbAndKeepsTheServersLevels() {
		server.loginverifylevel = "1";
		try {
			GameActivity game = startGame();
			assertEquals(1, LJState.getInstance().getState());
			assertEquals("1", SPUtils.getString(game, "lj_login_verify_level"));
		} finally {
			server.loginverifylevel = "0";
		}
	}

	@Test
	public void refusedSignEndsInInitCbZero() {
		// A different key at the server makes it refuse the client's sign.
		server.appKey = "another-key";
		Robolectric.buildActivity(GameActivity.class).setup();
		assertEquals("0 zenranex", waitForUnity("initCb"));
		assertEquals(2, LJState.getInstance().getState());
	}
}
