/*
 * Handles text a user types into a notification's reply field for an order conversation. onReceive
 * reads the reply and order details from the intent and drops blank replies or missing order IDs.
 * It first adds the user's own message to the notification so it shows at once. It then keeps the
 * broadcast alive with goAsync and posts the reply on a background thread to an order-messages
 * endpoint, using a token read from shared preferences. The broadcast is finished whether or not
 * the post succeeds.
 */
package com.cyvivio.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.RemoteInput
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

/**
 * Receiver that handles direct reply input from Android notifications.
 */
class P2pDirectReplyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Extract the reply text typed by user
        val remoteInput = RemoteInput.getResultsFromIntent(intent) ?: return
        // The reply is read under the key the notification helper defines; any other key yields
        // null, and the reply is then ignored.
        val replyText = remoteInput.getCharSequence(P2pNotificationHelper.KEY_TEXT_REPLY)?.toString()?.trim()

        if (replyText.isNullOrBlank()) {
            return
        }

        // Extract dispatch contextual IDs
        val orderId = intent.getStringExtra("order_id") ?: ""
        val orderNumber = intent.getStringExtra("order_number") ?: "P2P Order"
        val senderName = intent.getStringExtra("sender_name") ?: "Trader"
        val senderId = intent.getStringExtra("sender_id") ?: "0"
        // Without a notification_id extra, the ID falls back to the hash of "p2p_" plus the order
        // ID, e.g. order 42 gives "p2p_42".hashCode().
        val notificationId = intent.getIntExtra("notification_id", "p2p_$orderId".hashCode())
        val conversationSource = intent.getStringExtra("conversation_source") ?: "p2p"

        // Without an order ID there is no endpoint path, so nothing is shown or sent.
        if (orderId.isBlank()) {
            return
        }

        // Synchronously add the user's own reply message bubble to the notification style
        P2pNotificationHelper.addSelfMessage(
            context = context,
            orderId = orderId,
            replyText = replyText,
            orderNumber = orderNumber,
            senderName = senderName,
            senderId = senderId,
            notificationId = notificationId,
            conversationSource = conversationSource
        )

        // Dispatch the message to the backend API in a background thread
        val pendingResult = goAsync()
        // goAsync lets onReceive return while the network call runs; finish in the finally block
        // releases the broadcast after success or failure.
        Thread {
            try {
                sendReplyToApi(context, orderId, replyText, conversationSource)
            } catch (e: Throwable) {
                Log.e("P2pDirectReply", "Failed to dispatch reply message: ${e.message}", e)
            } finally {
                pendingResult.finish()
            }
        }.start()
    }

    /**
     * Returns quietly when no auth token is stored; network and I/O errors propagate to the
     * caller's catch, which logs them.
     */
    private fun sendReplyToApi(context: Context, orderId: String, text: String, conversationSource: String) {
        // Read the stored auth token from shared preferences
        val prefs = context.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE)
        val authToken = prefs.getString("cyvivio_auth_token", null)

        if (authToken.isNullOrBlank()) {
            Log.w("P2pDirectReply", "No cyvivio_auth_token found in storage; skipping direct reply API call.")
            return
        }

        // Determine endpoint type based on conversation source
        val endpointType = if (conversationSource == "marketplace") "marketplace" else "p2p"
        val apiBaseUrl = prefs.getString("cyvivio_api_base_url", "https://acme.example")
        // E.g. order 42 from a marketplace conversation posts to the base URL followed by
        // /api/v1/marketplace/orders/42/messages.
        val urlString = "$apiBaseUrl/api/v1/$endpointType/orders/$orderId/messages"

        // Execute HTTP POST
        val url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        // Connecting and reading each wait at most 10 seconds.
        connection.connectTimeout = 10000
        connection.readTimeout = 10000
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        connection.setRequestProperty("Authorization", "Bearer $authToken")
        connection.setRequestProperty("X-CyviVio-Client-Key", "YOUR_CLIENT_KEY")

        val payload = JSONObject().apply {
            put("message", text)
        }

        try {
            // The body is written and flushed before responseCode is read, which sends the request
            // and waits for the reply.
            OutputStreamWriter(connection.outputStream, "UTF-8").use { writer ->
                writer.write(payload.toString())
                writer.flush()
            }

            val responseCode = connection.responseCode
            // Only 2xx counts as success; any other status is logged and the reply is not retried.
            if (responseCode in 200..299) {
                Log.d("P2pDirectReply", "P2P direct reply sent successfully ($responseCode) for order $orderId")
            } else {
                Log.w("P2pDirectReply", "P2P direct reply failed with HTTP code $responseCode")
            }
        } finally {
            // disconnect runs even when writing or reading throws.
            connection.disconnect()
        }
    }
}
