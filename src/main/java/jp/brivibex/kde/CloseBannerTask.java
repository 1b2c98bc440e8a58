package jp.brivibex.kde;

import android.view.ViewGroup;
import jp.valdelix.sdk.recommend.core.RecommendSdk;

/**
 * Runs on the activity's handler thread, like OpenBannerTask.
 */
class CloseBannerTask implements Runnable {
	final KdeRewardManager manager;

	@Override
	public void run() {
		RecommendSdk.removeAdViews((ViewGroup)null);
	}

	CloseBannerTask(KdeRewardManager manager) {
		this.manager = manager;
	}

}
