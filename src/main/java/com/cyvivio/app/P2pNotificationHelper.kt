/*
 * Posts conversation-style chat notifications for orders and keeps a rolling history of each
 * order's last 25 messages in SharedPreferences. Both public entry points first append one message
 * to that cache and then call buildAndNotify. buildAndNotify reads the whole cache back and
 * replays it into a MessagingStyle, so each post shows the stored history rather than only the
 * newest line. It also publishes a long-lived conversation shortcut, bubble metadata that opens
 * P2pBubbleActivity, and an inline reply action broadcast to P2pDirectReplyReceiver. A
 * conversationSource of "marketplace" selects the second channel, title label and shortcut prefix;
 * every other value is treated as "p2p".
 */
package com.cyvivio.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import org.json.JSONArray
import org.json.JSONObject

object P2pNotificationHelper {

    const val CHANNEL_ID = "p2p_chat_channel"
    const val CHANNEL_NAME = "P2P Trade Messages"
    const val MARKETPLACE_CHANNEL_ID = "marketplace_chat_channel"

    const val ACTION_P2P_DIRECT_REPLY = "com.cyvivio.app.ACTION_P2P_DIRECT_REPLY"
    const val KEY_TEXT_REPLY = "key_text_reply"
    private const val PREFS_NAME = "cyvivio_p2p_chat_cache"

    /**
     * Records the user's own reply as an isSelf entry stamped with the current time, then reposts
     * under the caller's notificationId. The reply intent built in buildAndNotify carries the same
     * values this method takes as parameters.
     */
    fun addSelfMessage(
        context: Context,
        orderId: String,
        replyText: String,
        orderNumber: String,
        senderName: String,
        senderId: String,
        notificationId: Int,
        conversationSource: String = "p2p",
    ) {
        // The save must come before the rebuild, because buildAndNotify reads its history only
        // from the cache.
        saveMessageToCache(context, orderId, "You", replyText, System.currentTimeMillis(), true)
        // Passing true for onlyAlertOnce means updating a notification that is still showing does
        // not sound or vibrate again for the user's own message.
        buildAndNotify(context, orderId, orderNumber, senderName, senderId, notificationId, true, conversationSource)
    }

