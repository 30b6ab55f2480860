/*
 * Exposes Google account sign-in to React Native JavaScript as a promise-based native module.
 * signIn checks for an activity and for Play Services, stores the caller's promise and builds
 * sign-in options, adding an ID-token request only when a web client ID resolves. It then launches
 * the account picker on the UI thread. The module registers itself as an activity event listener
 * when it is constructed, so onActivityResult receives the picker's result, takes the stored
 * promise, and resolves it with token and profile fields or rejects it with a coded error. signOut
 * and getCurrentUser ignore the pending promise and query the SDK directly.
 */
package com.cyvivio.app

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException

class GoogleSignInModule(private val reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), ActivityEventListener {

    companion object {
        private const val TAG = "AcmeGoogleAuth"
        /**
         * Tags the picker launch in signIn; onActivityResult ignores any result that carries
         * another request code.
         */
        private const val RC_GOOGLE_SIGN_IN = 9001
    }

    /**
     * A new client is stored on every signIn that passes the Play Services check; the UI-thread
     * launch reads it back, so it must be set before that block runs.
     */
    private var googleSignInClient: GoogleSignInClient? = null
    /**
     * At most one sign-in is outstanding. A second signIn call rejects the earlier promise and
     * replaces it.
     */
    private var pendingPromise: Promise? = null

    /**
     * This registration routes the picker's result to onActivityResult; without it the pending
     * promise would never settle.
     */
    init {
        reactContext.addActivityEventListener(this)
    }

    override fun getName() = "GoogleSignInModule"

    /**
     * Picks the web client ID for requestIdToken. A non-blank caller value wins, trimmed;
     * otherwise the app's string resource named default_web_client_id is used if it exists.
     * Returns null when neither exists or the lookup throws, and signIn then requests no ID token.
     */
    private fun resolveWebClientId(customClientId: String?): String? {
        if (!customClientId.isNullOrBlank()) return customClientId.trim()

        return try {
            val id = reactContext.resources.getIdentifier(
                "default_web_client_id", "string", reactContext.packageName
            )
            // getIdentifier returns 0 when no resource with that name is defined.
            if (id != 0) reactContext.getString(id) else null
        } catch (e: Exception) { null }
    }

