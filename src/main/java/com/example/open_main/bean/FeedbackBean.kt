package com.example.open_main.bean

/**
 * Reply of commitFeedback: code 200 when the feedback was stored, else msg says why not.
 */
class FeedbackBean(val code: Int = 0, val msg: String? = null)
