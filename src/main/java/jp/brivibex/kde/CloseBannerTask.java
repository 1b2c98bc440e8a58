package jp.brivibex.kde;

import android.view.ViewGroup;
import jp.valdelix.sdk.recommend.core.a_2;

/**
 * Runs on the activity's handler thread, like OpenBannerTask.
 */
class CloseBannerTask implements Runnable {
	final KdeRewardManager manager;

	@Override
	public void run() {
		// The cast selects the ViewGroup overload of a_2.a.
		a_2.a((ViewGroup)null);
	}

	CloseBannerTask(KdeRewardManager manager) {
		this.manager = manager;
	}

}
