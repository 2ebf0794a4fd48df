package com.example.open_main.bean

/**
 * Reply of commitFeedback; the app only needs to know that it arrived.
 */
class FeedbackBean
