package com.example.open_main.adapter

/** Homework messages show as the notification messages do. */
typealias MessageOfTaskAdapter = com.example.open_teach.massage.adapters.MessageOfNotifyAdapter
