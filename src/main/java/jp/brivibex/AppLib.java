/*
 * Keeps the activity's AssetManager in a static field and passes it to native code through
 * initializeAssetManager.
 */
package jp.brivibex;

import android.content.res.AssetManager;

public class AppLib
{
  private static AssetManager assetManager;


  public static void initAssetManager(AssetManager assetManager)
  {
    AppLib.assetManager = assetManager;

    initializeAssetManager(AppLib.assetManager);
  }

  private static native void initializeAssetManager(AssetManager assetManager);
}
