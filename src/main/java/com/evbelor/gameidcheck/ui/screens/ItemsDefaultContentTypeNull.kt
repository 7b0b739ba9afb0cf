package com.evbelor.gameidcheck.ui.screens

// Default content type for lazy items: always null.
object ItemsDefaultContentTypeNull : (Any?) -> Any? {
    /**
     * Ignores its argument, so all items share one reusable content type.
     */
    override fun invoke(value: Any?): Any? = null
}
