// Stand-in for React Native's BaseViewManagerDelegate: sets the props every view has on its view
// manager and ignores commands; generated delegates extend it for their own props and commands.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReadableArray;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseViewManagerDelegate {
  protected final BaseViewManager mViewManager;

  public BaseViewManagerDelegate(BaseViewManager viewManager) {
    mViewManager = viewManager;
  }

  public void setProperty(View view, String propName, Object value) {
    if (propName.equals("opacity")) {
      mViewManager.setOpacity(view, value == null ? 1f : ((Number) value).floatValue());
    }
  }

  public void receiveCommand(View view, String commandName, ReadableArray args) {}
}
