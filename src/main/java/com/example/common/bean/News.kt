package com.example.common.bean

import org.litepal.crud.LitePalSupport

/**
 * The LitePal model that Comment belongs to.
 */
class News : LitePalSupport()
