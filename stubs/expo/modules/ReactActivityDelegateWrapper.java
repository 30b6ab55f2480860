// Stand-in for Expo's ReactActivityDelegateWrapper: lets Expo modules see the activity's life
// cycle, then passes every call on to the wrapped delegate.
package expo.modules;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

/**
 * Forwards each call straight to the wrapped delegate; unlike Expo's, it tells no lifecycle
 * listeners first and ignores isNewArchitectureEnabled.
 */
public class ReactActivityDelegateWrapper extends ReactActivityDelegate {
  private final ReactActivityDelegate delegate;

  public ReactActivityDelegateWrapper(ReactActivity activity, boolean isNewArchitectureEnabled, ReactActivityDelegate delegate) {
    super(activity, delegate.getMainComponentName());
    this.delegate = delegate;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    delegate.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    delegate.onResume();
  }

  @Override
  public void onPause() {
    delegate.onPause();
  }

  @Override
  public void onDestroy() {
    delegate.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    delegate.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public boolean onNewIntent(Intent intent) {
    return delegate.onNewIntent(intent);
  }

  @Override
  public boolean onBackPressed() {
    return delegate.onBackPressed();
  }
}
