package jp.obririx.sarupyon;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowLooper;

/**
 * Robolectric's runner, except that org.apache.http comes from httpclient 4.5.14 and not from
 * android-all's old copies. Every test class uses it, so all share one sandbox, the one class
 * loader that the engine's native library is loaded into.
 */
public class AppTestRunner extends RobolectricTestRunner
{
  public AppTestRunner(Class<?> testClass) throws InitializationError
  {
    super(testClass);
  }

  @Override
  protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
  {
    return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
        .doNotAcquirePackage("org.apache.http").build();
  }

  /** Runs the main looper until the condition holds, as work from other threads arrives. */
  public static void idleUntil(BooleanSupplier condition) throws InterruptedException
  {
    for (int i = 0; i < 1000; i++)
    {
      ShadowLooper.idleMainLooper();
      if (condition.getAsBoolean())
      {
        return;
      }
      Thread.sleep(10);
    }
    fail("timed out");
  }

  /** A private field's value, read as the engine reads it through JNI. */
  @SuppressWarnings("unchecked")
  public static <T> T field(Object owner, String name) throws Exception
  {
    for (Class<?> type = owner.getClass(); ; type = type.getSuperclass())
    {
      try
      {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
      }
      catch (NoSuchFieldException e)
      {
        if (type.getSuperclass() == null)
        {
          throw e;
        }
      }
    }
  }
}
