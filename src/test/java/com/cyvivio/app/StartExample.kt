package com.cyvivio.app

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Starts the app with Robolectric as the Android host: the Application comes from the manifest and
 * MainActivity is launched. Not one of the tests; README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val app = RuntimeEnvironment.getApplication() as MainApplication
        println("Main component: ${activity.reactActivityDelegate.mainComponentName}")
        println("Native modules: ${app.reactHost.currentReactContext!!.nativeModules.keys.sorted()}")
    }
}
