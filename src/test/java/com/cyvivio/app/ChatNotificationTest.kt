/*
 * Drives the chat notification path on Robolectric. Push payloads go through OneSignalPush to the
 * notification extension named in the manifest, which must post one messaging-style notification
 * per order. Its direct-reply action is fired back through its pending intent. ReplyBackend's HTTP
 * server, on a free local port, receives the replies; its base URL and the auth token are written
 * to the same shared preferences before each reply. Reply work finishes on a background thread, so
 * backend and log checks poll through await.
 */
package com.cyvivio.app

import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.content.pm.ShortcutManagerCompat
import backend.ReplyBackend
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ChatNotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!
    private val storage get() = app.getSharedPreferences("cyvivio_storage", Context.MODE_PRIVATE)
    private lateinit var backend: HttpServer

    @Before
    fun startBackend() {
        // messages is static and shared by every test in the JVM, so it is emptied first.
        // Otherwise a reply from an earlier test could satisfy backendMessage.
        ReplyBackend.messages.clear()
        // Port 0 lets the system pick a free port, and the real port is read back from the server
        // address for the stored base URL.
        backend = ReplyBackend.start(0)
        storage.edit().putString("cyvivio_api_base_url", "http://127.0.0.1:${backend.address.port}").apply()
    }

    @After
    fun stopBackend() = backend.stop(0)

    /**
     * Fills the fields OneSignal keeps under custom.a for order 42 with sender id 7. Map plus lets
     * extra entries replace these; for example, mapOf("order_id" to "") blanks the order id.
     */
    private fun push(type: String, extra: Map<String, Any> = emptyMap()) = OneSignalPush.deliver(
        app,
        JSONObject().put("title", "Bob").put("alert", "Hello")
            .put("custom", JSONObject().put("a", JSONObject(mapOf("type" to type, "order_id" to "42",
                "order_number" to "#42", "sender_name" to "Bob", "sender_id" to "7", "message" to "Hello") + extra)))
    )

    /**
     * Looks up the id taken from the hashCode of "p2p_" plus the order id. The result is null when
     * nothing was posted for order 42.
     */
    private fun posted() = shadowOf(notifications).getNotification("p2p_42".hashCode())

    /** The conversation as shown: sender, then text; a message without a person is the user's. */
    private fun conversation(): List<String> {
        // Reads the style back out of the posted notification's extras, so the check covers what
        // was actually attached to it.
        val style = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(posted())!!
        return style.messages.map { "${(it.person ?: style.user).name}: ${it.text}" }
    }

    private fun reply(text: String) {
        // The first action is treated as the reply. The text goes under key_text_reply, the result
        // key the channel test checks, and the pending intent is sent with that fill-in intent.
        val action = posted().actions[0]
        val results = Intent()
        RemoteInput.addResultsToIntent(action.remoteInputs, results, Bundle().apply { putCharSequence("key_text_reply", text) })
        action.actionIntent.send(app, 0, results)
        // Idling the main looper delivers the action. The receiver's background work may still be
        // running afterwards, so later checks go through await.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits until the reply receiver's background thread has done what [done] finds. */
    private fun <T> await(done: () -> T?): T {
        // Polls every 20 ms for up to ten seconds and returns the first non-null result. A timeout
        // throws an AssertionError and fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the reply receiver did not get that far")
    }

    /**
     * Matches stored messages by text alone, so each reply in a test needs its own text.
     */
    private fun backendMessage(text: String) = await { ReplyBackend.messages.firstOrNull { it["message"] == text } }

    @Test
    fun chatPushBecomesAConversationNotification() {
        val event = push("p2p_chat_message")
        // isPreventDefault being true means the extension stopped OneSignal's own display of the
        // push.
        assertTrue(event.isPreventDefault)
        assertEquals(P2pNotificationHelper.CHANNEL_ID, posted().channelId)
        assertEquals(listOf("Bob: Hello"), conversation())
    }

    @Test
    fun pushDataWithoutMessageOrSenderTakesThemFromTheNotification() {
        // Only type and order id are sent. The expected line shows the sender taken from the title
        // and the text from the alert.
        OneSignalPush.deliver(app, JSONObject().put("title", "Bob").put("alert", "Hello")
            .put("custom", JSONObject().put("a", JSONObject().put("type", "chat_message").put("order_id", "42"))))
        assertEquals(listOf("Bob: Hello"), conversation())
    }

    @Test
    fun conversationNotificationHasChannelShortcutBubbleReplyAndTap() {
        // Two messages for the same order, at times 1000 and 2000, must merge into one
        // notification listing both in that order.
        P2pNotificationHelper.showMessagingNotification(app, "42", "#42", "Bob", "7", "First", 1000L)
        P2pNotificationHelper.showMessagingNotification(app, "42", "#42", "Bob", "7", "Second", 2000L)
        val notification = posted()

        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("p2p_chat_channel").importance)
        assertEquals(listOf("Bob: First", "Bob: Second"), conversation())
        // The notification's shortcut id must also exist as a dynamic shortcut, which the
        // conversation and bubble rely on.
        assertEquals("p2p_order_convo_42", notification.shortcutId)
        assertTrue(ShortcutManagerCompat.getDynamicShortcuts(app).any { it.id == "p2p_order_convo_42" })
        // The bubble intent must target P2pBubbleActivity, which reads the order extras shown in
        // its header.
        assertEquals(P2pBubbleActivity::class.java.name, shadowOf(notification.bubbleMetadata!!.intent).savedIntent.component!!.className)
        assertEquals("key_text_reply", notification.actions[0].remoteInputs[0].resultKey)
        // A tap must open MainActivity with a deep link naming order 42.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals("cyvivio://p2p/order/42", tap.dataString)
    }

    @Test
    fun directReplyShowsAsYouAndIsPostedWithTheStoredToken() {
        // The stored token must be sent with the reply. The reply must also appear in the
        // conversation as the user's own message, since it carries no person.
        storage.edit().putString("cyvivio_auth_token", "token-1").apply()
        push("p2p_chat_message")
        reply("On my way")

        assertEquals(listOf("Bob: Hello", "You: On my way"), conversation())
        assertEquals(
            mapOf("source" to "p2p", "orderId" to "42", "token" to "token-1", "message" to "On my way"),
            backendMessage("On my way")
        )
    }

    @Test
    fun bubbleOpensTheConversationForTheOrder() {
        push("chat_message")
        // Sending the bubble intent records it as the next started activity. That intent is then
        // built into a real P2pBubbleActivity so its views can be read.
        posted().bubbleMetadata!!.intent!!.send()
        val bubble = Robolectric.buildActivity(P2pBubbleActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The content view's first child is the LinearLayout set in onCreate; child 0 is the
        // header and child 1 the message lines.
        val views = bubble.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout
        assertEquals("Bob (#42)", (views.getChildAt(0) as TextView).text)
        assertEquals("Bob: Hello", (views.getChildAt(1) as TextView).text)
    }

    @Test
    fun channelFactoryBuildsTheChannel() {
        val channel = NotificationChannelFactory.createNotificationChannel("orders", "Orders", NotificationManager.IMPORTANCE_LOW)
        assertEquals(listOf("orders", "Orders", NotificationManager.IMPORTANCE_LOW), listOf(channel.id, channel.name, channel.importance))
    }

    @Test
    fun pushesThatAreNotShown() {
        // A cached user whose id equals the push's sender id 7 marks the message as the user's
        // own. The push is still consumed, but nothing is posted.
        storage.edit().putString("cyvivio_cached_user", """{"id":"7"}""").apply()
        assertTrue(push("p2p_chat_message").isPreventDefault)
        assertNull(posted())

        // With the cached user removed, a blank order id or a blank message must also be consumed
        // without posting anything.
        storage.edit().remove("cyvivio_cached_user").apply()
        assertTrue(push("p2p_chat_message", mapOf("order_id" to "")).isPreventDefault)
        assertTrue(push("p2p_chat_message", mapOf("message" to "")).isPreventDefault)
        assertTrue(notifications.activeNotifications.isEmpty())

        // A type that is not a chat message is left to OneSignal, with no preventDefault, and
        // posts nothing here.
        assertFalse(push("wallet_deposit").isPreventDefault)
        assertTrue(notifications.activeNotifications.isEmpty())
    }

    @Test
    fun marketplaceUsesItsOwnChannelAndEndpoint() {
        storage.edit().putString("cyvivio_auth_token", "token-1").apply()
        // A marketplace push must use its own channel, and its reply must go to the marketplace
        // path, which the backend records as source.
        push("marketplace_chat_message")
        assertEquals(P2pNotificationHelper.MARKETPLACE_CHANNEL_ID, posted().channelId)
        reply("Shipped")
        assertEquals("marketplace", backendMessage("Shipped")["source"])
    }

    @Test
    fun cacheKeepsTheLatest25MessagesPerOrder() {
        // 27 messages for one order: the oldest two are dropped, so 25 remain, starting at m3.
        for (i in 1..27) P2pNotificationHelper.showMessagingNotification(app, "42", "#42", "Bob", "7", "m$i")
        val cached = P2pNotificationHelper.getCachedMessages(app, "42")
        assertEquals(25, cached.length())
        assertEquals("m3", cached.getJSONObject(0).getString("text"))
    }

    @Test
    fun withoutAStoredTokenTheReplyIsNotPosted() {
        // With no stored token, the receiver must log a warning under P2pDirectReply instead of
        // posting. await waits for that log because it comes from the background thread.
        push("p2p_chat_message")
        reply("Not sent")
        val warning = await { ShadowLog.getLogsForTag("P2pDirectReply").firstOrNull() }
        assertTrue(warning.msg.startsWith("No cyvivio_auth_token"))
        assertTrue(ReplyBackend.messages.isEmpty())
    }
}
