// Stand-in for React Native's ReactHost. The JS engine can't run on the JVM; this host does the
// joining part: it creates the context and the packages' native modules, and hands the resumed
// activity, activity results and new intents to the context.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public class ReactHost {
  private final Context context;
  private final List<ReactPackage> packages;
  private ReactApplicationContext reactContext;

  public ReactHost(Context context, List<ReactPackage> packages) {
    this.context = context;
    this.packages = packages;
  }

  public ReactContext getCurrentReactContext() {
    return reactContext;
  }

  public void start() {
    if (reactContext != null) return;
    reactContext = new ReactApplicationContext(context);
    for (ReactPackage reactPackage : packages) {
      for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
        reactContext.addNativeModule(module);
      }
    }
  }

  public void onHostResume(Activity activity) {
    reactContext.setCurrentActivity(activity);
  }

  public void onHostPause(Activity activity) {
    reactContext.setCurrentActivity(null);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    reactContext.onActivityResult(activity, requestCode, resultCode, data);
  }

  public void onNewIntent(Intent intent) {
    reactContext.onNewIntent(intent);
  }

  /** No JS back handler runs here, so Back is never handled by JS. */
  public boolean onBackPressed() {
    return false;
  }
}
