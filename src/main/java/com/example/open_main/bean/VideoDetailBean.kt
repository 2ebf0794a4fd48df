package com.example.open_main.bean

data class VideoDetailBean(
    val code: Int = 0,
    val data: Data = Data()
) {
    /**
     * The introduction of a video course: its uploader, title, learner count and audience.
     */
    data class Data(
        val userAvatar: String = "",
        val createName: String = "",
        val createTime: String = "",
        val tutorialName: String = "",
        val times: String = "",
        val tutorialIntroduct: String = "",
        val applyGroup: String = ""
    )
}
