package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.f;

/**
 * Every result is ignored; nothing is reported back to native code.
 */
class RecommendCallback implements f {
	final KdeRewardManager manager;

	RecommendCallback(KdeRewardManager manager) {
		this.manager = manager;
	}

	@Override
	public void a() {

	}

	@Override
	public void a(int errorCode, String message) {

	}

	@Override
	public void a(Throwable t) {

	}
}
