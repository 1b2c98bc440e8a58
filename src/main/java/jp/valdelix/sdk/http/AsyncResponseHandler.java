/*
 * Delivers HTTP results to subclasses on the thread that created this object when that thread has
 * a Looper, and otherwise on the sending thread. Results travel as Messages: code 0 carries the
 * body string, and code 1 carries an array of throwable and body. Worker code calls sendSuccess or
 * onFailure, sendMessage posts to a MessageHandler or dispatches directly, and dispatchMessage
 * unpacks the message into onSuccess or onFailureText.
 */
package jp.valdelix.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.apache.http.HttpResponse;

import jp.valdelix.sdk.exception.SdkException;

/**
 * 非同期でレスポンスを受け取るためのハンドラーのクラス
 */
public abstract class AsyncResponseHandler {

    /**
     * Null when the object is built on a thread without a Looper; every message is then dispatched
     * synchronously on the thread that sends it.
     */
    private Handler handler;

    /**
     * コンストラクタ
     */
    public AsyncResponseHandler() {
        if (Looper.myLooper() != null) {
            handler = new MessageHandler(this);
        }
    }

    /**
     * 引数からメッセージを取得するメソッド
     * @param responseMessage 処理するメッセージ
     * @param response 応答
     * @return 取得したメッセージ
     */
    protected Message obtainMessage(int responseMessage, Object response) {
        Message msg = null;
        if (handler != null) {
            msg = handler.obtainMessage(responseMessage, response);
        } else {
            // Without a handler, the Message comes from the global pool and its what and obj are
            // filled in by hand, as Handler.obtainMessage would set them.
            msg = Message.obtain();
            msg.what = responseMessage;
            msg.obj = response;
        }
        return msg;
    }

    /**
     * メッセージを処理するメソッド
     * @param msg 処理するメッセージ
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                onSuccess((String) msg.obj);
                break;
            case 1:
                // The failure payload is a two-element array: index 0 holds the Throwable and
                // index 1 holds the body or null, which is cast to String.
                Object response[] = (Object[]) msg.obj;
                onFailureText((Throwable) response[0], response[1] != null ? (String) response[1] : null);
                break;
            default:
                onFailureText(new SdkException("unknown message code"), null);
                break;
        }
    }

    /**
     * 正常処理(200系)を受け取りましたの時の処理
     * @param content TEXTデータ
     */
    protected abstract void onSuccess(String content);

    /**
     * 異常処理(200系以外)を受け取りましたの時の処理(JSON以外)
     * @param throwable 例外クラス
     * @param response HTTPレスポンス
     */
    protected void onFailure(Throwable throwable, HttpResponse response) {
        // Packs the pair under code 1; CookieSyncTask passes null as the response, so the failure
        // arrives with a null body.
        sendMessage(obtainMessage(1, new Object[] { throwable, response }));
    }

    /**
     * TEXTとして異常処理(200系以外)を受け取りましたの時の処理
     * @param throwable 例外クラス
     * @param responseBody TEXTデータ
     */
    protected abstract void onFailureText(Throwable throwable, String responseBody);

    /**
     * 引数からメッセージを判断して適切な処理を呼ぶメソッド
     * @param msg 処理対象のメッセージ
     */
    protected void sendMessage(Message msg) {
        // Posting through the handler moves the callback onto the Looper thread, so onSuccess or
        // onFailureText may run after this method has returned.
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            dispatchMessage(msg);
        }
    }

    /**
     * 正常終了時の処理を呼ぶメソッド
     * @param content 処理コンテンツ
     */
    protected void sendSuccess(String content) {
        sendMessage(obtainMessage(0, content));
    }
}
