package com.example.open_main.bean

/**
 * One course of the video list.
 */
class VideoListBean
