package com.example.open_main.bean

import androidx.recyclerview.widget.RecyclerView
import com.example.common.bean.TestQuestionThreeVO

/**
 * One page of homework questions: type is the topicType the page shows, data its small questions.
 * testadapter is the page's question list adapter, kept so the page can be redrawn.
 */
data class HomeWorkSmallTransBean(
    val type: String,
    val data: List<TestQuestionThreeVO>
) {
    var testadapter: RecyclerView.Adapter<*>? = null
}
