/*
 * Checks the device classes on a running activity. MotionSensor listens to the accelerometer only
 * when one exists, and passes readings to the engine with its id 5, though not every reading;
 * pause, resume and stop change its listening. VibratorAndroid starts the system vibrator for a
 * time and stops it.
 */
package jp.brivibex.msf_lib.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import jp.obririx.sarupyon.AppActivity;
import jp.obririx.sarupyon.AppTestRunner;
import jp.obririx.sarupyon.EngineLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;

@RunWith(AppTestRunner.class)
public class DevicesTest
{
  @Test
  public void motionSensorSendsEveryThirdReadingWhileStarted()
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ShadowSensorManager sensors =
        shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
    MotionSensor none = new MotionSensor(activity, 5, 2);
    none.start();
    // With no accelerometer present, start registers no listener.
    assertFalse(sensors.hasListener(none));

    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    sensors.addSensor(accelerometer);
    EngineLog log = new EngineLog();
    MotionSensor motion = new MotionSensor(activity, 5, 2);
    motion.start();
    assertTrue(sensors.hasListener(motion));
    for (int i = 1; i <= 5; i++)
    {
      sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
          .setValues(new float[] {i, 0.5f, -9.75f}).setTimestamp(i).build());
    }
    // Of five readings with x from 1 to 5, only the first and fourth reach the engine, each logged
    // as x, y and z.
    assertEquals(Arrays.asList("updatesToAccelerometer 5 1 0.5 -9.75",
        "updatesToAccelerometer 5 4 0.5 -9.75"), log.lines());

    motion.pause();
    assertFalse(sensors.hasListener(motion));
    motion.resume();
    assertTrue(sensors.hasListener(motion));
    motion.stop();
    // After stop, resume does not register the listener again.
    motion.resume();
    assertFalse(sensors.hasListener(motion));
  }

  @Test
  public void vibratorVibratesForTheTimeUntilStopped()
  {
    AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    ShadowVibrator device = shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
    VibratorAndroid vibrator = new VibratorAndroid(activity);

    assertTrue(vibrator.enabled());
    vibrator.start(200);
    assertTrue(device.isVibrating());
    // The duration given to start, 200, is the time the system vibrator is run.
    assertEquals(200, device.getMilliseconds());
    vibrator.stop();
    assertFalse(device.isVibrating());
  }
}
