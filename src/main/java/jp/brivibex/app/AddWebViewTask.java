/*
 * Places a WebView of a given pixel size and offset over the activity content and loads a URL into
 * it. WebViewManager posts this task. It lazily creates a full-screen RelativeLayout host and the
 * WebView and stores both on the manager. Later tasks reuse them, and ClearWebViewRunnable takes
 * them down.
 */
package jp.brivibex.app;

import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

class AddWebViewTask implements Runnable
{
	final WebViewManager manager;
	private final int width;
	private final int height;
	private final int marginLeft;
	private final int marginTop;
	private final String url;

	AddWebViewTask(WebViewManager manager, int w, int h, int x, int y,
			String url)
	{
		this.manager = manager;
		this.width = w;
		this.height = h;
		this.marginLeft = x;
		this.marginTop = y;
		this.url = url;
	}

	@Override
	public void run()
	{
		if (manager.m_relativeLayout == null)
		{
			manager.m_relativeLayout = new RelativeLayout(manager.m_activity);
		}

		// RelativeLayoutが登録されていない場合ルートのViewに追加
		ViewGroup root = (ViewGroup) manager.m_relativeLayout.getParent();
		// A null parent means the layout was never attached or ClearWebViewRunnable detached it,
		// so it is attached again.
		if (root == null)
		{
			manager.m_activity.addContentView(manager.m_relativeLayout,
					new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
		}

		if (manager.m_webview == null)
		{
			manager.m_webview = new WebView(manager.m_activity);
			manager.m_webview.setWebViewClient(new PassThroughWebViewClient(this));
		}
		if (manager.m_webview != null)
		{
			// 一度WebViewをdelete
			ViewGroup parent = (ViewGroup) manager.m_webview.getParent();
			// Detaching lets the addView below succeed when a WebView is reused, because adding a
			// child that already has a parent throws.
			if (parent != null)
			{
				parent.removeView(manager.m_webview);
			}
		}

		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, height);
		// Only the left and top margins are set, so x=10 and y=20 put the view's top-left corner
		// 10px right of and 20px below the layout's corner.
		layoutParams.setMargins(marginLeft, marginTop, 0, 0);

		// A transparent background lets the content behind the page show through.
		manager.m_webview.setBackgroundColor(Color.TRANSPARENT);
		manager.m_webview.setVerticalScrollbarOverlay(true);
		manager.m_webview.setHorizontalScrollBarEnabled(false);
		manager.m_webview.setVerticalScrollBarEnabled(false);

		manager.m_webview.loadUrl(url);
		manager.m_relativeLayout.addView(manager.m_webview, layoutParams);

	}
}
