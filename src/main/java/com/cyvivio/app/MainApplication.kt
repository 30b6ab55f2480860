/*
 * Application entry point that lazily builds the React host from the autolinked packages plus
 * three app-local ones. At startup it loads React Native and then notifies Expo's lifecycle
 * dispatcher, and it also forwards configuration changes to that dispatcher.
 */
package com.cyvivio.app

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import expo.modules.ApplicationLifecycleDispatcher
import expo.modules.ExpoReactHostFactory

class MainApplication : Application(), ReactApplication {

  override val reactHost: ReactHost by lazy {
    val context = applicationContext
    // The three app-local packages are appended after the autolinked list, so their native modules
    // join the same host.
    val packages = PackageList(this).packages.apply {
      // Add VPN detection package
      add(VpnDetectionPackage())
      // Add referral intent listener package
      add(ReferralIntentPackage())
      // Add Native Google Sign-In package
      add(GoogleSignInPackage())
    }

    ExpoReactHostFactory.getDefaultReactHost(
        context = context,
        packageList = packages)
  }

  override fun onCreate() {
    super.onCreate()
    // valueOf("STABLE") resolves to ReleaseLevel.STABLE; the catch falls back to that same level
    // if the enum has no such name.
    DefaultNewArchitectureEntryPoint.releaseLevel = try {
      ReleaseLevel.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      ReleaseLevel.STABLE
    }
    // React Native is loaded before Expo's application-create callbacks run.
    loadReactNative(this)
    ApplicationLifecycleDispatcher.onApplicationCreate(this)
    
  }
      
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    ApplicationLifecycleDispatcher.onConfigurationChanged(this, newConfig)
  }
}
