package com.example.common.util

import com.example.common.bean.TestQuestionThreeVO
import org.json.JSONObject

/**
 * Turns a speech evaluation into HTML: each word in blue when its score in result.words reaches 60
 * percent of the top mark, red below. Read items colour their own text; open answers (type 3)
 * colour the key words they were scored on.
 */
object WordConfig {

    @JvmStatic
    fun getTitleText(json: JSONObject?, total: Double, item: TestQuestionThreeVO): String = getTitleText(json, total, item, 3)

    @JvmStatic
    fun getTitleText(json: JSONObject?, scale: Double, item: TestQuestionThreeVO, type: Int): String {
        val words = json?.optJSONObject("result")?.optJSONArray("words") ?: return item.questionDescribe
        val tokens = if (type == 3) List(words.length()) { words.getJSONObject(it).optString("word") } else item.questionDescribe.ifEmpty { item.standardAnswer }.split(" ")
        var wordIndex = 0
        return tokens.joinToString(" ") { token ->
            val word = if (token.any { it.isLetterOrDigit() }) words.optJSONObject(wordIndex++) else null
            if (word == null) token
            else "<font color='" + (if (word.optDouble("score") * 100 >= 60 * scale) "#44A6FF" else "#FF3838") + "'>" + token + "</font>"
        }
    }
}
