/*
 * Creates a new VpnDetectionModule, bound to the given React context, on each createNativeModules
 * call. The returned list holds only that module.
 */
package com.cyvivio.app

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes VpnDetectionModule to React Native; it provides no view managers.
 */
class VpnDetectionPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(VpnDetectionModule(reactContext))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
