/*
 * Specializes AsyncResponseHandler so that results reach subclasses as JSONObjects. sendSuccess
 * parses the body before posting and turns a parse failure into a failure message. dispatchMessage
 * routes codes 0 and 1 to onSuccessJson and onFailureJson in place of the text callbacks, which
 * are left empty here.
 */
package jp.valdelix.sdk.http;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import jp.valdelix.sdk.core.SdkConfig;
import jp.valdelix.sdk.exception.SdkException;

/**
 * JSONフォーマット専用のレスポンスハンドラークラス
 */
public abstract class JsonResponseHandler extends AsyncResponseHandler {
	/**
	 * JSON変換メソッド
	 * @param str 変換する文字列
	 * @return 変換されたJSONデータ
	 * @throws JSONException
	 */
	private JSONObject parseJson(String str) throws JSONException {
		try {
			return new JSONObject(str);
		} catch (JSONException e) {
			e.printStackTrace();
			// Logs the body that failed to parse when debug logging is on, then rethrows so the
			// caller can fall back.
			SdkConfig.logDebug("### json parse error. response=" + str + "###");
			throw e;
		}
	}

	/** {@inheritDoc} */
	protected void sendSuccess(String str) {
		try {
			sendMessage(obtainMessage(0, parseJson(str)));
		} catch (Exception e) {
			// A 200 body that is not valid JSON is delivered as a failure carrying the parse
			// exception.
			sendFailure(e, str);
		}
	}

	/** {@inheritDoc} */
	protected void sendFailure(Throwable e, String str) {
		try {
			// The failure body is parsed as well; if it is not JSON, the failure is still sent,
			// with a null body.
			sendMessage(obtainMessage(1, new Object[] { e, parseJson(str) }));
		} catch (Exception e2) {
			sendMessage(obtainMessage(1, new Object[] { e, null }));
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onSuccess(String content) {
	}

	/**
	 * JSONとして正常処理(200系)を受け取りましたの時の処理
	 * @param json JSON形式データ
	 */
	protected abstract void onSuccessJson(JSONObject json);

	/** {@inheritDoc} */
	@Override
	protected void onFailureText(Throwable e, String content) {
	}

	/**
	 * JSONとして正常処理以外(200系以外)を受け取りましたの時の処理
	 * @param json JSON形式データ
	 */
	protected abstract void onFailureJson(Throwable e, JSONObject json);

	/** {@inheritDoc} */
	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
			case 0:
				onSuccessJson((JSONObject) msg.obj);
				break;
			case 1:
				Object response[] = (Object[]) msg.obj;
				onFailureJson((Throwable) response[0], response[1] != null ? (JSONObject) response[1] : null);
				break;
			default:
				onFailureJson(new SdkException("unknown message code"), null);
				break;
		}
	}
}
