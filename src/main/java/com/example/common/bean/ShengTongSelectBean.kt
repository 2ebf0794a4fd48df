/*
 * Models one recognition response as immutable nested data classes: the outer bean holds
 * identifiers, the audio URL, reference text, an eof flag, the Params used and the Result. Params
 * groups App, Audio, Request and Vad, and Result lists Word entries.
 */
package com.example.common.bean

/**
 * Every property is non-null and has no default, so each value must be supplied when constructing.
 */
data class ShengTongSelectBean(
    val applicationId: String,
    val audioUrl: String,
    val dtLastResponse: String,
    val eof: Int,
    val params: Params,
    val recordId: String,
    val refText: String,
    val result: Result,
    val tokenId: String
) {
    data class Params(
        val app: App,
        val audio: Audio,
        val coreProvideType: String,
        val protocol: String,
        val request: Request,
        val soundIntensityEnable: Int,
        val vad: Vad
    )

    /**
     * The overall confidence sits beside a separate per-Word confidence in words.
     */
    data class Result(
        val confidence: Double,
        val kernel_version: String,
        val recognition: String,
        val resource_version: String,
        val words: List<Word>
    )

    data class App(
        val applicationId: String,
        val sig: String,
        val timestamp: String,
        val userId: String
    )

    data class Audio(
        val audioType: String,
        val channel: Int,
        val compress: String,
        val sampleBytes: Int,
        val sampleRate: Int
    )

    /**
     * refText and tokenId also appear on the outer bean, and nothing here checks that the two
     * copies agree.
     */
    data class Request(
        val agegroup: Int,
        val attachAudioUrl: Int,
        val coreType: String,
        val dict_type: String,
        val getParam: Int,
        val mode: String,
        val output_rawtext: Int,
        val paragraph_need_word_score: Int,
        val phoneme_diagnosis: Int,
        val phoneme_output: Int,
        val precision: Double,
        val realtime_feedback: Int,
        val refText: String,
        val scale: Double,
        val slack: Int,
        val tokenId: String
    )

    data class Vad(
        val ref_length: Int,
        val seek: Int
    )

    data class Word(
        val confidence: Double,
        val word: String
    )
}
