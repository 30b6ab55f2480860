// Stand-in for React Native's ReactActivityDelegate: loads the main component through the
// application's React host and tells the host about the activity's life cycle.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ReactActivityDelegate {
  private final Activity activity;
  private final String mainComponentName;

  public ReactActivityDelegate(Activity activity, String mainComponentName) {
    this.activity = activity;
    this.mainComponentName = mainComponentName;
  }

  public String getMainComponentName() {
    return mainComponentName;
  }

  protected ReactHost getReactHost() {
    return ((ReactApplication) activity.getApplication()).getReactHost();
  }

  public void onCreate(Bundle savedInstanceState) {
    loadApp(getMainComponentName());
  }

  /** Starts the host; the component itself would be rendered by JS. */
  protected void loadApp(String appKey) {
    getReactHost().start();
  }

  public void onResume() {
    getReactHost().onHostResume(activity);
  }

  public void onPause() {
    getReactHost().onHostPause(activity);
  }

  public void onDestroy() {
    getReactHost().onHostPause(activity);
  }

  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    getReactHost().onActivityResult(activity, requestCode, resultCode, data);
  }

  public boolean onNewIntent(Intent intent) {
    getReactHost().onNewIntent(intent);
    return true;
  }

  public boolean onBackPressed() {
    return getReactHost().onBackPressed();
  }
}
