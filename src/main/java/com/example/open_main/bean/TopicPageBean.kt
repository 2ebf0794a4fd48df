/*
 * Holds a page's title, content text and TopicItemBean list, all mutable.
 */
package com.example.open_main.bean

data class TopicPageBean(
    var title: String,
    var content: String,
    var data:List<TopicItemBean>
)
