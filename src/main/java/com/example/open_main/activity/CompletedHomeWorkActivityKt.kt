package com.example.open_main.activity

import android.content.ContentProvider

/**
 * ContentProvider extension that always returns false.
 */
fun ContentProvider.asl() :Boolean{
    return false
}
