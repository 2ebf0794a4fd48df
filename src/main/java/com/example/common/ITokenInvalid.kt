package com.example.common

/**
 * 标记自己处理登录失效的页面（登录页）：这类页面在最上层时，403 不再跳转到登录页。
 */
interface ITokenInvalid
