/*
 * Exception carrying a code and an optional user-facing text beside the ordinary message.
 */
package com.example.common.core.exception

class ApiException: Exception {

    var code: String
    /**
     * JvmName renames the property getter so it does not clash with getDisplayMessage() on the
     * JVM.
     */
    @get:JvmName("displayMessageValue") var displayMessage: String? = null
    fun getDisplayMessage(): String? = displayMessage

    constructor(code: String, displayMessage: String?) : super() {
        this.code = code
        this.displayMessage = displayMessage
    }

    constructor(code: String, message: String, displayMessage: String) : super(message) {
        this.code = code
        this.displayMessage = displayMessage
    }
}
