/*
 * Robolectric tests of reading, listening and speaking practice, the spoken exam and the
 * first-exam guide. setUp gives every media source with an address a fixed duration of two seconds
 * and logs in a fixed student. Each recording test first passes its phrase to SpeechEvaluator.say.
 * Timing tests move the main looper's clock with idle, so playback, preparation and answer
 * countdowns end at known moments. Rows are reached through holder, which scrolls to a row, lays
 * the list out and returns its BaseViewHolder. The Submits and Details subscribers count events on
 * the default EventBus and are unregistered in finally.
 */
package com.example.open_main.activity

import android.Manifest
import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.common.util.SoundRecorder
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.adapter.TestTopicAdapter
import com.example.open_main.adapter.TestWordPageAdapter
import com.example.open_main.adapter.TestWordAdapter
import com.example.open_main.util.Event
import com.example.support.Backend
import com.example.support.lastToast
import com.example.support.loadMore
import com.example.support.nextStarted
import com.example.support.shownDialog
import com.example.support.textsOf
import com.example.support.rowsOf
import com.example.support.waitUntil
import com.google.gson.JsonParser
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.net.URL
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import speech.SpeechEvaluator
import java.time.Duration

/** Reading, listening, speaking, the spoken exam and the first-exam guide. */
@RunWith(RobolectricTestRunner::class)
class SpeakingJobsTest {
    private val server = Backend.server

    @Before
    fun setUp() {
        // Every sound at an address lasts two seconds; as on a device, an empty address plays nothing.
        ShadowMediaPlayer.setMediaInfoProvider { if (it == DataSource.toDataSource("")) null else ShadowMediaPlayer.MediaInfo(2000, 0) }
        loginStudent("13800000001", create = false)
        // Every test starts from an empty phrase and sets its own before recording.
        SpeechEvaluator.say("")
    }

