// Stand-in for the autolinked PackageList that React Native's build generates; this build
// autolinks no packages, so the list starts empty.
package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;

public class PackageList {
  public PackageList(Application application) {}

  public ArrayList<ReactPackage> getPackages() {
    return new ArrayList<>();
  }
}
