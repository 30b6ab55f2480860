// Stand-in for React Native's entry point that loads the native libraries (JS engine, Fabric).
// None of them can run on the JVM, so loading does nothing here.
package com.facebook.react;

import android.content.Context;

public final class ReactNativeApplicationEntryPoint {
  private ReactNativeApplicationEntryPoint() {}

  public static void loadReactNative(Context context) {}
}
