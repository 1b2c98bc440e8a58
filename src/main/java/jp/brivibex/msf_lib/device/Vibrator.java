/*
 * Declares a vibrator that reports whether it is enabled, runs for a duration and can be stopped.
 */
package jp.brivibex.msf_lib.device;

public interface Vibrator {
	boolean enabled();

	void start(int duration);

	void stop();
}
