// Stand-in for React Native's ReleaseLevel: which feature flags the runtime turns on.
package com.facebook.react.common;

public enum ReleaseLevel {
  STABLE
}
