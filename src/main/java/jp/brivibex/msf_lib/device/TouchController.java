/*
 * Declares how TouchListeners are added to and removed from touch delivery.
 */
package jp.brivibex.msf_lib.device;

public interface TouchController {
	void addListener(TouchListener listener);

	void removeListener(TouchListener listener);
}
