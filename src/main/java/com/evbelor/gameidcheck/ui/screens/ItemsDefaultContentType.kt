package com.evbelor.gameidcheck.ui.screens

// Maps a lazy list index to the content type of the item at that index.
class ItemsDefaultContentType(
    val contentType: (Any) -> Any?,
    val items: List<Any>
) : (Int) -> Any? {
    /**
     * Index must lie within items; equal types let items share compositions.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
