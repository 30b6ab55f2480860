// Stand-in for React Native's Arguments: builds the maps and arrays that cross to and from JS.
package com.facebook.react.bridge;

import java.util.HashMap;

public final class Arguments {
  private Arguments() {}

  public static WritableMap createMap() {
    HashMap<String, Object> map = new HashMap<>();
    return new WritableMap() {
      public void putString(String key, String value) { map.put(key, value); }
      public void putBoolean(String key, boolean value) { map.put(key, value); }
      public HashMap<String, Object> toHashMap() { return new HashMap<>(map); }
    };
  }

  /** JS numbers arrive as doubles, so getInt narrows any number. */
  public static ReadableArray fromJavaArgs(Object... args) {
    return new ReadableArray() {
      public String getString(int index) { return (String) args[index]; }
      public int getInt(int index) { return ((Number) args[index]).intValue(); }
    };
  }
}
