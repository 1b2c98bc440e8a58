/*
 * Callback contract for touch input: listeners receive records with an action, a pointer
 * identifier and integer coordinates.
 */
package jp.brivibex.msf_lib.device;

public interface TouchListener {
	enum TouchAction {
		TOUCH_ACTION_BEGAN,
		TOUCH_ACTION_MOVED,
		TOUCH_ACTION_ENDED,
		TOUCH_ACTION_CANCELED,
	};
	
	interface TouchArg {
		TouchAction getAction();
		int getIdentifier();
		int getX();
		int getY();
	};
	
	void onTouchEvent(TouchArg arg);
};
