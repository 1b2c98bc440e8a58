/*
 * Turns Android MotionEvents into per-pointer touch records and hands them to registered
 * listeners. onTouchEvent decodes the action and pointer index, processTouches picks one pointer
 * or all of them, and processTouch finds or creates the slot for that pointer id, fills it and
 * calls each listener. Slots live in a list that only grows. After each event, ended or canceled
 * slots are cleared so later pointers can reuse them.
 */
package jp.brivibex.msf_lib.device;

import android.view.MotionEvent;

import java.util.ArrayList;

import jp.brivibex.msf_lib.device.TouchListener.TouchAction;

public class TouchControllerAndroid implements AndroidTouchEventController, TouchController {
	
	public TouchControllerAndroid() {
		m_listenerList = new ArrayList(1);
		m_argList = new ArrayList(1);
	}

	public void addListener(TouchListener listener) {
		synchronized (m_listenerList) {
			if (listener != null) {
				// Duplicates are ignored, so a listener added twice is called once per touch and
				// is removed by a single call.
				if (m_listenerList.contains(listener) == false) {
					m_listenerList.add(listener);
				}
			}
		}
	}
	
	public void onTouchEvent(MotionEvent event) {
		synchronized (m_listenerList) {
			TouchAction action;
			// Index 0 serves ACTION_DOWN and ACTION_UP, which describe the only or last pointer;
			// -1 means every pointer in the event.
			int actionIndex = 0;
			// The mask below strips the pointer index from the raw action.
			int rawAction = event.getAction();
			switch ((rawAction) & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				action = TouchAction.TOUCH_ACTION_BEGAN;
				break;

			case MotionEvent.ACTION_UP:
				action = TouchAction.TOUCH_ACTION_ENDED;
				break;

			case MotionEvent.ACTION_MOVE:
				action = TouchAction.TOUCH_ACTION_MOVED;
				actionIndex = -1;
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger going down gives raw action 0x0105, and masking with 0xff00 and
				// then shifting by 8 yields pointer index 1.
				actionIndex = (rawAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				action = TouchAction.TOUCH_ACTION_BEGAN;
				break;

			case MotionEvent.ACTION_POINTER_UP:
				actionIndex = (rawAction & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				action = TouchAction.TOUCH_ACTION_ENDED;
				break;

			case MotionEvent.ACTION_CANCEL:
				action = TouchAction.TOUCH_ACTION_CANCELED;
				actionIndex = -1;
				break;

			default:
				actionIndex = -1;
				// Any other action leaves action null, so no listener is called.
				action = null;
				break;
			}

			if (action != null) {
				processTouches(event, action, actionIndex);
			}
		}
		
		// 終了したタッチ情報は削除する。
		disableEndedTouches();
		
		// 多少待つ。
		try {
			// Blocks the calling thread for 50 ms after every event, ignored ones included.
			Thread.sleep(50);
		}
		catch (Throwable e) {
		}
	}

	public void removeListener(TouchListener listener) {
		synchronized (m_listenerList) {
			if (listener != null) {
				m_listenerList.remove(listener);
			}
		}
	}

	private void callListener(TouchArgImpl arg) {
		for (int i = 0; i < m_listenerList.size(); ++i) {
			TouchListener listener = (TouchListener) m_listenerList.get(i);
			// Every listener gets the same slot object, and its fields change on later events, so
			// values must be read during the call.
			listener.onTouchEvent(arg);
		}
	}
	
	private void disableEndedTouches() {
		for (int i = 0; i < m_argList.size(); i++) {
			TouchArgImpl impl = (TouchArgImpl)m_argList.get(i);
			TouchAction action = impl.getAction();
			if (action == TouchAction.TOUCH_ACTION_ENDED
					|| action == TouchAction.TOUCH_ACTION_CANCELED) {
				// Nulling the action frees the slot for getBlankTouchArg. Listeners have already
				// seen the ended state during dispatch.
				impl.set( null, 0, 0 );
			}
		}
	}
	
	private int getBlankTouchArg() {
		for (int i = 0; i < m_argList.size(); ++i) {
			TouchArgImpl impl = (TouchArgImpl) m_argList.get(i);
			if (impl.getAction() == null) {
				return i;
			}
		}
		return -1;
	}
	
	private int indexOfTouchArg(int identifier) {
		for (int i = 0; i < m_argList.size(); ++i) {
			TouchArgImpl impl = (TouchArgImpl) m_argList.get(i);
			if (impl.getAction() != null) { //	  有効になっているものを探す。
				if (impl.getIdentifier() == identifier) {
					return i;
				}
			}
		}
		return -1;
	}
	
	private final void processTouch(MotionEvent event, TouchAction action,
			int actionIndex) {
		// Pointer ID
		int identifier = event.getPointerId(actionIndex);

		// Position
		int x = (int) event.getX(actionIndex);
		int y = (int) event.getY(actionIndex);

		// Get save point
		int argIndex = indexOfTouchArg(identifier);
		// A pointer id without an active slot takes the first free slot, and a new slot is added
		// only when no slot is free.
		if (argIndex < 0) {
			argIndex = getBlankTouchArg();
		}

		// Set data
		TouchArgImpl arg;
		if (argIndex >= 0) {
			arg = (TouchArgImpl) m_argList.get(argIndex);
		} else {
			arg = new TouchArgImpl();
			m_argList.add(arg);
		}
		arg.setIdentifier(identifier);
		arg.set(action, x, y);

		// Call listener
		callListener(arg);
	}

	private final void processTouches(MotionEvent event, TouchAction action,
			int actionIndex) {
		if (actionIndex < 0) {
			int pointerCount = event.getPointerCount();
			for (int i = 0; i < pointerCount; ++i) {
				processTouch(event, action, i);
			}
		} else {
			processTouch(event, action, actionIndex);
		}
	}

	// 登録されているリスナ
	private ArrayList m_listenerList;

	// TouchArgImplの配列
	private ArrayList m_argList;
}
