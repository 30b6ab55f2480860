// Stand-in for Google Sign-In's GoogleSignInOptions: what the account picker is asked for.
package com.google.android.gms.auth.api.signin;

/**
 * Builder copies existing options and switches requests on; build snapshots them. Unlike Google's,
 * DEFAULT_SIGN_IN asks for no profile and scopes can't be requested.
 */
public class GoogleSignInOptions {
  public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);

  final boolean requestEmail;
  final boolean requestProfile;
  final String serverClientId;

  private GoogleSignInOptions(boolean requestEmail, boolean requestProfile, String serverClientId) {
    this.requestEmail = requestEmail;
    this.requestProfile = requestProfile;
    this.serverClientId = serverClientId;
  }

  public static class Builder {
    private boolean requestEmail;
    private boolean requestProfile;
    private String serverClientId;

    public Builder(GoogleSignInOptions options) {
      requestEmail = options.requestEmail;
      requestProfile = options.requestProfile;
      serverClientId = options.serverClientId;
    }

    public Builder requestEmail() {
      requestEmail = true;
      return this;
    }

    public Builder requestProfile() {
      requestProfile = true;
      return this;
    }

    public Builder requestIdToken(String serverClientId) {
      this.serverClientId = serverClientId;
      return this;
    }

    public GoogleSignInOptions build() {
      return new GoogleSignInOptions(requestEmail, requestProfile, serverClientId);
    }
  }
}
