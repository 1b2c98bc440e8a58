/*
 * Android Handler on the creating thread's Looper that passes every message back to its owner's
 * dispatchMessage.
 */
package jp.valdelix.sdk.http;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final AsyncResponseHandler owner;

    MessageHandler(AsyncResponseHandler owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.dispatchMessage(msg);
    }
}
