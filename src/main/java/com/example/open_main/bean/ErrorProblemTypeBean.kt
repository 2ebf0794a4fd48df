/*
 * Pairs dateType with its display text and a mutable selection flag that defaults to false; the
 * flag sits in the primary constructor, so changing it changes equals and hashCode.
 */
package com.example.open_main.bean

data class ErrorProblemTypeBean(val dateType: String, val showStr: String,
var isSelected: Boolean = false)
