/*
 * A class with no fields or members, so its instances carry no data.
 */
package com.example.open_main.bean

class TopicItemBean
