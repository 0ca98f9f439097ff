package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * Starts the stand-in server and the game activity under Robolectric, and waits for the SDK's
 * init result to reach UnityPlayer, which prints every message it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	public static void main(String[] args) {
		StandInServer server = StandInServer.start(18080);
		boolean ok = JUnitCore.runClasses(ExampleRun.class).wasSuccessful();
		server.stop();
		System.exit(ok ? 0 : 1);
	}

	@Test
	public void startGame() throws Exception {
		Robolectric.buildActivity(GameActivity.class).setup();
		for (int i = 0; i < 200 && UnityPlayer.messages.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		if (UnityPlayer.messages.isEmpty()) {
			throw new AssertionError("no message reached UnityPlayer");
		}
	}
}
