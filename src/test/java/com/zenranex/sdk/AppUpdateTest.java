package com.zenranex.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.zenranex.sdk.common.LJDownLoadManager;
import com.zenranex.sdk.common.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import example.GameActivity;

public class AppUpdateTest extends SdkTestBase {

	@After
	public void resetServer() {
		server.newestVersion = null;
		server.updatetype = "3";
		server.cutDownloads = false;
		server.unsizedDownloads = false;
	}

	@Test
	public void newerVersionShowsOptionalDialogWhoseButtonOpensTheUpdateUrl() {
		server.newestVersion = "2.0";
		startGame();
		AlertDialog dialog = waitForDialog();
		assertEquals("Version 2.0 is out.", shadowOf(dialog).getMessage().toString());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:18080/download/game-2.0.apk", view.getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void forcedUpdateHasNoCancelAndTheSameVersionShowsNothing() {
		server.newestVersion = "2.0";
		server.updatetype = "1";
		startGame();
		AlertDialog dialog = waitForDialog();
		assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
		assertFalse(shadowOf(dialog).isCancelable());

		ShadowAlertDialog.reset();
		server.newestVersion = "1.0"; // the manifest's versionName
		startGame();
		drainAsyncTasks();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void downloadFillsTheLjupdateFileAndOpensTheInstallerWithOrWithoutALength() throws Exception {
		for (boolean unsized : new boolean[] { false, true }) {
			server.unsizedDownloads = unsized;
			UpdateService service = startDownload();
			final File apk = new File(Environment.getExternalStorageDirectory(), "ljupdate/game-2.0.apk");
			waitForInstaller();
			Intent install = nextStarted();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(Uri.fromFile(apk), install.getData());
			assertArrayEquals("stand-in update package /download/game-2.0.apk".getBytes(StandardCharsets.UTF_8),
					Files.readAllBytes(apk.toPath()));
			assertEquals(0, notifications().getActiveNotifications().length);
			assertTrue(shadowOf(service).isStoppedBySelf());
		}
	}

	@Test
	public void downloadThatStopsShortOpensNoInstallerClearsItsNotificationStopsAndTakesTheNextRequest() {
		server.cutDownloads = true;
		UpdateService service = startDownload();
		drainAsyncTasks();
		assertNull(nextStarted());
		assertEquals(0, notifications().getActiveNotifications().length);
		assertTrue(shadowOf(service).isStoppedBySelf());

		server.cutDownloads = false;
		service.onStartCommand(new Intent(service, UpdateService.class).putExtra("url",
				"http://localhost:18080/download/game-2.0.apk").putExtra("filename", "game-2.0"), 0, 2);
		waitForInstaller();
	}

	@Test
	public void aStickyRestartWithNoIntentStopsTheService() {
		UpdateService service = Robolectric.buildService(UpdateService.class).create().get();
		service.onStartCommand(null, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static void waitForInstaller() {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
	}

	/** Starts the download as a game would, then runs the service that the call started. */
	private UpdateService startDownload() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameActivity game = Robolectric.buildActivity(GameActivity.class).get();
		LJDownLoadManager.getInsatnce().startDownload(game, "Stand-in Game", "game-2.0",
				"http://localhost:18080/download/game-2.0.apk");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private AlertDialog waitForDialog() {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/**
	 * AsyncTask.execute runs tasks one after another and posts each result in turn: once a task
	 * queued now has delivered its result, every task queued before it has delivered its own.
	 */
	private static void drainAsyncTasks() {
		final boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				done[0] = true;
			}
		}.execute();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return done[0];
			}
		});
	}
}
