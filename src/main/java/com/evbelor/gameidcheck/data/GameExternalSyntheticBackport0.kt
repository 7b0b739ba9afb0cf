package com.evbelor.gameidcheck.data

// Kelas kosong hasil desugaring
class `Game$$ExternalSyntheticBackport0`