    // ── onActivityResult: called after the user picks an account ─────────────
    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != RC_GOOGLE_SIGN_IN) return

        // The promise is taken and the field cleared before any outcome, so each sign-in settles
        // at most once even if another result arrives with the same request code.
        val promise = pendingPromise
        pendingPromise = null

        if (promise == null) {
            Log.w(TAG, "onActivityResult called for RC_GOOGLE_SIGN_IN but pendingPromise is null.")
            return
        }

        // null intent = user pressed Back / cancelled
        if (data == null) {
            promise.reject("GOOGLE_SIGN_IN_CANCELLED", "Google Sign-In was cancelled (resultCode: $resultCode).")
            return
        }

        val completedTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            // getResult rethrows the task's failure as ApiException, which the first catch turns
            // into a message by status code.
            val account = completedTask.getResult(ApiException::class.java)
            // The SDK fills idToken only when signIn called requestIdToken, that is, when a web
            // client ID was resolved.
            val idToken = account!!.idToken

            // idToken may be null or empty; it is returned as an empty string in that case.
            val result = Arguments.createMap().apply {
                putString("idToken", idToken ?: "")
                putString("email", account.email ?: "")
                putString("name", account.displayName ?: "")
                putString("photoUrl", account.photoUrl?.toString() ?: "")
                putString("id", account.id ?: "")
            }

            Log.i(TAG, "Google Sign-In successful for email: ${account.email}")
            promise.resolve(result)

        } catch (e: ApiException) {
            // Map common Google Sign-In status codes to user-friendly messages.
            val statusCode = e.statusCode
            // Known status codes get a fixed message; any other code falls back to the exception's
            // own text, e.g. status 16 gives "Google Sign-In failed with status code 16: "
            // followed by that text.
            val msg = when (statusCode) {
                7 -> "Network error during Google Sign-In. Please check your internet connection."
                8 -> "Internal error in Google Play Services (Status 8)."
                10 -> "Google Sign-In DEVELOPER_ERROR (Status 10): SHA-1 fingerprint mismatch or invalid OAuth Client ID in Google Cloud Console. Make sure an 'Android' client with package 'com.acme.app' and your SHA-1 is added, AND a 'Web application' client ID is used."
                12501 -> "Google Sign-In was cancelled by user."
                12502 -> "Google Sign-In is already in progress."
                12500 -> "Google Sign-In Configuration Error (Status 12500): Check Google Cloud Console OAuth consent screen setup and SHA-1 certificate."
                else -> "Google Sign-In failed with status code $statusCode: ${e.localizedMessage}"
            }
            Log.e(TAG, "Google Sign-In ApiException: statusCode=$statusCode, msg=$msg", e)
            // Every API failure, the user-cancel status included, rejects with the same
            // GOOGLE_SIGN_IN_FAILED code, so callers can tell the cases apart only by the message.
            promise.reject("GOOGLE_SIGN_IN_FAILED", msg, e)

        } catch (e: Throwable) {
            // Reached for anything else, such as the exception from a null account on account!!,
            // so the promise is still rejected rather than left pending.
            Log.e(TAG, "Unexpected error during Google Sign-In onActivityResult", e)
            promise.reject("GOOGLE_SIGN_IN_ERROR", e.localizedMessage ?: "Unexpected error during Google Sign-In", e)
        }
    }

    /**
     * Required by ActivityEventListener; new intents play no part in sign-in.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onNewIntent(intent: Intent) { /* no-op */ }

    @ReactMethod
    fun signIn(customWebClientId: String?, promise: Promise) {
        // An activity is needed both for the Play Services check and for launching the picker.
        val activity = reactApplicationContext.currentActivity
        if (activity == null) {
            promise.reject("ACTIVITY_NOT_FOUND", "Cannot start Google Sign-In without active Android activity.")
            return
        }

        // Google Play Services must be available; show its resolution dialog where possible.
        val availability = GoogleApiAvailability.getInstance()
        val availabilityCode = availability.isGooglePlayServicesAvailable(activity)
        // A non-zero code means Play Services is missing or unusable. The promise is rejected
        // either way; the dialog only offers the user a way to fix this before retrying.
        if (availabilityCode != 0) {
            if (availability.isUserResolvableError(availabilityCode)) {
                // The dialog is shown on the UI thread because React methods can be called from
                // another thread.
                activity.runOnUiThread {
                    availability.getErrorDialog(activity, availabilityCode, 9002)?.show()
                }
            }
            promise.reject("PLAY_SERVICES_UNAVAILABLE", "Google Play Services is not available on this device (code $availabilityCode).")
            return
        }

        pendingPromise?.reject("GOOGLE_SIGN_IN_CANCELLED", "Google Sign-In was replaced by a newer sign-in.")
        // Stored before the client is built so that the UI-thread launch and onActivityResult can
        // both reach it.
        pendingPromise = promise
        try {
            val webClientId = resolveWebClientId(customWebClientId)
            // Email and profile are always requested; the ID token only when resolveWebClientId
            // returned a non-blank value.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .apply {
                    if (!webClientId.isNullOrBlank()) {
                        requestIdToken(webClientId)
                    }
                }
                .build()

            // A fresh client is built on each call so its options use this call's client ID.
            googleSignInClient = GoogleSignIn.getClient(activity, gso)
            
            // If the launch throws, no activity result will follow, so the stored promise is
            // rejected and cleared here.
            activity.runOnUiThread {
                try {
                    val signInIntent = googleSignInClient!!.signInIntent
                    activity.startActivityForResult(signInIntent, RC_GOOGLE_SIGN_IN)
                } catch (e: Throwable) {
                    Log.e(TAG, "Failed to start Google Sign-In intent on UI thread", e)
                    pendingPromise?.reject("GOOGLE_SIGN_IN_START_FAILED", e.localizedMessage ?: "Failed to launch Google Sign-In picker", e)
                    pendingPromise = null
                }
            }
        } catch (e: Throwable) {
            // Covers failures while building the options or the client; the field is cleared
            // before rejecting, so a later result only logs a warning.
            Log.e(TAG, "Failed to initialize Google Sign-In options", e)
            pendingPromise = null
            promise.reject("GOOGLE_SIGN_IN_SETUP_ERROR", e.localizedMessage ?: "Failed to initialize Google Sign-In client", e)
        }
    }

    /**
     * Clears the local Google session (signs out from the SDK).
     */
    @ReactMethod
    fun signOut(promise: Promise) {
        try {
            val activity = reactApplicationContext.currentActivity
            // Default options without a client ID are enough to clear the SDK's cached account.
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build()
            // Falls back to the application context, so sign-out does not need an activity on
            // screen.
            val client: GoogleSignInClient = if (activity != null) {
                GoogleSignIn.getClient(activity, gso)
            } else {
                GoogleSignIn.getClient(reactContext, gso)
            }
            // The promise settles when the SDK task completes, not when this method returns.
            client.signOut()
                .addOnCompleteListener { if (it.isSuccessful) promise.resolve(true) }
                .addOnFailureListener { e -> promise.reject("GOOGLE_SIGNOUT_FAILED", e.localizedMessage, e) }
        } catch (e: Throwable) {
            promise.reject("GOOGLE_SIGNOUT_ERROR", e.localizedMessage, e)
        }
    }

    /**
     * Returns the currently signed-in Google account, or null.
     * Useful for checking whether a session is already cached without launching the picker.
     */
    @ReactMethod
    fun getCurrentUser(promise: Promise) {
        try {
            // Reads the SDK's cached account without showing any UI; its idToken may be empty.
            val account = GoogleSignIn.getLastSignedInAccount(reactContext)
            if (account != null) {
                // Uses the same fields and empty-string defaults as the sign-in result, so
                // JavaScript can handle both results alike.
                val result = Arguments.createMap().apply {
                    putString("idToken", account.idToken ?: "")
                    putString("email", account.email ?: "")
                    putString("name", account.displayName ?: "")
                    putString("photoUrl", account.photoUrl?.toString() ?: "")
                    putString("id", account.id ?: "")
                }
                promise.resolve(result)
            } else {
                // Having no cached account resolves to null rather than rejecting.
                promise.resolve(null)
            }
        } catch (e: Throwable) {
            promise.reject("GOOGLE_GET_USER_ERROR", e.localizedMessage, e)
        }
    }
}
