/*
 * Static getters for memory figures in bytes. The Runtime values describe the Java heap, and the
 * Debug values describe the native heap.
 */
package jp.brivibex.app;

import android.os.Debug;

public class DebugMemoryAccessor
{
	public static long getDalvikFreeMemory()
	{
		return Runtime.getRuntime().freeMemory();
	}

	public static long getDalvikMaxMemory()
	{
		return Runtime.getRuntime().maxMemory();
	}

	public static long getDalvikTotalMemory()
	{
		return Runtime.getRuntime().totalMemory();
	}

	public static long getNativeHeapAllocatedSize()
	{
		return Debug.getNativeHeapAllocatedSize();
	}
	public static long getNativeHeapSize()
	{
		return Debug.getNativeHeapSize();
	}
	public static long getNativeheapFreeSize()
	{
		return Debug.getNativeHeapFreeSize();
	}
}
