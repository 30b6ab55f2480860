// Stand-in for React Native's WritableMap: a map handed to JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface WritableMap {
  void putString(String key, String value);

  void putBoolean(String key, boolean value);

  HashMap<String, Object> toHashMap();
}
