package com.evbelor.gameidcheck.ui.screens

// Maps a lazy list index to the key of the item at that index.
class ItemsDefaultKey(
    val key: (Any) -> Any,
    val items: List<Any>
) : (Int) -> Any {
    /**
     * Index must lie within items; Compose rejects duplicate keys across items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
