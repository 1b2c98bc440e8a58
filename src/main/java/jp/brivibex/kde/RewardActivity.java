/*
 * Hosts the SDK. Its handler runs tasks posted by KdeRewardManager on the thread that created the
 * activity, and it forwards every activity result to RecommendSdk.
 */
package jp.brivibex.kde;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import jp.valdelix.sdk.recommend.core.RecommendSdk;

public class RewardActivity extends Activity {
	public static int sessionCount = 1;

	private Handler handler;

	/**
	 * handler is only set in onCreate, so posting before onCreate has run throws
	 * NullPointerException.
	 */
	public void post(Runnable task) {
		handler.post(task);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every activity result is passed on to RecommendSdk.
		RecommendSdk.onActivityResult(requestCode, resultCode, data);
	}
}
