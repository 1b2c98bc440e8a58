/*
 * Runnable posted by closeBanner that asks RecommendSdk to remove its ad views on the activity's
 * handler thread.
 */
package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.RecommendSdk;

class CloseBannerTask implements Runnable {
	final KdeRewardManager manager;

	@Override
	public void run() {
		RecommendSdk.removeAdViews(null);
	}

	CloseBannerTask(KdeRewardManager manager) {
		this.manager = manager;
	}

}
