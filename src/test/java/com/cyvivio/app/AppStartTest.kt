/*
 * Robolectric tests that launch MainActivity through setup and check the React host wiring: the
 * theme, the main component, the activity attached to the React context and exactly three native
 * modules. They also check Back on either side of Android 12, and that a view intent carrying a
 * referral path reaches JS as exactly one event while a link without one emits nothing.
 */
package com.cyvivio.app

import android.content.Intent
import android.net.Uri
import android.os.Build
import com.facebook.react.bridge.WritableMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Declared as a getter, so each test reads the application Robolectric created for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    @Test
    fun startsFromTheManifestOnAppThemeWithTheModulesOnTheHost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertEquals("AppTheme", activity.resources.getResourceEntryName(activity.themeResId))
        assertEquals("main", activity.reactActivityDelegate.mainComponentName)
        val reactContext = app.reactHost.currentReactContext!!
        assertSame(activity, reactContext.currentActivity)
        // The set is compared exactly, so registering another native module makes this assertion
        // fail.
        assertEquals(
            setOf("GoogleSignInModule", "ReferralIntentModule", "VpnDetectionModule"),
            reactContext.nativeModules.keys
        )
    }

    @Test
    fun backFinishesOnAndroid12AndLaterAndMovesTheTaskBackBefore() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // SDK_INT is a static field for the whole JVM. It is forced to R only inside try; on R,
        // Back must leave the activity running.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            activity.onBackPressed()
            assertFalse(activity.isFinishing)
        } finally {
            // SDK_INT is set to 35 here whatever it held before, and the second Back below runs
            // under that value and must finish the activity.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newIntentWithAReferralCodeIsEmittedToJs() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The list is captured once, before any intent. The test therefore relies on it showing
        // events emitted later.
        val events = app.reactHost.currentReactContext!!.emittedEvents

        // The lowercase code in the path is expected back uppercased, together with the raw link
        // and the source intent.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cyvivio://ref/ab12")))
        assertEquals(1, events.size)
        assertEquals("CyviVioReferralIntent", events[0].key)
        assertEquals(
            mapOf("code" to "AB12", "rawUrl" to "cyvivio://ref/ab12", "source" to "intent"),
            (events[0].value as WritableMap).toHashMap()
        )

        // A link with no referral path must emit nothing, so the count stays at one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cyvivio://home")))
        assertEquals(1, events.size)
    }
}
