// Stand-in for React Native's BaseViewManager: a view manager with the props every view has
// (only opacity here).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class BaseViewManager<T extends View, C> extends ViewManager<T, C> {
  public void setOpacity(T view, float opacity) {
    view.setAlpha(opacity);
  }
}
