package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenranex.sdk.GameSDK;

/**
 * The game's part, as a Unity game's activity does it: hand the SDK the activity, start it, and
 * pass on the lifecycle calls.
 */
public class GameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameSDK.setCurrentActivity(this);
		GameSDK.init();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GameSDK.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		GameSDK.onResume();
	}

	@Override
	protected void onPause() {
		GameSDK.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		GameSDK.onStop();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		GameSDK.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GameSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		GameSDK.onDestroy();
		super.onDestroy();
	}
}
