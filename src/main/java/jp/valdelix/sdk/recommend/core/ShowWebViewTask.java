/*
 * Runnable posted to the UI thread when a page finishes, applying the RecommendWebView's
 * remembered visibility.
 */
package jp.valdelix.sdk.recommend.core;

class ShowWebViewTask implements Runnable
{
	final PageWebViewClient client;
	private final RecommendWebView webView;
	
	ShowWebViewTask(PageWebViewClient client, RecommendWebView webView)
	{
		this.client = client;
		this.webView = webView;
	}
	
	@Override
	public void run()
	{
		webView.applyVisibility();
	}
}
