package com.example.open_main.adapter

/** System messages show as the notification messages do. */
typealias MessageOfSystemAdapter = com.example.open_teach.massage.adapters.MessageOfNotifyAdapter
