// Stand-in for Google Sign-In's GoogleSignInClient: the picker's intent and signing out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  /** The account picker's intent, carrying what it is asked for. */
  public Intent getSignInIntent() {
    return new Intent(GoogleSignIn.ACTION_SIGN_IN)
        .putExtra("requestEmail", options.requestEmail)
        .putExtra("requestProfile", options.requestProfile)
        .putExtra("serverClientId", options.serverClientId);
  }

  public Task<Void> signOut() {
    GoogleSignIn.lastSignedInAccount = null;
    return Task.forResult(null);
  }
}
