package jp.obririx.sarupyon;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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
}
