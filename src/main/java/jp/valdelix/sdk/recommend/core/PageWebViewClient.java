package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;

class PageWebViewClient extends WebViewClient
{
	final RecommendWebView webView;
	/**
	 * Activity used to run the show task on the UI thread, look up packages and start intents.
	 */
	private Activity activity;
	
	public PageWebViewClient(RecommendWebView webView, Activity activity)
	{
		this.webView = webView;
		this.activity = activity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		super.onPageFinished(view, url);
		
		// pageLoaded must be true before the task runs, because RecommendWebView.setVisibility
		// passes a value on to the view only while the flag is set.
		webView.pageLoaded = true;
		if (webView.pageListener != null)
		{
			webView.pageListener.onAction();
		}
		
		RecommendWebView recommendView = (RecommendWebView) view;
		
		activity.runOnUiThread(new ShowWebViewTask(this, recommendView));
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		// Cleared before the load begins, so visibility changes made while loading are only
		// remembered, not applied.
		webView.pageLoaded = false;
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);
		RecommendSdk.log(description);
		if (webView.errorListener != null)
		{
			// The listener gets the raw WebView error code and description; with no listener the
			// error is only logged.
			webView.errorListener.onError(errorCode, description);
		}
	}
	
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
	{
		handler.cancel();
	}
	
	/**
	 * Returns true for handled ext-app links so the WebView does not load them, and false
	 * otherwise, including for URLs java.net.URI cannot parse.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		RecommendSdk.log("###### url = " + url);
	    URI uri = null;
		try
		{
			uri = new URI(url);
		}
		catch (URISyntaxException e)
		{
			e.printStackTrace();
			return false;
		}
	    
		String scheme = uri.getScheme();
	    String host = uri.getHost();
	    String query = uri.getQuery();
	    
		String path = uri.getPath();
		
		if (path != null && path.startsWith("/"))
		{
			path = path.substring(1, path.length());
		}
		// getPort is -1 when no port is given, so only links written with :80 are intercepted.
		int port = uri.getPort();
	    
		// applilink外部ブラウザ遷移
	    if (scheme.equals("valdelix") && host.equals("ext-app") && port == 80)
	    {
	    	if (query != null)
	    	{
	        	String[] splitQuery = query.split("&");
	    		if (splitQuery != null)
	    		{
	    	    	String defaultPackage = null;
	    			String adIdFrom = null;
	    			
	    			String countryCode = null;
	    			String categoryId = null;
	    			String adType = null;
	    			String launchClass = null;
	    			
	    			boolean installed = false;
	    			// Values are taken as the text after key= wherever the key occurs in a pair;
	    			// the last pair containing a key wins.
	    			for (String keyValue : splitQuery)
	    			{
	    				if (keyValue.indexOf("default_package") >= 0)
	    				{
	    					defaultPackage = keyValue.substring(keyValue.indexOf("default_package") + "default_package=".length());
	    					if (RecommendSdk.getInstance().isPackageInstalled(defaultPackage))
	    					{
	    						installed = true;
	    					}
	    				}
	    				
	    				if (keyValue.indexOf("ad_id_from") >= 0)
	    				{
	    					adIdFrom = keyValue.substring(keyValue.indexOf("ad_id_from") + "ad_id_from=".length());
	    				}
	    				if (keyValue.indexOf("country_code") >= 0)
	    				{
	    					countryCode = keyValue.substring(keyValue.indexOf("country_code") + "country_code=".length());
	    				}
	    				if (keyValue.indexOf("category_id") >= 0)
	    				{
	    					categoryId = keyValue.substring(keyValue.indexOf("category_id") + "category_id=".length());
	    				}
	    				if (keyValue.indexOf("ad_type") >= 0)
	    				{
	    					adType = keyValue.substring(keyValue.indexOf("ad_type") + "ad_type=".length());
	    				}
	    				if (keyValue.indexOf("launch_class") >= 0)
	    				{
	    					launchClass = keyValue.substring(keyValue.indexOf("launch_class") + "launch_class=".length());
	    				}
	    			}
	    			if (!TextUtils.isEmpty(defaultPackage) && !TextUtils.isEmpty(launchClass) && installed)
	    			{
	    				try
	    				{
	    					// 起動
	    					Intent intent = new Intent(Intent.ACTION_MAIN);
	    					intent.setClassName(defaultPackage, launchClass);
	    					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    					// A page may start only the app's launcher activity.
	    					Intent launcher = activity.getPackageManager().getLaunchIntentForPackage(defaultPackage);
	    					// Only the package's launcher component may be started. Any other
	    					// class, or a package with no launcher, is treated as not found and
	    					// falls through to the fallback.
	    					if (launcher == null || !intent.getComponent().equals(launcher.getComponent()))
	    					{
	    						throw new ActivityNotFoundException(launchClass);
	    					}
	                    	activity.startActivity(intent);
	                    	
	                    	// Unlike the activity-hosted client, the current activity stays open
	                    	// after the launch.
	                    	return true;
	    				}
	    				catch (ActivityNotFoundException e)
	    				{
	    					e.printStackTrace();
	    				}
	    			}
	    			RecommendSdk.saveInstallInfo(adIdFrom, countryCode, categoryId, adType);

	    			try
	    			{
			           	Intent intent = new Intent(Intent.ACTION_VIEW,
			           			Uri.parse(URLDecoder.decode(path, "utf-8")));
			           	activity.startActivity(intent);
	    			}
	    			catch (Exception e)
	    			{
	    				e.printStackTrace();
	    			}
	    			
	    			// The link counts as handled even if decoding the path or starting the view
	    			// intent failed.
	    			return true;
	    		}
	    	}
	    }
	    return false;
	}
}
