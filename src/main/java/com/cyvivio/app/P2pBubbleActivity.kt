/*
 * Builds the bubble window from its launch intent. Order id, number and counterparty name come
 * from extras, each with a fallback. The order's messages are read from P2pNotificationHelper's
 * cache, and two stacked text views show a header and the joined lines.
 */
package com.cyvivio.app

import android.app.Activity
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The chat bubble's window for one order: the counterparty and the order's cached messages, one a
 * line.
 */
class P2pBubbleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing order_id becomes an empty id, and that empty id is still passed to the cache
        // lookup.
        val orderId = intent.getStringExtra("order_id") ?: ""
        val orderNumber = intent.getStringExtra("order_number") ?: "P2P Order"
        val counterpartyName = intent.getStringExtra("counterparty_name") ?: "Trader"

        val messages = P2pNotificationHelper.getCachedMessages(this, orderId)
        // Entries that are not JSON objects are dropped. optString gives an empty string for a
        // missing sender or text, so such an entry still prints a line.
        val lines = (0 until messages.length()).mapNotNull { messages.optJSONObject(it) }
            .joinToString("\n") { "${it.optString("sender")}: ${it.optString("text")}" }

        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(this@P2pBubbleActivity).apply { text = "$counterpartyName ($orderNumber)" })
            addView(TextView(this@P2pBubbleActivity).apply { text = lines })
        })
    }
}
