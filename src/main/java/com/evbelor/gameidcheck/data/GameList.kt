/*
 * Holds a fixed, read-only catalogue of the supported games, pairing each display name with an
 * endpoint path that starts with a slash.
 */
package com.evbelor.gameidcheck.data

// Singleton object untuk menyimpan daftar game
object GameList {
    /**
     * Entries given no flags default both to false, so Mobile Legends is the only game needing a
     * server, and LifeAfter, Magic Chess: Go Go and Punishing: Gray Raven take an optional one.
     */
    val games = listOf(
        Game("Mobile Legends", "/ml", hasServer = true, serverRequired = true),
        Game("Free Fire", "/ff"),
        Game("Call Of Duty Mobile", "/cod"),
        Game("Arena of Valor", "/aov"),
        Game("Genshin Impact", "/gi"),
        Game("Honkai Impact 3rd", "/hi"),
        Game("Honkai: Star Rail", "/hsr"),
        Game("Zenless Zone Zero", "/zzz"),
        Game("LifeAfter", "/la", hasServer = true, serverRequired = false),
        Game("Love and Deepspace", "/ld"),
        Game("Magic Chess: Go Go", "/mcgg", hasServer = true, serverRequired = false),
        Game("Point Blank", "/pb"),
        Game("Punishing: Gray Raven", "/pgr", hasServer = true, serverRequired = false),
        Game("Sausage Man", "/sm"),
        Game("Super Sus", "/sus"),
        Game("Valorant", "/valo")
    )
}
