/*
 * Points the intent at T and starts it; a passed intent is changed in place.
 */
package com.example.common.util

import android.content.Context
import android.content.Intent

inline fun <reified T> Context.jumptoActivity(intent: Intent = Intent()) {
    intent.setClass(this, T::class.java)
    startActivity(intent)
}
