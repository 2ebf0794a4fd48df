package com.example.open_main.bean

/**
 * refreshToken answers with the same token and student as login, so open_main uses login's bean
 * under its own name.
 */
typealias UserInfoBean = com.example.login.bean.UserInfoBean
