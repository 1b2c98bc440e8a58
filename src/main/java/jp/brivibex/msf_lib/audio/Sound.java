/*
 * Declares a sound whose held resources are given up through dispose.
 */
package jp.brivibex.msf_lib.audio;

public interface Sound {
	void dispose();
}
