/*
 * A Promise that stores whichever resolve or reject call came last. settled tells a null resolve
 * apart from no answer at all. The three-argument reject drops the throwable.
 */
package com.cyvivio.app

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap

/** Records how a module answered JS. */
class TestPromise : Promise {
    var settled = false
    var value: Any? = null
    var code: String? = null
    var message: String? = null

    val map: Map<String, Any?> get() = (value as WritableMap).toHashMap()

    override fun resolve(value: Any?) {
        settled = true
        this.value = value
    }

    override fun reject(code: String, message: String?) {
        settled = true
        this.code = code
        this.message = message
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
}
