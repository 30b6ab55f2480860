/*
 * Robolectric tests for the three native modules JS calls: Google sign-in, the referral lookup,
 * and the storage and VPN module. Each test launches MainActivity so the React host exists,
 * fetches a module by its registered name and calls it with a TestPromise that records the answer.
 * Play Services and the Play Store are faked as packages on the shadow package manager, with the
 * install-referrer service bound to an in-test binder. Proxy system properties are JVM-wide, so
 * they are cleared after every test.
 */
package com.cyvivio.app

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import com.facebook.react.bridge.NativeModule
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class JsModulesTest {
    private val app get() = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * setup runs create, start and resume. A null intent leaves Robolectric's default launch
     * intent.
     */
    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    @Suppress("UNCHECKED_CAST")
    private fun <T : NativeModule> module(name: String) = app.reactHost.currentReactContext!!.getNativeModule(name) as T

    /**
     * Returns the promise as soon as the call returns. Tests that depend on a later callback idle
     * the main looper before reading it.
     */
    private fun call(method: (TestPromise) -> Unit) = TestPromise().also(method)

    @After
    fun clearProxies() {
        System.clearProperty("http.proxyHost")
        System.clearProperty("https.proxyHost")
    }

    // ── Google sign-in ───────────────────────────────────────────────────────

    private fun installPlayServices() =
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })

    /**
     * Result data fed back as the picker's answer. Each extra must reappear under a key of the
     * resolved map.
     */
    private val account = Intent().putExtra("id", "42").putExtra("email", "ann@example.com").putExtra("displayName", "Ann")
        .putExtra("photoUrl", "https://example.com/ann.png").putExtra("idToken", "token-1")

    /** Calls signIn as JS does, then answers the picker as the sign-in service would. */
    private fun signIn(activity: Activity, resultCode: Int, data: Intent?) = call { promise ->
        module<GoogleSignInModule>("GoogleSignInModule").signIn(" web-client-1 ", promise)
        // signIn must start the picker for a result, with the client id trimmed of the spaces
        // passed in.
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals("web-client-1", picker.intent.getStringExtra("serverClientId"))
        // receiveResult hands the answer to the activity's result callback, which is where the
        // promise is expected to settle.
        shadowOf(activity).receiveResult(picker.intent, resultCode, data)
    }

    @Test
    fun signInResolvesThePickedAccount() {
        // Play Services counts as available once a package with its name is installed.
        installPlayServices()
        val activity = launch().get()
        val promise = signIn(activity, Activity.RESULT_OK, account)
        assertEquals(
            mapOf("idToken" to "token-1", "email" to "ann@example.com", "name" to "Ann",
                "photoUrl" to "https://example.com/ann.png", "id" to "42"),
            promise.map
        )
    }

    @Test
    fun signInRejections() {
        val controller = launch()
        val signInModule = module<GoogleSignInModule>("GoogleSignInModule")

        // Without Play Services the call is rejected, and an error dialog must be showing.
        val missing = call { signInModule.signIn(null, it) }
        assertEquals("PLAY_SERVICES_UNAVAILABLE", missing.code)
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing)

        installPlayServices()
        // A cancelled picker and an OK result with status 7 must be rejected with different codes.
        // The exact message for status 7 is pinned.
        assertEquals("GOOGLE_SIGN_IN_CANCELLED", signIn(controller.get(), Activity.RESULT_CANCELED, null).code)
        val failed = signIn(controller.get(), Activity.RESULT_OK, Intent().putExtra("status", 7))
        assertEquals("GOOGLE_SIGN_IN_FAILED", failed.code)
        assertEquals("Network error during Google Sign-In. Please check your internet connection.", failed.message)

        // After pause, signIn must reject as having no activity to work with.
        controller.pause()
        assertEquals("ACTIVITY_NOT_FOUND", call { signInModule.signIn(null, it) }.code)
    }

    @Test
    fun signOutForgetsTheCachedUser() {
        installPlayServices()
        val activity = launch().get()
        signIn(activity, Activity.RESULT_OK, account)
        val signInModule = module<GoogleSignInModule>("GoogleSignInModule")
        assertEquals("ann@example.com", call { signInModule.getCurrentUser(it) }.map["email"])

        // signOut resolves true. getCurrentUser must then settle with null rather than stay
        // pending, and settled is what tells these two apart.
        assertEquals(true, call { signInModule.signOut(it) }.value)
        val user = call { signInModule.getCurrentUser(it) }
        assertTrue(user.settled)
        assertNull(user.value)
    }

    // ── Referral ─────────────────────────────────────────────────────────────

    private fun initialReferral() =
        call { module<ReferralIntentModule>("ReferralIntentModule").getInitialReferralData(it) }

    /** Plays the Play Store's install-referrer service, answering with [referrer]. */
    private fun actAsPlayStore(referrer: String) {
        val packages = shadowOf(app.packageManager)
        // The Play Store package must be present, a service must answer the referrer bind action,
        // and a binder must be registered for it. The override of c returns a bundle holding the
        // given referrer.
        packages.installPackage(PackageInfo().apply { packageName = "com.android.vending"; longVersionCode = 80837300 })
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        packages.addServiceIfNotPresent(service)
        packages.addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(app).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            override fun c(args: Bundle) = Bundle().apply { putString("install_referrer", referrer) }
        })
    }

    @Test
    fun initialReferralDataComesFromTheLaunchIntent() {
        // A join path in the launch intent must give the uppercased code with source intent.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://cyvivio.com/join/ab12")))
        assertEquals(
            mapOf("code" to "AB12", "rawUrl" to "https://cyvivio.com/join/ab12", "source" to "intent"),
            initialReferral().map
        )
    }

    @Test
    fun playReferrerIsProbedOnceStoredAndYieldsToTheLaunchIntent() {
        launch()
        actAsPlayStore("utm_source=google&ref=pl4y")
        val probed = initialReferral()
        // The referrer answer arrives through the bound service, so the main looper is idled
        // before the promise is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(
            mapOf("code" to "PL4Y", "rawUrl" to "utm_source=google&ref=pl4y", "source" to "play_install_referrer"),
            probed.map
        )

        // A different referrer now still yields PL4Y, so the stored result is reused and not
        // probed again.
        actAsPlayStore("ref=other")
        assertEquals("PL4Y", initialReferral().map["code"])
        // A launch intent with a referral path takes precedence over the stored Play referrer.
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("cyvivio://ref/ab12")))
        assertEquals("intent", initialReferral().map["source"])
    }

    @Test
    fun withoutPlayStoreTheProbeResolvesNullAndIsNotRepeated() {
        launch()
        // With no Play Store installed, the first probe settles with null straight away.
        val first = initialReferral()
        assertTrue(first.settled)
        assertNull(first.value)

        // Installing the Play Store afterwards starts no new probe; the second call also settles
        // with null.
        actAsPlayStore("ref=late1")
        val second = initialReferral()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(second.settled)
        assertNull(second.value)
    }

    @Test
    fun referralCodeParsing() {
        // Codes can come from a ref, referral_code or code parameter, from a URL-encoded referrer
        // parameter, from ref or join path segments, or from bare text. Each is trimmed and
        // uppercased, keeping hyphens and underscores. Two letters, 33 letters, a '!' or a ref
        // path with nothing after it all give null.
        val cases = mapOf(
            "https://cyvivio.com/?ref=ab12" to "AB12",
            "https://cyvivio.com/?referral_code=ab-12" to "AB-12",
            "https://cyvivio.com/?code=ab_12" to "AB_12",
            "https://play.google.com/store/apps?referrer=utm_source%3Dx%26ref%3Dnest1" to "NEST1",
            "https://cyvivio.com/ref/ab12" to "AB12",
            "https://cyvivio.com/join/ab12?x=1" to "AB12",
            "cyvivio://join/ab12" to "AB12",
            "utm_source=x&ref=ab12" to "AB12",
            " ab12 " to "AB12",
            "ab" to null,
            "a".repeat(33) to null,
            "ab!12" to null,
            "https://cyvivio.com/ref" to null,
        )
        for ((input, code) in cases) assertEquals(input, code, ReferralIntentModule.parseCodeFromString(input))

        // An extra named ref or code wins over the link's code, but the raw URL stays the
        // intent's. With only an extra, a ref-style raw URL is built from the code. A one-letter
        // extra gives null.
        val both = Intent(Intent.ACTION_VIEW, Uri.parse("cyvivio://ref/ab12")).putExtra("ref", "ext1")
        assertEquals(Pair("EXT1", "cyvivio://ref/ab12"), ReferralIntentModule.extractPayload(both))
        assertEquals(Pair("EXT1", "cyvivio://ref/EXT1"), ReferralIntentModule.extractPayload(Intent().putExtra("code", "ext1")))
        assertNull(ReferralIntentModule.extractPayload(Intent().putExtra("ref", "x")))
    }

    // ── Storage and VPN detection ────────────────────────────────────────────

    @Test
    fun storageRoundTripsInCyvivioStorage() {
        launch()
        val storage = module<VpnDetectionModule>("VpnDetectionModule")
        // Values land in the same shared preferences file and key that the chat tests use for the
        // auth token.
        assertEquals(true, call { storage.setItem("cyvivio_auth_token", "t1", it) }.value)
        assertEquals("t1", call { storage.getItem("cyvivio_auth_token", it) }.value)
        assertEquals("t1", app.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE).getString("cyvivio_auth_token", null))

        assertEquals(true, call { storage.removeItem("cyvivio_auth_token", it) }.value)
        // Reading a removed key resolves null.
        assertNull(call { storage.getItem("cyvivio_auth_token", it) }.value)
    }

    private fun vpnCheck() = call { module<VpnDetectionModule>("VpnDetectionModule").isVpnActive(it) }.map

    @Test
    fun vpnTransportOnTheActiveNetworkIsReported() {
        launch()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        // Only the active network gets VPN capabilities, and that alone must report isVpn with
        // TRANSPORT_VPN_ACTIVE.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val result = vpnCheck()
        assertEquals(true, result["isVpn"])
        assertEquals("TRANSPORT_VPN_ACTIVE", result["detectionMethod"])
    }

    @Test
    fun systemProxiesAreReportedAndOtherwiseTheConnectionIsClean() {
        launch()
        // Other keys in the result are filtered out; with no VPN and no proxy set, it must report
        // false and NONE.
        assertEquals(mapOf("isVpn" to false, "detectionMethod" to "NONE"), vpnCheck().filterKeys { it == "isVpn" || it == "detectionMethod" })

        // An HTTPS proxy host with no port set is reported with port 443.
        System.setProperty("https.proxyHost", "proxy.example")
        val https = vpnCheck()
        assertEquals("SYSTEM_HTTPS_PROXY", https["detectionMethod"])
        assertEquals("Proxy host: proxy.example:443", https["details"])
        // Once an HTTP proxy host is set as well, the HTTP proxy is reported instead, so it takes
        // precedence.
        System.setProperty("http.proxyHost", "proxy.example")
        assertEquals("SYSTEM_HTTP_PROXY", vpnCheck()["detectionMethod"])
    }
}
