/*
 * Bridges native code to RecommendSdk: it starts the SDK, registers a listener and shows or hides
 * a banner. Each instance carries an int native pointer given at construction and hands it back to
 * the native ended* methods when InitializeCallback reports the initialization result. The static
 * initialize must run first, because startInitialize and openBanner use the activity and display
 * size it stores. Banner work is posted to the activity's handler rather than run on the caller's
 * thread.
 */
package jp.brivibex.kde;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import jp.valdelix.sdk.recommend.core.RecommendSdk;
import jp.valdelix.sdk.recommend.core.ServerEnvironment;

public class KdeRewardManager {
	private String m_categoryId;
	private String m_countryCode;
	private int m_environment;
	/**
	 * Handed back unchanged to endedInitializeSuccess or endedInitializeFailed so native code can
	 * find the object the result belongs to.
	 */
	int m_nativePtr;
	private static RewardActivity s_activity;
	/**
	 * The display size is captured once by initialize, and openBanner turns banner rectangles into
	 * right and bottom margins with it.
	 */
	private static int s_displayWidth;
	private static int s_displayHeight;

	public KdeRewardManager(int nativePtr) {
		this.m_nativePtr = nativePtr;
	}

	private static native boolean nativeClassInit();

	public static void initialize(RewardActivity activity) {
		s_activity = activity;
		Display display = ((WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		s_displayWidth = display.getWidth();
		s_displayHeight = display.getHeight();
	}

	public void startInitialize(int environment, String countryCode,
			String categoryId) {
		this.m_environment = environment;
		this.m_countryCode = countryCode;
		this.m_categoryId = categoryId;

		// The release server is used whatever environment is passed in.
		RecommendSdk.start(s_activity, ServerEnvironment.RELEASE, countryCode,
				categoryId, new InitializeCallback(this));
	}

	public void openRecommend() {
		RecommendSdk.setListener(new RecommendCallback(this));
		RecommendSdk.checkInstallAds();
	}

	public void closeRecommend() {

	}

	public void openBanner(int x, int y, int width, int height) {
		// Margins from the right and bottom edges of the display.
		int right = s_displayWidth - (x + width);
		// Example: a 1080x1920 display with x=100, y=50, width=300 and height=100 gives right=680
		// and bottom=1770.
		int bottom = s_displayHeight - (y + height);

		OpenBannerTask task = new OpenBannerTask(this, x, y, right, bottom);
		s_activity.post(task);
	}

	public void closeBanner() {
		CloseBannerTask task = new CloseBannerTask(this);
		s_activity.post(task);
	}

	final native void endedInitializeSuccess(int nativePtr);

	final native void endedInitializeFailed(int nativePtr);

	static {
		// Loading the class fails with this exception unless nativeClassInit returns true, so no
		// instance exists without its native side.
		if (!nativeClassInit()) {
			throw new RuntimeException(
					"KdeRewardManager#nativeClassInit failed");
		}
	}
}
