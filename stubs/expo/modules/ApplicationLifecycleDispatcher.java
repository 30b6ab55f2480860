// Stand-in for Expo's ApplicationLifecycleDispatcher, which hands application life-cycle events
// to the Expo modules. No Expo modules are in this build, so it has no one to tell.
package expo.modules;

import android.app.Application;
import android.content.res.Configuration;

public final class ApplicationLifecycleDispatcher {
  private ApplicationLifecycleDispatcher() {}

  public static void onApplicationCreate(Application application) {}

  public static void onConfigurationChanged(Application application, Configuration newConfig) {}
}
