package com.cyvivio.app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactApplication
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint.fabricEnabled
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper

class MainActivity : ReactActivity() {
  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate] and makes sure that it is a non-null
   * [ReactActivityDelegateWrapper]. ReactActivityDelegateWrapper allows to
   * override the onNewIntent method.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate =
      ReactActivityDelegateWrapper(
          this,
          true,
          object : DefaultReactActivityDelegate(this, mainComponentName, fabricEnabled) {})

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so the first frame draws with AppTheme.
    setTheme(R.style.AppTheme)
    // Clear FLAG_SECURE so screenshots and the recent-apps preview are allowed.
    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    // Passing null discards any saved instance state, so the activity never restores view state
    // after recreation.
    super.onCreate(null)
  }

  override fun invokeDefaultOnBackPressed() {
    // On Android 11 and below, Back on the root activity moves the task to the background instead
    // of finishing it.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    // Use the default back button implementation on Android S and later.
    super.invokeDefaultOnBackPressed()
  }

  // Forwards warm-start intents (deep links) to the current React context
  // through ReferralIntentModule.
  override fun onNewIntent(intent: Intent) {
    // Update the activity's intent before passing it on.
    setIntent(intent)
    super.onNewIntent(intent)
    try {
      val reactApp = application as? ReactApplication
      // This is null while React is not loaded, and it is passed on unchanged.
      val reactContext = reactApp?.reactHost?.currentReactContext
      ReferralIntentModule.emitToReactContext(reactContext, intent)
    } catch (_: Throwable) {
      // Never crash the activity for a best-effort deep-link delivery path.
    }
  }
}
