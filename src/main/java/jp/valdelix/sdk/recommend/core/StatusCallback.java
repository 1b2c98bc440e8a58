/*
 * Turns a JSON status response into a ResultCallback outcome. It reports success only when status
 * is true and error_code is 100000000, and a RecommendException for any other values. The caught
 * error is passed on for transport failures or missing or mistyped fields.
 */
package jp.valdelix.sdk.recommend.core;

import org.json.JSONException;
import org.json.JSONObject;

import jp.valdelix.sdk.http.JsonResponseHandler;

class StatusCallback extends JsonResponseHandler
{
	final RecommendCore manager;
	private final ResultCallback callback;
	
	StatusCallback(RecommendCore manager, ResultCallback callback)
	{
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	protected void onFailureJson(Throwable error, JSONObject json)
	{
		callback.onError(error);
	}
	
	@Override
	protected void onSuccessJson(JSONObject json)
	{
		try
		{
			if (json.getBoolean("status") && "100000000".equals(json.getString("error_code")))
			{
				callback.onSuccess(true);
			}
			else
			{
				callback.onError(new RecommendException(ErrorCode.VALDELIX_UNEXPECTED_ERROR));
			}
		}
		catch (JSONException e)
		{
			if (callback != null)
				callback.onError(e);
		}
	}
}
