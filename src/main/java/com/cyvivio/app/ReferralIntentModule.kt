/*
 * Finds a referral code for the Android side of a React Native app, using the launching intent or
 * the Play install referrer. getInitialReferralData first checks the current activity's intent,
 * then a code saved in private SharedPreferences. Only if the referrer was never checked does it
 * query InstallReferrerClient once, then store a checked flag and any code it found. It resolves a
 * map of code, rawUrl and source, or null. emitToReactContext sends codes from later intents as a
 * device event, and the companion parsers turn extras, URIs, query strings or bare text into one
 * uppercase code.
 */
package com.cyvivio.app

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule

class ReferralIntentModule(
  private val reactContext: ReactApplicationContext
) : ReactContextBaseJavaModule(reactContext) {
  override fun getName(): String = "ReferralIntentModule"

  @ReactMethod
  fun addListener(eventName: String) {
    // No-op.
  }

  @ReactMethod
  fun removeListeners(count: Int) {
    // No-op.
  }

  @ReactMethod
  fun getInitialReferralData(promise: Promise) {
    try {
      val activity = reactApplicationContext.currentActivity
      val intent = activity?.intent
      // With no attached activity the intent is null, extractPayload returns null, and the lookup
      // falls through to storage.
      val fromIntent = extractPayload(intent)
      if (fromIntent != null) {
        val map = Arguments.createMap()
        map.putString("code", fromIntent.first)
        map.putString("rawUrl", fromIntent.second)
        map.putString("source", "intent")
        promise.resolve(map)
        return
      }

      // These preferences keep the outcome of the single referrer probe, so later calls answer
      // from disk without reconnecting.
      val storage = reactContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      val savedCode = storage.getString(KEY_INSTALL_REFERRER_CODE, null)
      if (!savedCode.isNullOrBlank()) {
        val map = Arguments.createMap()
        map.putString("code", savedCode)
        // The code itself stands in for rawUrl when no raw referrer string was stored.
        map.putString("rawUrl", storage.getString(KEY_INSTALL_REFERRER_RAW, savedCode))
        map.putString("source", "play_install_referrer")
        promise.resolve(map)
        return
      }

      // The flag is set even when the probe found no code, so resolving null here keeps the
      // referrer from being queried a second time.
      if (storage.getBoolean(KEY_INSTALL_REFERRER_CHECKED, false)) {
        promise.resolve(null)
        return
      }

      // Probe the Play install referrer once and persist the result.
      val client = InstallReferrerClient.newBuilder(reactContext).build()
      // The promise settles later, inside this callback; the method returns as soon as the
      // connection has started.
      client.startConnection(object : InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
          // This records whether a map was sent, so finally resolves null in every other case: a
          // non-OK response, no code, or an exception.
          var resolved = false
          try {
            // The flag is written before the details are read, so a failed read still counts as
            // checked.
            storage.edit().putBoolean(KEY_INSTALL_REFERRER_CHECKED, true).apply()
            if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
              val details = client.installReferrer
              val raw = details?.installReferrer
              val code = parseCodeFromString(raw)
              if (!code.isNullOrBlank()) {
                storage.edit()
                  .putString(KEY_INSTALL_REFERRER_CODE, code)
                  .putString(KEY_INSTALL_REFERRER_RAW, raw)
                  .apply()

                val map = Arguments.createMap()
                map.putString("code", code)
                map.putString("rawUrl", raw)
                map.putString("source", "play_install_referrer")
                resolved = true
                promise.resolve(map)
              }
            }
          } catch (_: Throwable) {
          } finally {
            try {
              client.endConnection()
            } catch (_: Throwable) {
            }
            if (!resolved) {
              promise.resolve(null)
            }
          }
        }

        override fun onInstallReferrerServiceDisconnected() {
          // no-op
        }
      })
    } catch (_: Throwable) {
      // Any exception thrown before the callback resolves null instead of rejecting.
      promise.resolve(null)
    }
  }

  companion object {
    const val EVENT_NAME = "CyviVioReferralIntent"
    private const val PREFS_NAME = "cyvivio_referral_prefs"
    private const val KEY_INSTALL_REFERRER_CODE = "install_referrer_code"
    private const val KEY_INSTALL_REFERRER_RAW = "install_referrer_raw"
    private const val KEY_INSTALL_REFERRER_CHECKED = "install_referrer_checked"
    /**
     * The anchors make containsMatchIn require the whole value: 3 to 32 uppercase letters, digits,
     * underscores or hyphens.
     */
    private val VALID_CODE_REGEX = Regex("^[A-Z0-9_-]{3,32}$")

    /**
     * Does nothing without a context or a parsable code.
     */
    fun emitToReactContext(context: ReactContext?, intent: Intent?) {
      if (context == null) return
      val payload = extractPayload(intent) ?: return
      val map = Arguments.createMap()
      map.putString("code", payload.first)
      map.putString("rawUrl", payload.second)
      map.putString("source", "intent")
      context
        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
        .emit(EVENT_NAME, map)
    }

    fun extractPayload(intent: Intent?): Pair<String, String>? {
      if (intent == null) return null

      // The first non-null extra wins, so an invalid "referral_code" hides a valid "ref" extra;
      // the data URI is parsed after that.
      val fromExtras = intent.getStringExtra("referral_code")
        ?: intent.getStringExtra("ref")
        ?: intent.getStringExtra("code")
      val rawUrl = intent.dataString

      val code = normalizeCode(fromExtras) ?: parseCodeFromString(rawUrl) ?: return null
      val normalizedRawUrl = rawUrl ?: "cyvivio://ref/${code}"
      return Pair(code, normalizedRawUrl)
    }

    fun normalizeCode(raw: String?): String? {
      // " ab-12 " becomes "AB-12" and passes, while "a b" fails.
      val value = raw?.trim()?.uppercase() ?: return null
      return if (VALID_CODE_REGEX.containsMatchIn(value)) value else null
    }

    fun parseCodeFromString(input: String?): String? {
      if (input.isNullOrBlank()) return null
      val source = input.trim()

      try {
        // Scheme/query parse first.
        val uri = Uri.parse(source)
        val direct = normalizeCode(
          uri.getQueryParameter("referral_code")
            ?: uri.getQueryParameter("ref")
            ?: uri.getQueryParameter("code")
        )
        if (direct != null) return direct

        // Nested `referrer` parameter is parsed recursively.
        val nestedReferrer = uri.getQueryParameter("referrer")
        if (!nestedReferrer.isNullOrBlank()) {
          val nestedCode = parseCodeFromString(nestedReferrer)
          if (nestedCode != null) return nestedCode
        }

        // Support path-based links like /ref/CODE or /join/CODE
        val segments = uri.pathSegments
        // The loop stops one segment short so that index + 1 is always in range; /invite/ref/ab12
        // yields AB12.
        for (index in 0 until segments.size - 1) {
          val key = segments[index].lowercase()
          if (key == "ref" || key == "join") {
            val candidate = normalizeCode(segments[index + 1])
            if (candidate != null) return candidate
          }
        }

        // Custom scheme host form: cyvivio://ref/CODE or cyvivio://join/CODE
        if (uri.scheme.equals("cyvivio", ignoreCase = true) &&
          (uri.host.equals("ref", ignoreCase = true) || uri.host.equals("join", ignoreCase = true))
        ) {
          val candidate = segments.firstOrNull()?.let(::normalizeCode)
          if (candidate != null) return candidate
        }
      } catch (_: Throwable) {
        // no-op, we continue with regex fallback
      }

      // The regexes run when Uri parsing throws or finds nothing; "utm_source=x&ref=ab12" matches
      // "&ref=ab12" and gives AB12.
      val kvMatch = Regex("""(?:^|[?&])(?:referral_code|ref|code)=([A-Za-z0-9_-]{3,32})(?:&|$)""", RegexOption.IGNORE_CASE)
        .find(source)
      if (kvMatch != null) {
        val candidate = normalizeCode(kvMatch.groupValues[1])
        if (candidate != null) return candidate
      }

      // The path pattern also works on text that is not a URI, and the code must end at /, ?, # or
      // the end of the input.
      val pathMatch = Regex("""/(?:ref|join)/([A-Za-z0-9_-]{3,32})(?:[/?#]|$)""", RegexOption.IGNORE_CASE)
        .find(source)
      if (pathMatch != null) {
        val candidate = normalizeCode(pathMatch.groupValues[1])
        if (candidate != null) return candidate
      }

      // As a last resort the whole trimmed input is taken as a bare code, so "ab12" gives AB12.
      return normalizeCode(source)
    }
  }
}
