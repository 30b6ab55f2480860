// Stand-in for Google Play services' GoogleApiAvailability: Play services count as available
// when the device has the com.google.android.gms package installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
  public static final int SUCCESS = 0;
  public static final int SERVICE_MISSING = 1;
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return SUCCESS;
    } catch (PackageManager.NameNotFoundException e) {
      return SERVICE_MISSING;
    }
  }

  /** The user can resolve a missing Play services by installing it. */
  public boolean isUserResolvableError(int errorCode) {
    return errorCode == SERVICE_MISSING;
  }

  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services is missing (code " + errorCode + ").")
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
