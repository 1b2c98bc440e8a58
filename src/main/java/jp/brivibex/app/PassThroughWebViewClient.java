/*
 * A WebViewClient whose shouldOverrideUrlLoading returns false, so followed links load inside the
 * same WebView instead of being handed to the system.
 */
package jp.brivibex.app;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PassThroughWebViewClient extends WebViewClient
{

	@SuppressWarnings("unused")
	final AddWebViewTask parentTask;

	PassThroughWebViewClient(AddWebViewTask parentTask)
	{
		super();
		this.parentTask = parentTask;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// URLの読み込みはWebView自身に任せる。
		return false;
	}
}
