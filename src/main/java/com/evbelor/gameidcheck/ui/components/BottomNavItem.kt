/*
 * Pairs a bottom navigation label with the route it opens.
 */
package com.evbelor.gameidcheck.ui.components

data class BottomNavItem(
    val label: String,
    val route: String
)
