/*
 * Feeds Android accelerometer readings into native code. The constructor builds one ISensor for
 * each accelerometer the sensor manager lists, and pause, resume, start and stop pass on to all of
 * them. Each accepted reading goes with the stored native pointer to a native update method, after
 * a skip counter thins the event stream. The static initializer registers the native methods when
 * the class loads, so if that fails the class cannot be used.
 */
package jp.brivibex.msf_lib.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.List;

public class MotionSensor implements SensorEventListener {

  //======================================================================
  /* インタフェース */
  public MotionSensor(Context context, int nativePtr, int sensitive) {

    m_nativePtr = nativePtr;
    
    // 感度は数値が大きくなるほど値の拾い間隔が長くなり、感度が鈍くなる。 
    m_sensitive = sensitive;
    // Starting the counter at the limit lets the very first event through instead of skipping it.
    m_skipCount = m_sensitive;
    
    try {
      
      // マネージャー取得
      mManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);

      // ここでセンサー取得可否を行う
      m_sensors.clear();
      for (Sensor sensor : mManager.getSensorList(Sensor.TYPE_ALL)) {
        switch (sensor.getType()) {

          // 加速度センサー
        case Sensor.TYPE_ACCELEROMETER :
          m_sensors.add(new ISensor(mManager, Sensor.TYPE_ACCELEROMETER, this));
          break;
        }
      }
    }
    catch (Exception e){
      // Any failure while looking up sensors becomes an unchecked exception that carries only the
      // message text of the original.
      throw new RuntimeException(e.toString());
    }
  }
  
  // サスペンド
  public void pause() {
    
    for (ISensor sensor : m_sensors) {
      sensor.pause();
    }
  }

  // レジューム
  public void resume() {
    
    for (ISensor sensor : m_sensors) {
      sensor.resume();
    }
  }
  
  // センサー開始
  public void start() {
    
    for (ISensor sensor : m_sensors)  {
      sensor.start();
    }
  }

  public void stop() {
    
    for (ISensor sensor : m_sensors) {
      sensor.stop();
    }
  }

  /**
   * センサーの値が変化した際のリスナ
   */
  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * With sensitive 3, the first event passes and resets the count to 0, the next three are dropped
   * as the count climbs to 3, and the fifth passes, so one event in every sensitive plus one
   * reaches native code; 0 forwards every event.
   */
  @Override
  public void onSensorChanged(SensorEvent event) {
    
    // 感度を調整する
    if (m_skipCount < m_sensitive) {
      m_skipCount++;
      return;
    }
    m_skipCount = 0;
        
    synchronized (event.sensor) {
      switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
          updatesToAccelerometer(m_nativePtr, event.values[0], event.values[1], event.values[2]);
          break;

        case Sensor.TYPE_GYROSCOPE:
          updatesToGyro(m_nativePtr, event.values[0], event.values[1], event.values[2]);
          break;
      }
    }
  }

  //======================================================================
  /* プライベート */
  // センサーマネージャ
  private SensorManager mManager;
  private List<ISensor> m_sensors = new ArrayList<ISensor>();
  private int m_nativePtr = 0;
  
  // 感度
  private int m_sensitive = 0;
  private int m_skipCount = 0;

  // C++側のメソッド定義
  private native void updatesToAccelerometer(int m_nativePtr, float x, float y, float z);
  private native void updatesToGyro(int m_nativePtr, float x, float y, float z);

  // C++側の関数ポインタテーブ値設定
  private static native boolean nativeClassInit();
  static {
    // Thrown during class initialization, so the first use of the class fails with an
    // ExceptionInInitializerError.
    if (!nativeClassInit()) throw new RuntimeException("MotionSensor#nativeClassInit failed");
  }
}
