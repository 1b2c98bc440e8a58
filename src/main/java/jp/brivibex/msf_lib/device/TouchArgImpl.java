/*
 * Mutable touch record that the touch controller reuses as a slot. set writes the action and
 * position but leaves the identifier untouched, and a null action marks the slot as free.
 */
package jp.brivibex.msf_lib.device;

import jp.brivibex.msf_lib.device.TouchListener.TouchAction;
import jp.brivibex.msf_lib.device.TouchListener.TouchArg;

/**
 * タッチ引数.
 */
class TouchArgImpl implements TouchArg {

	public TouchArgImpl() {
	}

	public TouchAction getAction() {
		return m_action;
	}

	public int getIdentifier() {
		return m_identifier;
	}

	public int getX() {
		return m_x;
	}

	public int getY() {
		return m_y;
	}

	void set(TouchAction action, int x, int y) {
		m_action = action;
		m_x = x;
		m_y = y;
	}

	void setIdentifier(int identifier) {
		m_identifier = identifier;
	}

	private TouchAction m_action;
	private int m_identifier;
	private int m_x;
	private int m_y;
};
