/*
 * Runnable that holds a banner's left and top position plus its right and bottom margins. On the
 * handler thread it shows a RecommendSdk view of type ICON with those four values.
 */
package jp.brivibex.kde;

import jp.valdelix.sdk.recommend.core.RecommendSdk;
import jp.valdelix.sdk.recommend.core.ViewType;

class OpenBannerTask implements Runnable {
	final KdeRewardManager manager;
	private final int left;
	private final int top;
	/**
	 * right and bottom are distances from the display edges, computed by openBanner, not a width
	 * and height.
	 */
	private final int right;
	private final int bottom;

	OpenBannerTask(KdeRewardManager manager, int x, int y, int right, int bottom) {
		this.manager = manager;
		this.left = x;
		this.top = y;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	public void run() {
		RecommendSdk.showView(left, top, right, bottom, null, ViewType.ICON);
	}
}