    /**
     * Moves the main looper's clock forward and runs every task that falls due; idle(0) runs only
     * what is due now.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Scrolls, idles so the scroll runs, then measures and lays out at a fixed 1000 by 8000 so the
     * row at position has a holder. The cast throws if none was found.
     */
    private fun holder(list: RecyclerView, position: Int): BaseViewHolder {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 8000)
        return list.findViewHolderForAdapterPosition(position) as BaseViewHolder
    }

    /** The word list of question 1003 (paper 102), the way a unit list opens a reader. */
    private fun articleIntent() = Intent().putExtra("testQuestionOneId", "1003").putExtra("title", "单词跟读")
        .putExtra("testPaperId", 102).putExtra("type", 22).putExtra("titleDescribe", "").putExtra("classificationOneType", 1)

    /** The recorder, as the player's 跟读录音 opens it. */
    private fun speakWord(): SpeakWordActivity {
        val player = Robolectric.buildActivity(PlayArticleActivity::class.java, articleIntent()).setup().get()
        player.findViewById<View>(R.id.record_btn).performClick()
        val activity = Robolectric.buildActivity(SpeakWordActivity::class.java, nextStarted(player)).setup().get()
        // Two rows means the word list of question 1003 has loaded into the recorder.
        waitUntil { rowsOf(activity.findViewById<RecyclerView>(R.id.list_question)) == 2 }
        return activity
    }

    /** Records [said] on word card [position] of the speaking list and waits for its score. */
    private fun speak(activity: SpeakWordActivity, position: Int, said: String): BaseViewHolder {
        val list = activity.findViewById<RecyclerView>(R.id.list_question)
        SpeechEvaluator.say(said)
        // A fresh holder is fetched for each tap, since a rebind after the first tap may hand the
        // row a different holder.
        holder(list, position).getView<View>(R.id.record_btn_layout).performClick()
        holder(list, position).getView<View>(R.id.waveLineView).performClick()
        // hasresult on the adapter's data item, not the view, marks that scoring has finished.
        waitUntil { (list.adapter as TestWordAdapter).data[position].hasresult }
        return holder(list, position)
    }

    @Test
    fun readingListsBooksArticlesAndSwitchesKind() {
        val activity = Robolectric.buildActivity(KeWaiReadActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.big_list)
        waitUntil { rowsOf(list) > 0 }
        assertTrue(textsOf(activity.findViewById(R.id.type_list)).contains("英语小故事"))
        // Opening a book on this account must only show the VIP toast.
        holder(list, 0).itemView.performClick()
        assertEquals("开通VIP后可阅读", lastToast())
        // a page more of this kind (it has no more), which the kind chosen next starts again from its first page
        loadMore(activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout))
        // There is no next page to wait for, so three rounds of sleep and idle let the load-more
        // reply arrive and be handled.
        repeat(3) { Thread.sleep(300); shadowOf(Looper.getMainLooper()).idle() }

        activity.findViewById<View>(R.id.right_btn).performClick()
        val chooser = nextStarted(activity)!!
        assertEquals(KeWaiReadTypeActivity::class.java.name, chooser.component!!.className)
        val type = Robolectric.buildActivity(KeWaiReadTypeActivity::class.java, chooser).setup().get()
        type.findViewById<View>(R.id.read_type_9).performClick()
        // Choosing a kind must retitle the reader and close the chooser.
        waitUntil { activity.findViewById<TextView>(R.id.titile).text == "时文阅读" }
        assertTrue(type.isFinishing)
        val articles = list.adapter as com.example.open_main.adapter.KeWaiReadItemAdapter
        // After the switch the lists must hold only the new kind's category and its single
        // article.
        waitUntil { textsOf(activity.findViewById(R.id.type_list)) == listOf("英语时文速递") && articles.data.map { it.title } == listOf("Robots at School") }
    }

    @Test
    fun articlePlaysSentencesAndAdvancesOnlyInAutoMode() {
        val activity = Robolectric.buildActivity(PlayArticleActivity::class.java, articleIntent()).setup().get()
        val adapter = activity.findViewById<RecyclerView>(R.id.list_question).adapter as TestTopicAdapter
        waitUntil { adapter.itemCount == 2 }
        activity.findViewById<View>(R.id.play_btn).performClick()
        // One second in, the first sentence is selected and playing.
        idle(1)
        assertTrue(adapter.data[0].isSelected && adapter.data[0].isplayvoice)
        // Each clip lasts two seconds, so by five seconds in, auto mode has moved on to the second
        // sentence.
        idle(4)
        assertTrue(adapter.data[1].isSelected && adapter.data[1].isplayvoice)

        activity.findViewById<View>(R.id.image_switch).performClick()
        // With the mode switched, a finished clip stays selected but stops instead of moving on.
        idle(5)
        assertTrue(adapter.data[1].isSelected && !adapter.data[1].isplayvoice)
        activity.findViewById<View>(R.id.pre_music).performClick()
        // Previous goes back one sentence and plays it whatever the mode.
        assertTrue(adapter.data[0].isSelected && adapter.data[0].isplayvoice)

        activity.findViewById<View>(R.id.ec_choose).performClick()
        // ec_choose toggles the translation that the adapter reports with isEcShow.
        assertTrue(adapter.isEcShow())
        activity.findViewById<View>(R.id.rank_btn).performClick()
        assertEquals(RankListActivity::class.java.name, nextStarted(activity)!!.component!!.className)

        // The article of the 课外阅读 list, opened as its row opens it, plays its one sentence.
        val article = Robolectric.buildActivity(PlayArticleActivity::class.java, Intent().putExtra("testQuestionOneId", "1007")
            .putExtra("title", "阅读短文，回答问题").putExtra("testPaperId", 105).putExtra("type", 3).putExtra("titleDescribe", "")
            .putExtra("classificationOneType", 8)).setup().get()
        val sentences = article.findViewById<RecyclerView>(R.id.list_question).adapter as TestTopicAdapter
        // The article of question 1007 has a single sentence row.
        waitUntil { sentences.itemCount == 1 }
        article.findViewById<View>(R.id.play_btn).performClick()
        idle(1)
        assertTrue(sentences.data[0].isplayvoice)
    }

    /** Plays the first clip of a player to its end, plays it again for a second, pauses and plays: where the bar then stands. */
    private fun replayPauseAndPlay(activity: Activity): Int {
        val bar = activity.findViewById<SeekBar>(R.id.play_progress)
        // the player's own button, below the bar: a word card has a play_btn of its own
        val play = (bar.parent.parent as View).findViewById<View>(R.id.play_btn)
        // The first tap plays the two-second clip; three seconds of clock take it past its end.
        play.performClick()
        idle(3)
        // After the replay runs for one second, the next two taps pause and then play again, and
        // 300 ms more pass before the bar is read.
        play.performClick()
        idle(1)
        play.performClick()
        play.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return bar.progress
    }

    @Test
    fun aReplayedClipPausedThenPlayedGoesOn() {
        // Checked both on the recorder and on the player in switched mode; at least 50 means the
        // bar was not reset on resume.
        assertTrue(replayPauseAndPlay(speakWord()) >= 50)
        val activity = Robolectric.buildActivity(PlayArticleActivity::class.java, articleIntent()).setup().get()
        waitUntil { rowsOf(activity.findViewById(R.id.list_question)) == 2 }
        activity.findViewById<View>(R.id.image_switch).performClick()
        assertTrue(replayPauseAndPlay(activity) >= 50)
    }

    @Test
    fun playNextAndPreviousBeforeTheListLoadsDoNothing() {
        val article = Intent().putExtra("testQuestionOneId", "1009").putExtra("title", "Robots at School").putExtra("type", 3)
        // Only create runs, so no list has loaded; the buttons must neither crash nor close the
        // screen.
        val player = Robolectric.buildActivity(PlayArticleActivity::class.java, article).create().get()
        for (button in listOf(R.id.play_btn, R.id.next_music, R.id.pre_music)) player.findViewById<View>(button).performClick()
        val recorder = Robolectric.buildActivity(SpeakWordActivity::class.java, article).create().get()
        recorder.findViewById<View>(R.id.play_btn).performClick()
        assertFalse(player.isFinishing || recorder.isFinishing)
    }

    @Test
    fun speakWordsScoresEachAndSubmits() {
        val activity = speakWord()
        val right = speak(activity, 0, "vacation")
        // The right word scores 5.0 and the wrong one 0.0; correctType is 1 for right and 2 for
        // wrong.
        assertTrue(textsOf(right.itemView).contains("5.0分"))
        val wrong = speak(activity, 1, "music")
        assertTrue(textsOf(wrong.itemView).contains("0.0分"))
        assertEquals(listOf(1, 2), (activity.findViewById<RecyclerView>(R.id.list_question).adapter as TestWordAdapter).data.map { it.correctType })

        activity.findViewById<View>(R.id.copy_text).performClick()
        // In the submit dialog the select_photo view is the submit choice, which closes the screen
        // and opens the ranking.
        shownDialog()!!.findViewById<View>(R.id.select_photo).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(RankListActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        // The stand-in keeps the app's 0 for the wrong word: it goes into the wrong-question bag, the right one does not.
        val count = URL(server.baseUrl() + "wrongBag/count").openConnection().apply { setRequestProperty("token", SPUtils.getInstance().getString("token")) }
        assertEquals(1, JsonParser.parseString(count.getInputStream().reader().readText()).asJsonObject.getAsJsonObject("data").get("keyWordNum").asInt)
    }

    @Test
    fun tappingAnotherWordStopsTheRecordingUnderWay() {
        val list = speakWord().findViewById<RecyclerView>(R.id.list_question)
        // Starts recording on card 0 and then taps card 1's background.
        holder(list, 0).getView<View>(R.id.record_btn_layout).performClick()
        holder(list, 1).getView<View>(R.id.layout_bg).performClick()
        // Reads private fields by reflection: a null recorder after the tap shows the recording
        // was stopped. Renaming either field breaks this test.
        val recorder = TestWordPageAdapter::class.java.getDeclaredField("soundRecorder").apply { isAccessible = true }.get(list.adapter)
        assertNull(SoundRecorder::class.java.getDeclaredField("recorder").apply { isAccessible = true }.get(recorder))
    }

    @Test
    fun savedSpeakingProgressComesBackOnReopen() {
        val first = speakWord()
        speak(first, 0, "vacation")
        first.findViewById<View>(R.id.copy_text).performClick()
        // take_photo in the dialog saves progress locally instead of submitting it.
        shownDialog()!!.findViewById<View>(R.id.take_photo).performClick()
        // The save's own message shows once it is done; the wait dialog shows before that.
        waitUntil { shownDialog()?.let { "保存成功" in textsOf(it.window!!.decorView) } == true }
        assertTrue(savedCount() > 0)

        val again = speakWord()
        // The reopened recorder must show card 0's saved score.
        val card = holder(again.findViewById(R.id.list_question), 0)
        assertEquals("5.0分", card.getView<TextView>(R.id.total_remark).text.toString())
    }

    /**
     * Counts scored questions across the whole local box, not only this paper.
     */
    private fun savedCount(): Long = com.example.common.util.ObjectBox.boxStore.boxFor(com.example.common.bean.TestQuestionThreeVO::class.java)
        .all.count { it.hasresult }.toLong()

    @Test
    fun speakingBackAsksToSaveOrGoOn() {
        val activity = speakWord()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        // select_photo goes on with the practice, and the screen must stay open.
        shownDialog()!!.findViewById<View>(R.id.select_photo).performClick()
        assertFalse(activity.isFinishing)
    }

    /**
     * Counts SubmitSuccess events while registered, so the exam test can tell whether a paper was
     * handed in twice.
     */
    class Submits {
        var count = 0

        @Subscribe
        fun on(event: com.example.common.util.Event.SubmitSuccess) {
            count++
        }
    }

    /**
     * The extra block runs after the defaults, so a test can add extras or overwrite them.
     */
    private fun manMachine(extra: Intent.() -> Unit = {}): ManMachineActivity {
        val intent = Intent().putExtra("testid", 103L).putExtra("type", 3).putExtra("passRate", "60")
            .putExtra("paperId", 103L).putExtra("classificationFourId", 34).putExtra("number", 1).apply(extra)
        return Robolectric.buildActivity(ManMachineActivity::class.java, intent).setup().get()
    }

    private fun pageAdapter(activity: ManMachineActivity) = activity.findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter

    private fun hint(activity: Activity) = activity.findViewById<TextView>(R.id.hint_text).text.toString()

    @Test
    fun backAsksBeforeLeavingAnExamButNotAPreview() {
        val activity = manMachine()
        activity.findViewById<View>(R.id.back_btn).performClick()
        // The dialog is shown through posted work, so the looper must run before shownDialog is
        // read.
        idle(0)
        val dialog = shownDialog() as AlertDialog
        assertTrue(textsOf(dialog.window!!.decorView).contains("是否退出当前考试？"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        idle(0)
        (shownDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(activity.isFinishing)

        // A preview has no dialog to answer: back closes it straight away.
        val preview = manMachine { putExtra("preview", true).putExtra("second", 60000) }
        preview.onBackPressed()
        assertTrue(preview.isFinishing)
    }

    @Test
    fun examPreparesRecordsForTheAnswerTimeScoresAndSubmits() {
        val submits = Submits()
        EventBus.getDefault().register(submits)
        try {
            // "ssss" is the value the guide stores when it ends, as
            // guideTurnsFourPagesThenStartsTheExam checks.
            SPUtils.getInstance().put("FIRST_EXAM", "ssss")
            // Recording and phone-state permissions are granted first, so no permission request
            // interrupts the exam.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
            val info = Robolectric.buildActivity(TestInfoActivity::class.java, Intent().putExtra("testPaperId", "34")).setup().get()
            waitUntil { info.findViewById<TextView>(R.id.title_type).text == "人机对话 模拟一" }
            info.findViewById<View>(R.id.start_exam).performClick()
            waitUntil { shadowOf(info).peekNextStartedActivity() != null }
            val activity = Robolectric.buildActivity(ManMachineActivity::class.java, nextStarted(info)).setup().get()
            val pages = pageAdapter(activity)
            waitUntil { pages.data.size == 2 }
            // Animators off, as on a test device: Robolectric moves the clock on by every frame of a
            // running animator, so the answer ring's animation would run the answer countdown out at once.
            ValueAnimator.setDurationScale(0f)
            // Half a second off the countdowns' whole seconds, so that no step ends on one of them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            val ring = activity.findViewById<View>(R.id.record_img)
            // At 2.5 s the preparation countdown is running.
            idle(2)
            assertTrue(hint(activity).startsWith("准备时间"))
            SpeechEvaluator.say("Last weekend I visited my grandparents.")
            // Preparation, then all of the 40 s answer time but its last second.
            idle(30 + 39)
            assertEquals("点击结束录音", hint(activity))
            assertEquals(View.VISIBLE, ring.visibility)
            // One second more ends the 40 s answer time: the ring hides and question 1 is scored
            // 8.0 as right.
            idle(1)
            assertEquals(View.GONE, ring.visibility)
            val first = pages.data[0].testQuestionThreeVOList[0]
            assertEquals(8.0, first.studentFraction, 0.0)
            assertEquals(1, first.correctType)

            // Four seconds later the pager has moved on to the second question.
            idle(4)
            assertEquals(1, activity.findViewById<ViewPager2>(R.id.topic_page).currentItem)
            SpeechEvaluator.say("I go by car.")
            idle(10)
            // Tapping the hint ends the answer early and leads to the waiting screen. The second
            // answer scores 3.0 and is marked wrong, giving 8.0 + 3.0 = 11.0.
            activity.findViewById<View>(R.id.hint_text).performClick()
            val waiting = Robolectric.buildActivity(WaitPaperSubmitActivity::class.java, nextStarted(activity)).setup().get()
            val second = pages.data[1].testQuestionThreeVOList[0]
            assertEquals(3.0, second.studentFraction, 0.0)
            assertEquals(2, second.correctType)
            waitUntil { waiting.isFinishing }
            assertTrue(activity.isFinishing)
            // The paper was handed in exactly once.
            assertEquals(1, submits.count)
            val score = Robolectric.buildActivity(ExamScoreActivity::class.java, nextStarted(waiting)).setup().get()
            waitUntil { score.findViewById<TextView>(R.id.paper_score).text == "11.0" }
            // The tap stopped the answer countdown: its end does not stop and hand in a second time.
            idle(15)
            assertNull(nextStarted(activity))
        } finally {
            EventBus.getDefault().unregister(submits)
        }
    }

    @Test
    fun waitingScreenOpensTheScoreOnceSubmitted() {
        val intent = Intent().putExtra("type", 3).putExtra("classificationFourId", 34).putExtra("paperId", 103L).putExtra("number", 1)
        // Built with the exam's extras so the score screen it opens can load the paper.
        val activity = Robolectric.buildActivity(WaitPaperSubmitActivity::class.java, intent).setup().get()
        // A SubmitSuccess posted on the bus by itself is enough for the screen to open the score
        // and finish.
        EventBus.getDefault().post(com.example.common.util.Event.SubmitSuccess())
        assertEquals(ExamScoreActivity::class.java.name, nextStarted(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun spokenItemOfAWrittenTestRecordsAndScores() {
        val intent = Intent().putExtra("testid", 101L).putExtra("paperId", 101L).putExtra("passRate", "60")
            .putExtra("classificationFourId", 31).putExtra("number", 1).putExtra("totalNum", 2)
        val activity = Robolectric.buildActivity(TestMainActivity::class.java, intent).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.topic_page)
        waitUntil { (pager.adapter?.itemCount ?: 0) > 0 }
        // The ViewPager2's first child is its inner RecyclerView, which holds the question pages.
        val page = holder(pager.getChildAt(0) as RecyclerView, 0)
        val topics = page.getView<RecyclerView>(R.id.item_toppic_list)
        val adapter = topics.adapter as TestTopicAdapter
        /** Records [said] as the answer to question [position]: its correctType and the score it shows. */
        fun answer(position: Int, said: String): Pair<Int, String> {
            SpeechEvaluator.say(said)
            // Two taps on the same button start and stop the recording; each tap uses a freshly
            // fetched holder.
            repeat(2) { holder(topics, position).getView<View>(R.id.topic_record).performClick() }
            waitUntil { adapter.data[position].hasresult }
            return adapter.data[position].correctType to holder(topics, position).getView<TextView>(R.id.topic_score).text.toString()
        }
        // Naming the right option (B. To the mountains) scores its points, naming a wrong one none.
        assertEquals(1 to "2.0分", answer(0, "to the mountains"))
        assertEquals(2 to "0.0分", answer(1, "rainy"))
    }

    /**
     * Counts JumpToExamDetail events; the guide must post exactly one after its last page.
     */
    class Details {
        var count = 0

        @Subscribe
        fun on(event: Event.JumpToExamDetail) {
            count++
        }
    }

    @Test
    fun guideTurnsFourPagesThenStartsTheExam() {
        val details = Details()
        EventBus.getDefault().register(details)
        try {
            val activity = Robolectric.buildActivity(FirstExamGuildActivity::class.java).setup().get()
            val pager = activity.findViewById<ViewPager2>(R.id.activity_first_page)
            val pages = pager.getChildAt(0) as RecyclerView
            for (page in 0 until 4) {
                assertEquals(page, pager.currentItem)
                // Tapping the content of each page moves the pager on; idle lets the page change
                // finish before currentItem is checked again.
                holder(pages, page).getView<View>(R.id.content).performClick()
                idle(1)
            }
            // The fourth tap ends the guide: it posts one event, stores "ssss" under FIRST_EXAM
            // and closes.
            assertEquals(1, details.count)
            assertEquals("ssss", SPUtils.getInstance().getString("FIRST_EXAM"))
            assertTrue(activity.isFinishing)
        } finally {
            EventBus.getDefault().unregister(details)
        }
    }
}
