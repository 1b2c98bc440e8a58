/*
 * Listener that openRecommend registers with RecommendSdk just before checking install ads; it
 * keeps the manager that created it.
 */
package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.RecommendListener;

class RecommendCallback implements RecommendListener {
	final KdeRewardManager manager;

	RecommendCallback(KdeRewardManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClose() {

	}

	@Override
	public void onError(int errorCode, String message) {

	}

	@Override
	public void onFailure(Throwable t) {

	}
}
