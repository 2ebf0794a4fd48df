/*
 * Immutable pair of a datatype string and the text shown for it.
 */
package com.example.open_main.bean

data class DownloadCenterBean(val datatype: String, val showStr: String)
