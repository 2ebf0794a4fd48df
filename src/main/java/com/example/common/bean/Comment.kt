/*
 * A LitePal-stored comment text linked to one News record.
 */
package com.example.common.bean

import org.litepal.crud.LitePalSupport

class Comment : LitePalSupport() {

    val id = 0

    lateinit var news: News
    lateinit var commentDesc: String
}
