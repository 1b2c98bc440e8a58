/*
 * WebView that stays hidden until a page has loaded, then shows with the visibility callers last
 * requested. setListeners stores the listeners and asks RecommendCore to fetch the ad id list
 * through a LoadPageCallback bound to this view. loadPage configures the view, rewrites the
 * parameters and loads the built URL, with PageWebViewClient flipping pageLoaded around each load.
 */
package jp.valdelix.sdk.recommend.core;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import jp.valdelix.sdk.net.util.ApiUtils;

/**
 * RecommendWebView.
 */
public class RecommendWebView extends WebView
{
	private Activity activity;
	private int visibility = View.VISIBLE;
	
	ActionListener pageListener;
	RecommendListener errorListener;
	boolean pageLoaded = false;
	ViewType viewType = ViewType.LIST;
	
	public RecommendWebView(Activity activity)
	{
		super(activity);
		this.activity = activity;
		// super is called directly to bypass the override, so the view starts GONE while the
		// remembered visibility stays VISIBLE.
		super.setVisibility(View.GONE);
	}
	
	public void applyVisibility()
	{
		setVisibility(visibility);
	}
	
	/**
	 * 指定ページ読み込み.
	 * @param url
	 * @param params
	 */
	protected void loadPage(String url, List<BasicNameValuePair> params)
	{
		setWebViewClient(new PageWebViewClient(this, activity));
		setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		setBackgroundColor(Color.TRANSPARENT);
		setHorizontalScrollBarEnabled(false);
		
		WebSettings settings = getSettings();
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		
		// A pair found by the loop is taken out of params and its semicolon-joined value expanded
		// below.
		BasicNameValuePair target = null;
		if (params != null)
		{
			for (BasicNameValuePair param : params)
			{
				if (param.getName() == "install_ad_id_list")
				{
					target = param;
				}
			}
			params.remove(target);
		}
		
		// 連結されたIDを配列パラメータに展開する
		if (target != null)
		{
			String installedId = target.getValue();
			String[] installedIds = installedId.split(";");
			BasicNameValuePair installedAdIdParam;
			// For a value a;;b this adds install_ad_id_list[]=a and install_ad_id_list[]=b; empty
			// pieces are skipped.
			for (String key : installedIds)
			{
				if (key != null && !"".equals(key) && params != null)
				{
					installedAdIdParam = new BasicNameValuePair("install_ad_id_list[]", key);
					params.add(installedAdIdParam);
				}
			}
		}
		
		// The caller's list is modified in place, ending with is_sdk=1 before the URL is built.
		if (params != null)
		{
			params.add(new BasicNameValuePair("is_sdk", "1"));
		}
		
		StringBuilder sb = ApiUtils.buildUrl(url, false, params);
		RecommendSdk.log(new String(sb));
		loadUrl(new String(sb));
	}
	
	public void setListeners(RecommendListener errorListener, ActionListener pageListener)
	{
		this.errorListener = errorListener;
		this.pageListener = pageListener;
		
		LoadPageCallback callback = new LoadPageCallback(this);
		RecommendCore manager = RecommendCore.getInstance();
		manager.fetchAdIdList(callback);
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		// Before the page has loaded, the value is only remembered; applyVisibility applies it
		// later.
		if (pageLoaded)
		{
			super.setVisibility(visibility);
		}
		this.visibility = visibility;
	}
	
	@Override
	protected int computeHorizontalScrollRange()
	{
		return 0;
	}
	
	public void setViewType(ViewType viewType)
	{
		this.viewType = viewType;
	}
}
