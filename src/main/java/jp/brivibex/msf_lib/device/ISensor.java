/*
 * Wraps the default sensor of one type so a listener can be registered at game rate and
 * unregistered again. It remembers whether the sensor was started, so a pause and resume cycle
 * brings back only sensors that were running.
 */
package jp.brivibex.msf_lib.device;

import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ISensor
{
	private SensorEventListener mListener;
	private SensorManager mManager;
	private Sensor mSensor;
	/**
	 * Set by start and cleared only by stop, so pause leaves it true and resume registers the
	 * listener again.
	 */
	private boolean mActive;
	
	public ISensor(SensorManager manager, int sensorType, SensorEventListener listener)
	{
		mManager = manager;
		mListener = listener;
		mSensor = mManager.getDefaultSensor(sensorType);
	}
	
	// サスペンド
	public void pause()
	{	
		try
		{
			mManager.unregisterListener(mListener);
		}
		catch(Exception e){};
	}
	
	// レジューム
	public void resume()
	{	
		if(mActive)
			start();
	}
	
	// センサー開始
	public void start()
	{
		// A device without this sensor type gives null here, and the flag then stays false.
		if(mSensor != null)
		{
			mManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
			mActive = true;
		}
	}
	
	// センサー停止
	public void stop()
	{
		mActive = false;
		
		// センサーを解除
		try
		{
			mManager.unregisterListener(mListener);
		}
		catch(Exception e){};
	}
}
