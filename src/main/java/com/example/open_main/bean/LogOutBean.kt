package com.example.open_main.bean

/**
 * Reply of logout; the app only needs to know that it arrived.
 */
class LogOutBean
