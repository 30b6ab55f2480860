/*
 * A OneSignal notification service extension that intercepts incoming pushes before they are
 * displayed. Payloads whose type or category marks them as p2p, marketplace or generic chat have
 * OneSignal's default display cancelled and are redrawn through
 * P2pNotificationHelper.showMessagingNotification. Marketplace payloads use the marketplace
 * source, and all other chat payloads fall back to p2p. Any other push is left untouched.
 */
package com.cyvivio.app

import android.content.Context
import androidx.annotation.Keep
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import org.json.JSONObject

/**
 * Keeps the class and its name through code shrinking, since nothing in the app code refers to it
 * directly.
 */
@Keep
class P2pNotificationServiceExtension : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val notification = event.notification
        val data = notification.additionalData

        // optString returns "" for a missing key; opt returns null, so the ?: fallbacks below apply
        // to a missing field.
        val type = data?.optString("type")
        val category = data?.optString("category_type")

        val isP2p = type == "p2p_chat_message" || category == "p2p_message"
        val isMarketplace = type == "marketplace_chat_message" || category == "marketplace_escrow"
        val isChat = type == "chat_message" || category == "chat_message"

        if (isP2p || isMarketplace || isChat) {
            // Suppress the default display; a messaging-style notification is shown instead.
            event.preventDefault()

            val orderId = data?.optString("order_id") ?: ""
            val orderNumber = data?.opt("order_number")?.toString() ?: "P2P Order"
            val senderName = data?.opt("sender_name")?.toString() ?: notification.title ?: "Trader"
            val senderId = data?.opt("sender_id")?.toString() ?: "0"
            val conversationSource = if (isMarketplace) "marketplace" else "p2p"

            // Do not show messages that the logged-in user sent themselves
            val prefs = event.context.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE)
            val cachedUserJson = prefs.getString("cyvivio_cached_user", null)
            // An unreadable or absent cached user leaves the id blank, and then no message is
            // filtered as self-sent.
            val currentUserId = try {
                if (!cachedUserJson.isNullOrBlank()) {
                    val userObj = JSONObject(cachedUserJson)
                    userObj.optString("id", "")
                } else ""
            } catch (_: Throwable) {
                ""
            }
            if (currentUserId.isNotBlank() && senderId == currentUserId) {
                return
            }

            val messageText = data?.opt("message")?.toString() ?: notification.body ?: ""
            // The payload time is read as seconds and multiplied by 1000 when passed on; for
            // example, 1700000000 becomes 1700000000000 ms.
            val timestamp = data?.optLong("timestamp", System.currentTimeMillis() / 1000L)
                ?: (System.currentTimeMillis() / 1000L)

            // Both an order id and text are required; otherwise nothing appears, because the
            // default display was already prevented.
            if (orderId.isNotBlank() && messageText.isNotBlank()) {
                P2pNotificationHelper.showMessagingNotification(
                    context = event.context,
                    orderId = orderId,
                    orderNumber = orderNumber,
                    senderName = senderName,
                    senderId = senderId,
                    messageText = messageText,
                    timestampMs = timestamp * 1000L,
                    conversationSource = conversationSource
                )
            }
        }
    }
}
