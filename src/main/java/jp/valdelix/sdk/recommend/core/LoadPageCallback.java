/*
 * Turns a list of ads from the server into the recommend page's request. onSuccess collects the
 * ids of ads whose package is installed, adds the country, category, view type and user-agent
 * parameters, and has the web view load the page. Any failure, from JSON parsing or from the
 * caller, goes through onError to the web view's error listener, when one is set.
 */
package jp.valdelix.sdk.recommend.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.http.message.BasicNameValuePair;

import jp.valdelix.sdk.net.util.ApiUtils;

class LoadPageCallback extends ResultCallback
{
	final RecommendWebView webView;
	
	LoadPageCallback(RecommendWebView webView)
	{
		this.webView = webView;
	}
	
	@Override
	public void onSuccess(Object response)
	{
		// The response must be a JSONArray of ad objects; each needs both a default_package and an
		// ad_id key.
		JSONArray adList = (JSONArray) response;
		
		String installedAdIds = "";
		
		JSONObject adData = null;
		String aid = null;
		Object packageName = null;
		
		for (int i = 0; i < adList.length(); ++i)
		{
			try
			{
				adData = adList.getJSONObject(i);
				packageName = adData.get("default_package");
				aid = adData.getString("ad_id");
			}
			catch (JSONException e)
			{
				// A missing key or a non-object entry stops the whole callback: the listener is
				// told and no page is loaded.
				onError(e);
				return;
			}
			
			// Entries whose package is JSON null are skipped without error.
			if (packageName != null && packageName != JSONObject.NULL
				&& aid != null && aid != JSONObject.NULL)
			{
				RecommendCore manager = RecommendCore.getInstance();
				
				if (manager.isPackageInstalled((String) packageName))
				{
					// Each id ends with a semicolon: with ads A1 and A3 installed, the list is
					// "A1;A3;". With none installed it stays empty, and the empty value is still
					// sent.
					installedAdIds += aid + ";"; 
				}
			}
		}
		
		String url = RecommendCore.getServerUrl("/ad/external/index.php");
		
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("country_code", RecommendCore.getCountryCode()));
		params.add(new BasicNameValuePair("category_id", RecommendCore.getCategoryId()));
		params.add(new BasicNameValuePair("install_ad_id_list", installedAdIds));
		
		String ad_type = webView.viewType.getAdType();
		if (ad_type != null)
		{
			params.add(new BasicNameValuePair("ad_type", ad_type));
		}
		
		String size_type = webView.viewType.getSizeType();
		if (size_type != null)
		{
			// The view's size type goes out under the is_banner_wide key.
			params.add(new BasicNameValuePair("is_banner_wide", size_type));
		}
		
		params.addAll(ApiUtils.getUserAgentParams(true));
		webView.loadPage(url, params);
		
		RecommendSdk.log("url   :" + url);
		RecommendSdk.log("params:" + params.toString());
	}
	
	@Override
	public void onError(Throwable error)
	{
		// With no listener set, the error is dropped.
		if (webView.errorListener != null)
		{
			webView.errorListener.onFailure(error);
		}
	}
	
}