    fun createNotificationChannel(context: Context, conversationSource: String = "p2p") {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager ?: return
            val channelId = if (conversationSource == "marketplace") MARKETPLACE_CHANNEL_ID else CHANNEL_ID
            val channelName = if (conversationSource == "marketplace") "Marketplace Messages" else CHANNEL_NAME

            // An existing channel is left alone, so the name, description, lights and bubble
            // settings below take effect only when the channel is first created.
            val channelExists = notificationManager.getNotificationChannel(channelId) != null
            if (!channelExists) {
                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_HIGH
                ).apply {
                    description = "Live P2P buyer/seller order chat notifications with direct reply and floating chat bubbles"
                    enableLights(true)
                    lightColor = Color.parseColor("#F5A623")
                    enableVibration(true)
                    setShowBadge(true)

                    // Bubble permission on a channel exists only from Android Q onward.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        setAllowBubbles(true)
                    }
                }
                notificationManager.createNotificationChannel(channel)
            }
        }
    }

    /**
     * Entry point for an incoming counterparty message; creates the channel if needed, caches the
     * message, and alerts on every call (onlyAlertOnce is false).
     */
    fun showMessagingNotification(
        context: Context,
        orderId: String,
        orderNumber: String,
        senderName: String,
        senderId: String,
        messageText: String,
        timestampMs: Long = System.currentTimeMillis(),
        conversationSource: String = "p2p",
    ) {
        createNotificationChannel(context, conversationSource)

        // Store received message in the local preference cache
        saveMessageToCache(context, orderId, senderName, messageText, timestampMs, false)

        // The id is "p2p_" plus orderId hashed, whatever the source, so every message for order
        // "42" reuses "p2p_42".hashCode() and replaces that order's notification instead of
        // stacking a new one.
        buildAndNotify(
            context,
            orderId,
            orderNumber,
            senderName,
            senderId,
            "p2p_$orderId".hashCode(),
            false,
            conversationSource
        )
    }

    private fun buildAndNotify(
        context: Context,
        orderId: String,
        orderNumber: String,
        senderName: String,
        senderId: String,
        notificationId: Int,
        onlyAlertOnce: Boolean,
        conversationSource: String,
    ) {
        // Avatar icon for the counterparty, shortcut and bubble
        val avatarIcon = IconCompat.createWithResource(context, R.mipmap.ic_launcher_round)

        // Build Person objects for MessagingStyle
        val userPerson = Person.Builder()
            .setName("You")
            .setKey("cyvivio_user_self")
            .build()

        // The key is built from senderId, so the same sender keeps one identity across rebuilds
        // even if the display name changes.
        val counterpartyPerson = Person.Builder()
            .setName(senderName)
            .setKey("counterparty_$senderId")
            .setIcon(avatarIcon)
            .setImportant(true)
            .build()

        // Build MessagingStyle to highlight conversational profile names
        val messagingStyle = NotificationCompat.MessagingStyle(userPerson)
            .setConversationTitle("$senderName • ${if (conversationSource == "marketplace") "Marketplace" else "P2P"} ($orderNumber)")
            .setGroupConversation(false)

        // Load cached conversational history
        val cachedMessages = getCachedMessages(context, orderId)
        // Entries that are not JSON objects are skipped; a missing time falls back to now and a
        // missing isSelf counts as a counterparty message.
        for (i in 0 until cachedMessages.length()) {
            val msgObj = cachedMessages.optJSONObject(i) ?: continue
            val text = msgObj.optString("text", "")
            val timeMs = msgObj.optLong("time", System.currentTimeMillis())
            val isSelf = msgObj.optBoolean("isSelf", false)

            // A null person tells MessagingStyle that the message came from the style's own user
            // ("You").
            val person = if (isSelf) null else counterpartyPerson
            messagingStyle.addMessage(text, timeMs, person)
        }

        // Dynamic conversation shortcut used by the bubble
        val safeSource = if (conversationSource == "marketplace") "marketplace" else "p2p"
        // Including the source in the id keeps a p2p and a marketplace conversation with the same
        // orderId on separate shortcuts; setShortcutId below must use this exact id to link the
        // notification to the shortcut.
        val shortcutId = "${safeSource}_order_convo_$orderId"
        val shortcutIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("cyvivio://$safeSource/order/$orderId")
            putExtra("order_id", orderId)
            putExtra("order_number", orderNumber)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }

        // The long-lived shortcut with the conversation category and a Person is what lets the
        // system treat the notification as a conversation and allow it to bubble.
        val shortcutInfo = ShortcutInfoCompat.Builder(context, shortcutId)
            .setShortLabel(senderName)
            .setLongLabel("$senderName ($orderNumber)")
            .setIcon(avatarIcon)
            .setIntent(shortcutIntent)
            .setPerson(counterpartyPerson)
            .setCategories(setOf("android.shortcut.conversation"))
            .setLongLived(true)
            .build()

        // If publishing fails, the notification is still posted, but it may lose its conversation
        // and bubble treatment.
        try {
            ShortcutManagerCompat.pushDynamicShortcut(context, shortcutInfo)
        } catch (e: Throwable) {
            // Shortcut publishing failures are ignored
        }

        // Configure Bubble Metadata targeted to the custom Bubble View window
        val bubbleIntent = Intent(context, P2pBubbleActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            putExtra("order_id", orderId)
            putExtra("order_number", orderNumber)
            putExtra("counterparty_name", senderName)
            putExtra("counterparty_id", senderId)
        }
        // Request codes are orderId hashed, plus 101 for the reply and plus 202 for the content
        // intent. This keeps an order's three PendingIntents distinct, while FLAG_UPDATE_CURRENT
        // refreshes their extras on every rebuild.
        val bubblePendingIntent = PendingIntent.getActivity(
            context,
            orderId.hashCode(),
            bubbleIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        // The bubble starts collapsed, and the normal shade notification stays visible alongside
        // it.
        val bubbleMetadata = NotificationCompat.BubbleMetadata.Builder(bubblePendingIntent, avatarIcon)
            .setDesiredHeight(600)
            .setAutoExpandBubble(false)
            .setSuppressNotification(false)
            .build()

        // Inline direct reply action (keyboard typing right inside shade)
        val remoteInput = RemoteInput.Builder(KEY_TEXT_REPLY)
            .setLabel("Reply to $senderName...")
            .build()

        val replyIntent = Intent(context, P2pDirectReplyReceiver::class.java).apply {
            action = ACTION_P2P_DIRECT_REPLY
            putExtra("order_id", orderId)
            putExtra("order_number", orderNumber)
            putExtra("sender_name", senderName)
            putExtra("sender_id", senderId)
            putExtra("notification_id", notificationId)
            putExtra("conversation_source", conversationSource)
        }
        // The reply PendingIntent must be mutable so the system can add the typed RemoteInput text
        // under KEY_TEXT_REPLY to the broadcast.
        val replyPendingIntent = PendingIntent.getBroadcast(
            context,
            orderId.hashCode() + 101,
            replyIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )

        // The reply is handled by a broadcast, so the action declares that it shows no UI. The
        // reply semantic lets the system and companion devices recognise it as a reply action.
        val replyAction = NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_send,
            "Reply",
            replyPendingIntent
        )
            .addRemoteInput(remoteInput)
            .setAllowGeneratedReplies(true)
            .setSemanticAction(NotificationCompat.Action.SEMANTIC_ACTION_REPLY)
            .setShowsUserInterface(false)
            .build()

        // Tapping the notification opens the order screen
        val escrowIntent = Intent(context, MainActivity::class.java).apply {
            action = Intent.ACTION_VIEW
            data = Uri.parse("cyvivio://$safeSource/order/$orderId")
            putExtra("order_id", orderId)
            putExtra("order_number", orderNumber)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // The content intent only opens an activity, so it can be immutable; its data URI matches
        // the one on the shortcut intent.
        val escrowPendingIntent = PendingIntent.getActivity(
            context,
            orderId.hashCode() + 202,
            escrowIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Large icon from the launcher resource
        val largeIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher_round)

        // Build the final high-priority Notification
        val channelToUse = if (conversationSource == "marketplace") MARKETPLACE_CHANNEL_ID else CHANNEL_ID
        // The channel chosen here must match the one createNotificationChannel created for the
        // same source; PRIORITY_HIGH only affects devices older than O, where channels do not
        // exist.
        val builder = NotificationCompat.Builder(context, channelToUse)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(largeIcon)
            .setStyle(messagingStyle)
            .setShortcutId(shortcutId)
            .setBubbleMetadata(bubbleMetadata)
            .setContentIntent(escrowPendingIntent)
            .addAction(replyAction)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setOnlyAlertOnce(onlyAlertOnce)
            .setColor(Color.parseColor("#F5A623"))
        val notification = builder.build()

        // Catching errors here means a post that fails never throws back into the push-handling
        // code that called in.
        try {
            NotificationManagerCompat.from(context).notify(notificationId, notification)
        } catch (e: Throwable) {
            // Posting failures are ignored
        }
    }

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The key depends only on orderId, so p2p and marketplace conversations that share an orderId
     * also share one history. A missing or unparsable value yields an empty array.
     */
    internal fun getCachedMessages(context: Context, orderId: String): JSONArray {
        val prefs = getPrefs(context)
        val key = "order_$orderId"
        val raw = prefs.getString(key, "[]")
        return try {
            JSONArray(raw ?: "[]")
        } catch (e: Throwable) {
            JSONArray()
        }
    }

    /**
     * Performs a read-append-trim-write cycle on the whole stored array. Example: with 25 stored
     * entries, appending one gives size 26, so startIndex is 1 and indices 1 to 25 are kept,
     * dropping the oldest. The sender field is stored but buildAndNotify does not read it.
     */
    private fun saveMessageToCache(
        context: Context,
        orderId: String,
        sender: String,
        text: String,
        time: Long,
        isSelf: Boolean
    ) {
        val cache = getCachedMessages(context, orderId)
        val msg = JSONObject().apply {
            put("sender", sender)
            put("text", text)
            put("time", time)
            put("isSelf", isSelf)
        }
        cache.put(msg)

        // Keep only the latest 25 messages per order
        val slicedCache = JSONArray()
        val size = cache.length()
        val startIndex = if (size > 25) size - 25 else 0
        for (idx in startIndex until size) {
            val item = cache.optJSONObject(idx)
            if (item != null) slicedCache.put(item)
        }

        getPrefs(context).edit().putString("order_$orderId", slicedCache.toString()).apply()
    }
}
