/*
 * Declares the receiver that Android touch MotionEvents are handed to.
 */
package jp.brivibex.msf_lib.device;

import android.view.MotionEvent;

public interface AndroidTouchEventController {
	void onTouchEvent(MotionEvent event);
}
