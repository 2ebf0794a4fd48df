package com.example.open_main.bean

/**
 * The reply of getuserInfo is the same account reply that login reads, so open_main uses login's
 * bean under its own name.
 */
typealias BaseUserInfoBean = com.example.login.bean.BaseUserInfoBean
