/*
 * Runs a listening test screen: PlayArticlePresent fetches the questions for the intent's
 * testQuestionOneId and TestWordAdapter shows them, while the play, previous and next buttons move
 * one selected question and startOrPauseVoice drives SoundPlayer, the play_progress bar and the
 * progress_time chronometer. Selection and playback state live on each TestQuestionThreeVO
 * (isSelected, isplayvoice, isplayendoice, isreplayvoice), so the navigation methods scan the
 * adapter data, change flags, then call notifyDataSetChanged. The total_time chronometer times the
 * whole test, and its text is turned into seconds when the paper is committed. Save, exit and
 * submit go through dialogs to the presenter, which reports back through the PlayArticleView
 * methods at the end.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.main.R
import com.example.open_main.adapter.TestWordAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.PlayArticlePresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.PlayArticleView
import com.kongzue.dialog.interfaces.OnDismissListener
import com.kongzue.dialog.v3.TipDialog
import com.kongzue.dialog.v3.WaitDialog
import kotlinx.android.synthetic.main.activity_speak_word.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SpeakWordActivity : BaseActivity(), PlayArticleView{
    override fun getLayoutId(): Int = R.layout.activity_speak_word

    private var timeCount = 0
    private val mHandler = Handler()
    /**
     * Elapsed-realtime stamp taken whenever playback pauses, ends or fails; on a resume the
     * progress_time base is moved forward by the time since this stamp, so the paused span is not
     * counted.
     */
    private var currentTime: Long = 0
    /**
     * Set from the intent in setupview, where it decides the translation toggle's visibility; it
     * is also read again from the intent for RankListActivity.
     */
    private var type = 0
    private var totalTime = 0
    /**
     * Reposts itself every 1000 ms on mHandler and adds one to totalTime per run, so it keeps
     * going until onDestroy removes all of mHandler's callbacks.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            mHandler.postDelayed(this, 1000)
            totalTime++
        }
    }
    private var classificationOneType = 0
    /**
     * Clip length as last reported by SoundPlayer's getDuration callback; getProGress divides by
     * it to get a percentage.
     */
    var durations = 0

    /**
     * The adapter is attached before the presenter is created, so showquestionList always finds a
     * TestWordAdapter to cast. Seeking is disabled because play_progress only mirrors playback.
     */
    override fun initView() {
        setDefaultStatusBar()
        total_time.start()
        EventBus.getDefault().register(this)
        SoundTestUtil.initEngine(this)
        list_question.layoutManager = LinearLayoutManager(this)
        list_question.adapter = TestWordAdapter()
        setupview()
        startCountTime()
        play_progress.isEnabled = false
        playArticlePresent = PlayArticlePresent()
        playArticlePresent.attachView(this)
        // The result comes back through showquestionList.
        playArticlePresent.getSmallQuestionList(intent.getStringExtra("testQuestionOneId"))
    }

    private fun postTimeCounter() {
        mHandler.post(runnable)
    }

    private fun startCountTime() {
        postTimeCounter()
    }

    override fun onDestroy() {
        super.onDestroy()
        (list_question.adapter as TestWordAdapter).setalltodefault()
        EventBus.getDefault().unregister(this)
        soundPlayer.stopPlaying()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Any RefreshSpeakUI event redraws the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.RefreshSpeakUI) {
        list_question.adapter?.notifyDataSetChanged()
    }

    /**
     * Only classificationOneType 1 or 6 changes the layout: the record button is hidden, type 22
     * or 23 hides the translation toggle, and type 24 shows it while hiding the title, though the
     * title text is still filled in. Other values leave the inflated layout as it is.
     */
    private fun setupview() {
        type = intent.getIntExtra("type", 0)
        classificationOneType = intent.getIntExtra("classificationOneType", 0)
        when (classificationOneType) {
            1, 6 -> {
                record_btn.visibility = View.GONE
                when(type){
                    22,23->{
                        ec_choose.visibility=View.GONE
                    }
                    24->{
                        ec_choose.visibility=View.VISIBLE
                        artice_title.visibility=View.GONE
                        artice_title.text=intent.getStringExtra("titleDescribe")
                    }
                }
            }
            else -> {
            }
        }
    }


    private var soundPlayer = SoundPlayer()
    private var soundRecorder = SoundRecorder()
    /**
     * Toggles on item.isplayvoice, and stops any recording first. On a resume the base shift keeps
     * the chronometer continuous: paused at currentTime 50000 and resumed at 53000, the base moves
     * 3000 ms later. isreplayvoice is also handed to startPlaying.
     */
    fun startOrPauseVoice(item: TestQuestionThreeVO, mp3Url: String) {
        soundRecorder.stopRecording()
        if (!item.isplayvoice) {
            item.isplayvoice = true
            // Once the clip plays again it has not ended, so a later pause resumes it.
            item.isplayendoice = false
            play_btn.setImageResource(R.drawable.icon_extensive_review_pause)
            if (item.isreplayvoice) {
                progress_time.base = progress_time.base + (SystemClock.elapsedRealtime() - currentTime)
            }
            progress_time.start()
            soundPlayer.startPlaying(mp3Url, item.isreplayvoice, object : SoundPlayer.PlayCallBack {
                override fun getProGress(progress: Long) {
                    // Gives the playback position as a percentage of the clip length reported by
                    // getDuration. For example, progress = 15000 and durations = 60000 give 25.
                    play_progress.progress = progress.toInt() * 100 / durations
                }

                // Marks the clip as ended, so the next playorpause call sets isreplayvoice false
                // and starts it over instead of resuming.
                override fun end() {
                    item.isplayvoice = false
                    play_progress.progress=100
                    item.isplayendoice = true
                    progress_time.stop()
                    currentTime = SystemClock.elapsedRealtime()
                    play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                }
                // Restarts progress_time from zero and shows the length as mm:ss by treating
                // duration as milliseconds, so 95000 shows as 01:35.
                override fun getDuration(duration: Int) {
                    durations = duration
                    Log.d("ssssss","duration"+duration)
                    total_second.text = DateUtils.dateFormat(java.sql.Date(duration.toLong()), "mm:ss")
                    progress_time.base = SystemClock.elapsedRealtime()
                    progress_time.start()
                }

                // Same flags as end, so the next play starts the clip over, but play_progress
                // keeps its last value.
                override fun error() {
                    item.isplayvoice = false
                    item.isplayendoice = true
                    play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                    progress_time.stop()
                    currentTime = SystemClock.elapsedRealtime()
                }
            })
        } else {
            // Pause path: the stamp taken here is what a later resume subtracts.
            item.isplayvoice = false
            soundPlayer.pausePlaying()
            progress_time.stop()
            currentTime = SystemClock.elapsedRealtime()
            play_btn.setImageResource(R.drawable.icon_extensive_review_play)
        }
    }

    /**
     * If the target row is on screen, scrolls by that row's top so it lands at the top of the
     * list. For example, with rows 3 to 8 visible and position 5, child index 2 is used. Otherwise
     * smoothScrollToPosition only brings it into view.
     */
    fun moveToPosition(position: Int) {
        val firstItem = list_question.getChildLayoutPosition(list_question.getChildAt(0))
        val lastItem = list_question.getChildLayoutPosition(list_question.getChildAt(list_question.childCount - 1))
        if (position in firstItem..lastItem) {
            val movePosition = position - firstItem
            val top = list_question.getChildAt(movePosition).top
            list_question.smoothScrollBy(0, top)
        } else {
            list_question.smoothScrollToPosition(position)
        }
    }

    /**
     * Reuses the dia_select_pictype layout: take_photo saves progress behind a waiting dialog, and
     * select_photo commits the paper with testPaperId, 1, the adapter data and the elapsed seconds
     * from total_time.
     */
    private fun showselectdia() {
        var selectdia=DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).text="保存进度"
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            selectdia.dismiss()
            WaitDialog.build(this).setCancelable(true).setMessage("正在保存").setOnDismissListener(OnDismissListener { }).showNoAutoDismiss()
            playArticlePresent.saveDataToDB((list_question.adapter as TestWordAdapter).getData())
        }
        selectdia.findViewById<TextView>(R.id.select_photo).text="提交"
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            playArticlePresent.commitPaper(intent.getIntExtra("testPaperId",0)
                ,1,(list_question.adapter as TestWordAdapter).getData()
                , getChronometerSeconds(total_time).toInt())
            selectdia.dismiss()
        }
        selectdia.show()
    }
    /**
     * Parses chronometer text of 7 characters as H:MM:SS and of 5 as MM:SS, so "1:02:03" gives
     * 3723 and "12:34" gives 754. Any other length, such as "10:00:00", gives 0. The result is
     * returned as a String and the caller converts it back to Int.
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        val times = cmt.text.toString()
        val secondTimes: Int
        secondTimes = if (times.length == 7) {
            val strings = times.split(":".toRegex()).toTypedArray()
            strings[0].toInt() * 60 * 60 + strings[1].toInt() * 60 + strings[2].toInt()
        } else if (times.length == 5) {
            val strings = times.split(":".toRegex()).toTypedArray()
            strings[0].toInt() * 60 + strings[1].toInt()
        } else {
            0
        }
        return secondTimes.toString() + ""
    }
    /**
     * Back opens the exit dialog instead of finishing.
     */
    override fun onBackPressed() {
        showExitDia()
    }

    override fun initListener() {
        super.initListener()
        copy_text.setOnClickListener {
            showselectdia()
        }
        // Previous and next reset the bar and the progress chronometer before the new question
        // starts.
        pre_music.setOnClickListener {
            play_progress.progress=0
            progress_time.base = SystemClock.elapsedRealtime()
            preview()}
        next_music.setOnClickListener {
            play_progress.progress=0
            progress_time.base = SystemClock.elapsedRealtime()
            nextview()}
        play_btn.setOnClickListener { playorpause() }
        back_btn.setOnClickListener {
            showExitDia()
        }
        titile.text = intent.getStringExtra("title")
        // Flips the adapter's isEcShow and redraws; the icon is chosen from the value before the
        // flip, so a shown translation switches to icon_translate_not.
        ec_choose.setOnClickListener {
            val isecshow = (list_question.adapter as TestWordAdapter).isEcShow
            if (isecshow) {
                ec_choose.setImageResource(R.drawable.icon_translate_not)
            } else {
                ec_choose.setImageResource(R.drawable.icon_translate)
            }
            (list_question.adapter as TestWordAdapter).isEcShow=!isecshow
            (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
        }
    }

    /**
     * The save option calls saveDataToDB and then saveDataToDBAndExit with the same data; the
     * other option only closes the dialog.
     */
    private fun showExitDia() {
        var selectdia=DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        selectdia.findViewById<TextView>(R.id.take_photo).text="保存并退出"
        selectdia.findViewById<TextView>(R.id.take_photo).setOnClickListener {
            selectdia.dismiss()
            WaitDialog.build(this).setMessage("正在保存").setCancelable(true).setOnDismissListener(OnDismissListener { }).showNoAutoDismiss()
            playArticlePresent.saveDataToDB((list_question.adapter as TestWordAdapter).getData())
            playArticlePresent.saveDataToDBAndExit((list_question.adapter as TestWordAdapter).getData())
        }
        selectdia.findViewById<TextView>(R.id.select_photo).text = "继续测试"
        selectdia.findViewById<TextView>(R.id.select_photo).setOnClickListener {
            selectdia.dismiss()
        }
        selectdia.show()
    }
    /**
     * Clears every selected item, remembering the last one's index, then selects and plays the
     * following one. With five items and index 4 selected, no item follows, so the list ends with
     * nothing selected and no playback starts. With no selection it starts at index 0, and an
     * empty list returns at once.
     */
    private fun nextview() {
        var isSeleted = false
        var oldselectedposition=-1
        val item_data = (list_question.adapter as TestWordAdapter).getData()
        for (item in (list_question.adapter as TestWordAdapter).getData()) {
            if (item!!.isSelected) {
                isSeleted = true
                oldselectedposition=(list_question.adapter as TestWordAdapter).getData().indexOf(item)
                item.isSelected = false
                item.isplayvoice=false
            }
        }
        var nextselecteditem:TestQuestionThreeVO? = null
        if (isSeleted) {
            if (oldselectedposition<item_data.lastIndex)
            {
                nextselecteditem=item_data[oldselectedposition+1]
            }
            if (nextselecteditem!=null)
            {
                nextselecteditem.isSelected = true
                moveToPosition(oldselectedposition+1)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(nextselecteditem,nextselecteditem.mp3Url)

            }
        } else {
            nextselecteditem=item_data.getOrNull(0) ?: return
            oldselectedposition=0
            nextselecteditem.isSelected = true
            moveToPosition(oldselectedposition)
            (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
            startOrPauseVoice(nextselecteditem,nextselecteditem.mp3Url)

        }
    }

    /**
     * Mirror of nextview going backwards: with index 0 selected, the selection is cleared and
     * nothing plays, and with no selection it starts at index 0.
     */
    private fun preview() {
        var isSeleted = false
        var oldselectedposition=-1
        val item_data = (list_question.adapter as TestWordAdapter).getData()
        for (item in (list_question.adapter as TestWordAdapter).getData()) {
            if (item!!.isSelected) {
                isSeleted = true
                oldselectedposition=(list_question.adapter as TestWordAdapter).getData().indexOf(item)
                item.isSelected = false
                item.isplayvoice = false
            }
        }

        var nextselecteditem:TestQuestionThreeVO? = null
        if (isSeleted) {
            if (oldselectedposition>0)
            {
                nextselecteditem=item_data[oldselectedposition-1]
            }
            if (nextselecteditem!=null)
            {
                nextselecteditem.isSelected = true
                moveToPosition(oldselectedposition-1)
                (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
                startOrPauseVoice(nextselecteditem,nextselecteditem.mp3Url)

            }
        } else {
            nextselecteditem=item_data.getOrNull(0) ?: return
            oldselectedposition=0
            nextselecteditem.isSelected = true
            moveToPosition(oldselectedposition)
            (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
            startOrPauseVoice(nextselecteditem,nextselecteditem.mp3Url)

        }

    }
    //播放控制
    private fun playorpause() {
        var isSeleted = false
        var simpleClickItem:TestQuestionThreeVO? = null
        var oldseletedposition=-1
        for (item in (list_question.adapter as TestWordAdapter).getData()) {
            if (item!!.isSelected) {
                isSeleted = true
                simpleClickItem = item
                oldseletedposition=(list_question.adapter as TestWordAdapter).getData().indexOf(item)
            }
        }
        if (isSeleted) {
            simpleClickItem!!.isSelected = true
            simpleClickItem.isreplayvoice = !simpleClickItem.isplayendoice
            (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
            startOrPauseVoice(simpleClickItem, simpleClickItem.mp3Url)
        } else {
            val item_data = (list_question.adapter as TestWordAdapter).getData()
            // With no selection, play starts from the first question, once there is one.
            simpleClickItem = item_data.getOrNull(0) ?: return
            simpleClickItem.isSelected = true
            (list_question.adapter as TestWordAdapter).notifyDataSetChanged()
            startOrPauseVoice(simpleClickItem, simpleClickItem.mp3Url)
        }
    }

    /////////////////////////////////////接口
    private lateinit var playArticlePresent: PlayArticlePresent
    /**
     * The view callbacks below are invoked by PlayArticlePresent; these three do nothing here.
     */
    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {
    }

    /**
     * The list is cast to MutableList and handed to the adapter as it is, so the selection flag
     * set here is the one the navigation methods later scan.
     */
    override fun showquestionList(data: List<TestQuestionThreeVO>) {
        // The first question, if any, starts out selected.
        data.firstOrNull()?.isSelected=true
        (list_question.adapter as TestWordAdapter).setNewInstance(data as MutableList<TestQuestionThreeVO>)
    }

    /**
     * runOnUiThread lets the presenter call this from any thread; the success tip stays up for
     * 1000 ms.
     */
    override fun showMsg(s: String) {
        runOnUiThread(object : Runnable {
            override fun run() {
                TipDialog.show(this@SpeakWordActivity, s, TipDialog.TYPE.SUCCESS).setTipTime(1000)
            }
        })
    }

    override fun exit() {
        finish()
    }
    /**
     * testPaperId is read as an Int but forwarded as a String, and classificationOneType is
     * forwarded only for 7, 8 or 10. After the rank screen starts, the data is saved without
     * answers, study progress is refreshed over EventBus, and this screen finishes.
     */
    override fun jumptoSuccessPage(data:SaveTestPaperBean ) {
        var nextIntent=Intent()
        nextIntent.putExtra("testPaperId",intent.getIntExtra("testPaperId",0).toString())
        nextIntent.putExtra("testQuestionOneId",intent.getStringExtra("testQuestionOneId"))
        if (classificationOneType==7||classificationOneType==8||classificationOneType==10)
        {
            nextIntent.putExtra("classificationOneType",classificationOneType)
        }
        nextIntent.putExtra("type",intent.getIntExtra("type",0))
        nextIntent.setClass(this@SpeakWordActivity,RankListActivity::class.java)
        startActivity(nextIntent)
        playArticlePresent.saveDataToDBWithOutAnswer((list_question.adapter as TestWordAdapter).getData())
        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        finish()
    }

    /**
     * Ignores s and shows a fixed waiting dialog that does not dismiss itself.
     */
    override fun showProGress(s: String) {
        WaitDialog.build(this).setCancelable(true).setMessage("正在提交").setOnDismissListener(OnDismissListener { }).showNoAutoDismiss()
    }

    /**
     * Error counterpart of showMsg, shown on the UI thread for 1000 ms.
     */
    override fun showerr(err: String?) {
        runOnUiThread(object : Runnable {
            override fun run() {
                TipDialog.show(this@SpeakWordActivity, err, TipDialog.TYPE.ERROR).setTipTime(1000)
            }
        })
    }
}
