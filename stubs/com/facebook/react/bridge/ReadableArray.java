// Stand-in for React Native's ReadableArray: an array handed in from JS.
package com.facebook.react.bridge;

public interface ReadableArray {
  String getString(int index);

  int getInt(int index);
}
