package com.example.open_main.adapter

import android.app.Activity
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.player.ExoPlayer
import com.example.common.util.FileUtils
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.common.util.WordConfig
import com.example.main.R
import com.example.open_main.util.Event
import com.example.open_main.util.SoundTestUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * The small questions of one page. In the read-along player (no exam type set) a tap selects a
 * sentence and asks the player to play it. In a paper (examType of TestMainPageAdapter) each
 * question plays its audio, through ExoPlayer when a lifecycle owner is given; in a test (0) or a
 * wrong-question retest (3) the student answers by tapping an option (its key goes to
 * studentAnswers) or by a recording that SoundTestUtil scores: a score under 60 percent of the top
 * mark counts as wrong, a choice counts only when its key is the standard answer. A score shows
 * once the question is answered in this attempt (a reset sets correctType back to 0).
 */
class TestTopicAdapter : BaseQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(R.layout.item_test_topic) {
    var lifecycleOwner: LifecycleOwner? = null
    var activity: Activity? = null
    private var examType = -1
    private var ecShow = false
    private val soundPlayer = SoundPlayer.getInstance()
    private val soundRecorder = SoundRecorder()

    fun setExamType(type: Int) {
        examType = type
    }

    fun isEcShow(): Boolean = ecShow

    fun setEcShow(ecShow: Boolean) {
        this.ecShow = ecShow
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        val answered = item.hasresult && item.correctType != 0
        val title = if (answered && item.testResult.isNotEmpty()) item.testResult else item.questionDescribe
        holder.setText(R.id.topic_title, Html.fromHtml((if (item.sort > 0) "${item.sort}. " else "") + title))
        holder.setText(R.id.topic_translate, item.translate)
        holder.setGone(R.id.topic_translate, !ecShow || item.translate.isEmpty())
        val options = holder.getView<LinearLayout>(R.id.topic_options)
        options.removeAllViews()
        for ((row, four) in item.testQuestionFourList.withIndex()) {
            options.addView(TextView(context).apply {
                text = four.option
                textSize = 14f
                setPadding(12, 10, 12, 10)
                setTextColor(if (four.isselected) 0xFF44A6FF.toInt() else 0xFF555555.toInt())
                setBackgroundColor(if (four.isselected) 0xFFE3F1FF.toInt() else 0)
                if (examType == 0 || examType == 3) setOnClickListener { choose(item, row) }
            })
        }
        holder.setGone(R.id.topic_options, item.testQuestionFourList.isEmpty())
        holder.setBackgroundColor(R.id.topic_layout, if (item.isSelected) 0xFFE3F1FF.toInt() else 0xFFFFFFFF.toInt())
        holder.setGone(R.id.topic_play, examType == -1 || item.mp3Url.isEmpty())
        holder.setText(R.id.topic_play, if (item.isplayvoice) "暂停" else "播放")
        holder.setGone(R.id.topic_record, examType != 0 && examType != 3)
        holder.setText(R.id.topic_record, if (item.issrecord) "点击结束录音" else "录音")
        holder.setGone(R.id.topic_score, !answered)
        holder.setText(R.id.topic_score, item.studentFraction.toString() + "分")
        holder.setTextColor(R.id.topic_score, if (item.correctType == 1) 0xFF44A6FF.toInt() else 0xFFFF3838.toInt())
        holder.itemView.setOnClickListener { if (examType == -1) select(item) }
        holder.getView<View>(R.id.topic_play).setOnClickListener { play(item) }
        holder.getView<View>(R.id.topic_record).setOnClickListener { record(item) }
    }

    private fun select(item: TestQuestionThreeVO) {
        for (vo in data) {
            vo.isSelected = vo === item
        }
        notifyDataSetChanged()
        EventBus.getDefault().post(com.example.common.util.Event.PlayOrRePlayEvent(item))
    }

    /** A tapped option is the answer: its key, scored against the standard answer like a spoken choice. */
    private fun choose(item: TestQuestionThreeVO, row: Int) {
        item.testQuestionFourList.forEachIndexed { index, four -> four.isselected = index == row }
        item.studentAnswers = SoundTestUtil.optionKey(row)
        item.studentMp3Url = ""
        choice(item, item.studentAnswers, item.fraction)
        notifyDataSetChanged()
    }

    private fun play(item: TestQuestionThreeVO) {
        val playing = item.isplayvoice
        setalltodefault()
        if (playing) return
        EventBus.getDefault().post(Event.CloseNotThis(this))
        item.isplayvoice = true
        val callBack = object : SoundPlayer.PlayCallBack {
            override fun getProGress(progress: Long?) {}
            override fun getDuration(duration: Int) {}
            override fun end() = stopped()
            override fun error() = stopped()
            private fun stopped() {
                item.isplayvoice = false
                notifyDataSetChanged()
            }
        }
        if (lifecycleOwner != null) ExoPlayer.startPlayer(item.mp3Url, lifecycleOwner, callBack)
        else soundPlayer.startPlaying(item.mp3Url, false, callBack)
        notifyDataSetChanged()
    }

    private fun record(item: TestQuestionThreeVO) {
        val name = "topic" + item.createDate + item.httpid + item.mp3TimeLength
        if (!item.issrecord) {
            setalltodefault()
            EventBus.getDefault().post(Event.CloseNotThis(this))
            item.issrecord = true
            soundRecorder.startRecording(name)
        } else {
            item.issrecord = false
            soundRecorder.stopRecording()
            SoundTestUtil.startTest(FileUtils.getRecordDir() + name + ".mp3", item, object : SoundTestUtil.ResultCallBack {
                override fun onResult(json: JSONObject?, type: Int) {
                    score(item, json!!, type)
                    notifyDataSetChanged()
                }
            })
        }
        notifyDataSetChanged()
    }

    private fun score(item: TestQuestionThreeVO, json: JSONObject, type: Int) {
        val result = json.getJSONObject("result")
        val scale = json.getJSONObject("params").getJSONObject("request").getDouble("scale")
        item.studentMp3Url = json.getString("audioUrl")
        if (type == 4) {
            choice(item, result.getString("recognition"), scale)
        } else {
            val top = if (type == 3) result.getDouble("rank") else scale
            val overall = result.getDouble("overall")
            answered(item, !(100 * overall / top < 60), overall)
            item.testResult = WordConfig.getTitleText(json, top, item, type)
        }
    }

    /** A choice, tapped or named in a recording, scores [points] when its key is the standard answer. */
    private fun choice(item: TestQuestionThreeVO, key: String, points: Double) {
        val right = key == item.standardAnswer
        answered(item, right, if (right) points else 0.0)
    }

    private fun answered(item: TestQuestionThreeVO, right: Boolean, fraction: Double) {
        item.correctType = if (right) 1 else 2
        item.studentFraction = fraction
        item.isAnsWerQuestion = true
        item.hasresult = true
    }

    /**
     * Stops this list's playback and recording and clears their flags.
     */
    fun setalltodefault() {
        soundRecorder.stopRecording()
        if (data.any { it.isplayvoice }) {
            if (lifecycleOwner != null) ExoPlayer.releasePlayer() else soundPlayer.stopPlaying()
        }
        for (vo in data) {
            vo.isplayvoice = false
            vo.issrecord = false
        }
        notifyDataSetChanged()
    }
}
