// Stand-in for Google Sign-In's GoogleSignIn. The account picker is the sign-in service and is
// not rebuilt: it answers with an activity result whose data carries the chosen account (extras
// id, email, displayName, photoUrl, idToken) or a failure (extra status, a status code).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
  static GoogleSignInAccount lastSignedInAccount;

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    return new GoogleSignInClient(options);
  }

  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    if (data.hasExtra("status")) {
      return Task.forException(new ApiException(data.getIntExtra("status", 0)));
    }
    String photoUrl = data.getStringExtra("photoUrl");
    lastSignedInAccount = new GoogleSignInAccount(
        data.getStringExtra("id"),
        data.getStringExtra("email"),
        data.getStringExtra("displayName"),
        photoUrl == null ? null : Uri.parse(photoUrl),
        data.getStringExtra("idToken"));
    return Task.forResult(lastSignedInAccount);
  }

  public static GoogleSignInAccount getLastSignedInAccount(Context context) {
    return lastSignedInAccount;
  }
}
