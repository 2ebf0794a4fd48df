/*
 * Runs a timed spoken-answer exam: TestMainPresent loads the questions into a ViewPager2, and each
 * page is driven by chained audio playback, countdowns and recording rather than by swiping. The
 * presenter hands the list to showpage. Selecting a page calls goProgress, which either plays stem
 * audio or, for pages with sub-questions, waits, plays the prompt, counts down the preparation
 * time and records the answer. Stopping a recording sends it for scoring, then either chimes and
 * advances the pager or, on the last page, marks the paper complete. Scores return asynchronously,
 * and the paper is committed only once the last page has been reached and pendingScores has fallen
 * to zero.
 */
package com.example.open_main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import com.example.common.bean.QuestionListBean
import com.example.common.bean.ShengTongSelectBean
import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.common.util.TimeCountUtil
import com.example.common.view.CircularProgressView2
import com.example.main.R
import com.example.open_main.adapter.TestMainPageAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.bean.SoundTestResult
import com.example.open_main.presenter.TestMainPresent
import com.example.open_main.util.SoundTestUtil
import com.example.open_main.view.TestMainView
import com.google.gson.Gson

import java.sql.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Implements TestMainView, so the presenter attached in initView calls back into showpage,
 * finishPage and the jump methods.
 */
class ManMachineActivity : BaseActivity(), TestMainView {

    private lateinit var testMainPresent: TestMainPresent
    /**
     * Questions delivered by showpage; stoprecordAndtoNextPage compares the pager position with
     * its lastIndex, so it must be set before any answer ends.
     */
    private lateinit var mutableList: List<QuestionListBean>
    override fun getLayoutId(): Int {
        return R.layout.activity_man_machine
    }

    /**
     * Page currently being worked, set by goProgress and read by the wait, record and scoring
     * steps, which all take the first entry of its testQuestionThreeVOList.
     */
    private var itembean: QuestionListBean? = null
    /**
     * First sub-question of itembean, captured when recording starts; its fields build the
     * recording file name and receive the score.
     */
    private var testbean: TestQuestionThreeVO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_44A6FF, false)
    }

    override fun deleteSeletitem(testQuestionOneId: String) {
        super.deleteSeletitem(testQuestionOneId)
    }

    /**
     * Presenter-driven close: the base handling runs first, then the activity finishes.
     */
    override fun finishPage() {
        super.finishPage()
        finish()
    }


    /**
     * Forwards assignClassesId from the launching intent to the result screen and posts refresh
     * events so subscribers reload study progress and test info.
     */
    override fun jumpToHomeWorkSuccess() {
        val intent = Intent()
        intent.putExtra("assignClassesId", this.intent.getStringExtra("assignClassesId"))
        intent.setClass(this, HomeWorkResultActivity::class.java)
        startActivity(intent)
        EventBus.getDefault().post(Event.ReFreshStudyProgress())
        EventBus.getDefault().post(Event.RefreshTestInfo())

    }
    /**
     * The presenter is attached before the list is requested, because the reply comes back through
     * showpage on this view.
     */
    override fun initView() {
        EventBus.getDefault().register(this)
        preview = intent.getBooleanExtra("preview", false)
        findViewById<TextView>(R.id.titile).setText("人机对话")
        // The chronometer runs from screen start; getChronometerSeconds later reads its text for
        // the time submitted with the paper, and preview mode uses it as a time limit.
        findViewById<Chronometer>(R.id.total_time).start()

        // The scoring engine is set up here, before any recording can reach
        // SoundTestUtil.startTest.
        SoundTestUtil.initEngine(this)
        testMainPresent = TestMainPresent()
        testMainPresent.attachView(this)
        findViewById<ViewPager2>(R.id.topic_page).setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        var adapter = TestMainPageAdapter(R.layout.item_test_main_page_man_machine)
        adapter.type = 1
        findViewById<ViewPager2>(R.id.topic_page).adapter = adapter
        var homeworkId = intent.getStringExtra("homeworkId")

        // A homework id selects the homework list request; otherwise the test is requested by the
        // "testid" and "type" extras, which default to zero when absent.
        if (homeworkId.isNullOrEmpty()) {
            testMainPresent.getManMachineList(intent.getLongExtra("testid", 0L), intent.getIntExtra("type", 0))
        } else {
            testMainPresent.getHomeWorkManMachineList(homeworkId.toLong())
        }
    }

    private fun showselectdia() {
        var dia = DialogUtils.getinstence().initDialog(this, R.layout.dia_select_pictype, ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

        var takephoto = dia.findViewById<TextView>(R.id.take_photo)
        takephoto.text = "保存进度"
        takephoto.setOnClickListener(SaveProgressClickListener)
        var selectphto = dia.findViewById<TextView>(R.id.select_photo)
        selectphto.text = "提交"
        selectphto.setOnClickListener(SubmitClickListener)
        dia.show()
    }

    private var preview = false
    /**
     * Outside preview, leaving needs confirmation in a dialog whose confirm button finishes the
     * activity; in preview the screen closes at once.
     */
    override fun onBackPressed() {
        if (!preview) {
            DialogUtils.getinstence().showConfirmdia(
                    this, "退出考试", "是否退出当前考试？", ExitCancelClickListener, object : View.OnClickListener {
                override fun onClick(v: View?) {
                    finish()
                }
            }
            )
        } else {
            finish()
        }
    }


    override fun onResume() {
        super.onResume()

    }

    override fun onPause() {
        super.onPause()

    }

    /**
     * Any poster of Event.CloseExam closes this screen; the event is delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.CloseExam) {
        finish()
    }

    /**
     * Releases the EventBus registration made in initView and stops playback, recording and the
     * TimeCountUtil countdown, so their callbacks stop driving this screen's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        soundPlayer.stopPlaying()
        soundRecorder.stopRecording();
        TimeCountUtil.stopCount()
        if (gifRun != null) {
            handler?.removeCallbacksAndMessages(null);
            handler?.removeCallbacks(gifRun!!);
        }
        handler = null;
        gifRun = null;
        gifthread = null;
    }

    private var handler: Handler? = Handler();
    private var gifRun: Runnable? = null;
    private var gifthread: Thread? = null;
    private var isgifend = false
    /**
     * One player and one recorder serve every page; both the question audio and the chime go
     * through soundPlayer.
     */
    private var soundPlayer = SoundPlayer()
    private var soundRecorder = SoundRecorder()
    override fun destoryData() {

    }

    override fun initListener() {
        // Only preview uses the tick: when the time since the chronometer base reaches the
        // "second" extra, the chronometer stops, a toast says the preview has expired and the
        // screen closes.
        findViewById<Chronometer>(R.id.total_time).onChronometerTickListener = object : Chronometer.OnChronometerTickListener {
            override fun onChronometerTick(chronometer: Chronometer?) {
                if (preview) {
                    val time: Long = SystemClock.elapsedRealtime() - chronometer!!.base
                    if (time >= intent.getIntExtra("second", 0)) {
                        chronometer.stop()
                        Toast.makeText(this@ManMachineActivity, "预览时间到期！", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }

        }
        // In preview, pages are swiped by hand and the play controls are hidden; otherwise swiping
        // is disabled, so pages change only through setCurrentItem after the chime.
        if (preview) {
            findViewById<TextView>(R.id.preview_text).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.GONE
            findViewById<ViewPager2>(R.id.topic_page).setUserInputEnabled(true);
        } else {
            findViewById<ViewPager2>(R.id.topic_page).setUserInputEnabled(false);
        }
        // Until recording starts, tapping the hint only shows a toast saying smart mode cannot be
        // operated; startrecord replaces this listener.
        findViewById<TextView>(R.id.hint_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Toast.makeText(
                        this@ManMachineActivity, "智能模式 无法操作", Toast.LENGTH_SHORT
                ).show()
            }
        })

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(BackButtonClickListener(this))

        findViewById<ViewPager2>(R.id.topic_page).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {


            }

            // Drives each page in exam mode. Only before the first question is the countdown image
            // shown and animated; goProgress then runs from the completion callback on the UI
            // thread, guarded by isFinishing in case the user left during the animation. Later
            // pages start at once.
            override fun onPageSelected(position: Int) {
                if (!preview) {
                    if (firstEnter) {
                        firstEnter = false
                        findViewById<ImageView>(R.id.time_count_img).visibility = View.VISIBLE
                        if (!isFinishing) {
                            loadOneTimeGif(this@ManMachineActivity, findViewById<ImageView>(R.id.time_count_img),
                                    object : GifListener {
                                        override fun gifPlayComplete() {
                                            runOnUiThread {
                                                if (!isFinishing) {
                                                    findViewById<ImageView>(R.id.time_count_img).visibility = View.GONE
                                                    goProgress(position)

                                                }
                                            }

                                        }
                                    })
                        }

                    } else {
                        findViewById<ImageView>(R.id.time_count_img).visibility = View.GONE
                        goProgress(position)
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * True until the first page is selected in exam mode, so the countdown animation plays only
     * once.
     */
    private var firstEnter = true
    /**
     * Set when the last page's recording stops; from then on, the score callback that brings
     * pendingScores to zero commits the paper.
     */
    private var ispagecomplate = false
    /**
     * Plays the three_frame image through playAnim; the final listener is
     * OneTimeGifAnimationListener, built from this activity, the view and gifListener.
     */
    fun loadOneTimeGif(context: Context, imageView: ImageView, gifListener: GifListener?) {
        playAnim(imageView, R.mipmap.three_frame, OneTimeGifAnimationListener(this, imageView, gifListener))
    }

    /**
     * Runs two animations back to back on the same image: first the start animation, then, from
     * its end, the end animation. Only the second carries the listener passed in, so the caller
     * hears about the end of the whole sequence.
     */
    fun playAnim(imageView: ImageView, imgRes: Int, animationListener: Animation.AnimationListener) {
        setAnim(imageView, imgRes, R.anim.manmachine_start_anim, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                setAnim(imageView, imgRes, R.anim.manmachine_end_anim, animationListener);
            }

            override fun onAnimationStart(animation: Animation?) {

            }

        })
    }

    /**
     * Completion callback for the countdown animation; onPageSelected supplies the implementation
     * that hides the image and starts the first page.
     */
    interface GifListener {
        fun gifPlayComplete()
    }

    /**
     * model must be an Int drawable resource id; the cast throws for anything else.
     */
    private fun setAnim(imageView: ImageView, model: Any?, animRes: Int, animationListener: Animation.AnimationListener) {
        val animation: Animation = AnimationUtils.loadAnimation(this, animRes);
        animation.setAnimationListener(
                animationListener);
        imageView.setImageResource(model as Int);
        imageView.startAnimation(animation);
    }

    /**
     * Page whose adapter state goProgress resets before starting the next one; starts at 0.
     */
    private var lastindex: Int = 0

    /**
     * Entry point for each page. A page without sub-questions is a stem: its mp3 plays, then the
     * chime advances the pager. A page with sub-questions goes through startWaitFirst,
     * startorpausevoice, startWait and startrecord. A stem whose mp3Url is null starts nothing, so
     * the pager stays on it.
     */
    fun goProgress(position: Int) {
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setstatetodefault(lastindex)
        var bean = (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data.get(position)
        itembean = bean
        if (bean.testQuestionThreeVOList.isNullOrEmpty()) {
            if (bean.mp3Url != null) {
                startorpausevoice(bean.mp3Url, true)
            }
        } else {
            startWaitFirst(bean)
        }
        lastindex = position

    }

    /**
     * Plays an mp3 and mirrors its length in the hint countdown. isTiGan picks what follows: true,
     * as goProgress passes for pages without sub-questions, leads to the chime and the next page;
     * false, for a sub-question prompt, leads to preparation time and recording.
     */
    fun startorpausevoice(mp3Url: String, isTiGan: Boolean) {
        var activity = this
        soundPlayer.startPlaying(mp3Url, false, object : SoundPlayer.PlayCallBack {
            override fun getProGress(progress: Long) {

            }

            override fun getDuration(duration: Int) {
                // The countdown length is the duration the player reports, ticking every 1000 ms;
                // each tick shows the remaining time through DateUtils with an "mm:ss" pattern and
                // makes the play controls visible.
                TimeCountUtil.startTimeCount(duration.toLong(), 1000L, object : TimeCountUtil.TimeCountListener {
                    override fun onCount(millisUntilFinished: Long) {
                        findViewById<TextView>(R.id.hint_text).text = "播放音频  " + DateUtils.dateFormat(Date(millisUntilFinished), "mm:ss") + " "
                        activity.runOnUiThread {
                            findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.hint_text).visibility = View.VISIBLE
                            findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE
                        }

                    }

                    override fun onFinish() {

                    }

                })

            }

            override fun end() {

                Log.d("结束", "end: ")
                if (isTiGan) {
                    activity.playdingdong()
                } else {
                    startWait()
                }
            }

            // Audio that fails to load or play moves on as if it had ended, so the exam does not
            // stall.
            override fun error() {
                end()
            }

        })
    }

    /**
     * Preparation countdown for the first sub-question: readyTimeLength is multiplied by 1000, so
     * 15 gives a 15000 ms countdown in 1000 ms steps, after which recording begins.
     */
    fun startWait() {
        TimeCountUtil.startTimeCount(itembean!!.testQuestionThreeVOList.get(0).readyTimeLength.toLong() * 1000, 1000, object : TimeCountUtil.TimeCountListener {
            override fun onCount(millisUntilFinished: Long) {
                findViewById<ImageView>(R.id.type_img).setImageResource(R.mipmap.record_ready)
                if (findViewById<TextView>(R.id.hint_text).visibility != View.VISIBLE)
                    findViewById<TextView>(R.id.hint_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hint_text).text = "准备时间  " + DateUtils.dateFormat(Date(millisUntilFinished), "mm:ss") + " "
                runOnUiThread {
                    findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE
                }
            }

            // On finish the status icon is hidden and startrecord runs, so each answer is recorded
            // only after its preparation time.
            override fun onFinish() {
                runOnUiThread {
                    findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
                }
                startrecord()
            }

        });
    }

    /**
     * Fixed 2000 ms pause before a sub-question page. If the prompt has an mp3, it plays first; a
     * null or empty mp3Url goes straight to preparation time.
     */
    private fun startWaitFirst(item: QuestionListBean) {
        TimeCountUtil.startTimeCount(2 * 1000, 1000, object : TimeCountUtil.TimeCountListener {
            override fun onCount(millisUntilFinished: Long) {

            }

            override fun onFinish() {
                if (item.testQuestionThreeVOList.get(0).mp3Url.isNullOrEmpty())
                    startWait()
                else
                    startorpausevoice(item.testQuestionThreeVOList.get(0).mp3Url, false)
            }

        });
    }

    /**
     * Starts the answer. The file name joins createDate, httpid and mp3TimeLength of the first
     * sub-question, and stoprecordAndtoNextPage rebuilds the same name under
     * FileUtils.getRecordDir() with ".mp3", so the two must stay in step. The progress ring fills
     * to 100 over answerTime seconds.
     */
    fun startrecord() {
        findViewById<CircularProgressView2>(R.id.record_img).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
        if (itembean != null) {
            testbean = itembean!!.testQuestionThreeVOList.get(0)
            soundRecorder.startRecording("" + testbean!!.createDate + testbean!!.httpid + testbean!!.mp3TimeLength)
        }
        findViewById<CircularProgressView2>(R.id.record_img).setProgress(100, itembean!!.testQuestionThreeVOList.get(0).answerTime * 1000)
        // From here the hint acts as a stop button once its text starts with the end-recording
        // prompt; before the first tick sets that text, it still only shows the toast.
        findViewById<TextView>(R.id.hint_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val text = findViewById<TextView>(R.id.hint_text).text
                if (text.startsWith("点击结束录音")) {
                    findViewById<CircularProgressView2>(R.id.record_img).setProgress(0, 0);
                    findViewById<CircularProgressView2>(R.id.record_img).visibility = View.GONE
                    TimeCountUtil.stopCount()
                    stoprecordAndtoNextPage()
                } else
                    Toast.makeText(this@ManMachineActivity, "智能模式 无法操作", Toast.LENGTH_SHORT).show()
            }

        })
        (findViewById<CircularProgressView2>(R.id.record_img)).setOnClickListener(object : View.OnClickListener {
            // Tapping the progress ring also ends the answer early. Both early paths clear the
            // ring and stop the countdown before moving on, so the answer timer started below is
            // halted.
            override fun onClick(v: View?) {
                (findViewById<CircularProgressView2>(R.id.record_img)).setProgress(0, 0)
                findViewById<CircularProgressView2>(R.id.record_img).visibility = View.GONE
                TimeCountUtil.stopCount()
                stoprecordAndtoNextPage()
            }
        })
        // Answer time limit: answerTime times 1000, so 30 gives 30000 ms. Each tick keeps the hint
        // showing the stop prompt, and reaching zero stops recording as if the user had tapped.
        TimeCountUtil.startTimeCount(itembean!!.testQuestionThreeVOList.get(0).answerTime * 1000, 1000, object : TimeCountUtil.TimeCountListener {
            override fun onCount(millisUntilFinished: Long) {
                findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.hint_text).text = "点击结束录音"
            }

            override fun onFinish() {
                (findViewById<CircularProgressView2>(R.id.record_img)).setProgress(0, 0)
                findViewById<CircularProgressView2>(R.id.record_img).visibility = View.GONE
                stoprecordAndtoNextPage()

            }

        });
    }

    /**
     * Pass threshold in percent, held as a string; showpage replaces it with the "passRate" extra,
     * and each score parses it with toInt().
     */
    var passRate = "60";
    /**
     * Scores asked for and not yet back. The paper goes in once the last page is reached and none
     * is left.
     */
    private var pendingScores = 0
    /**
     * Ends the current answer and advances. Recording is stopped and scoring started only when
     * itembean is set. pendingScores is raised before the asynchronous call, so an early reply
     * cannot find it already at zero. The pager position then decides whether to chime and move on
     * or to mark the paper complete.
     */
    fun stoprecordAndtoNextPage() {
        if (itembean != null) {
            soundRecorder.stopRecording();
            pendingScores++
            SoundTestUtil.startTest(FileUtils.getRecordDir() + testbean!!.createDate + testbean!!.httpid + testbean!!.mp3TimeLength + ".mp3", testbean!!, object : SoundTestUtil.ResultCallBack {
                override fun onResult(json: JSONObject?, type: Int) {
                    // Type 3 replies are parsed as SoundTestResult and scored against rank:
                    // overall 3 with rank 4 gives 100*3/4 = 75. That is not below passRate 60, so
                    // correctType becomes 1; a score below the rate gives 2.
                    if (type == 3) {
                        var result = Gson().fromJson(json.toString(), SoundTestResult::class.java)
                        Log.d("sss", result.toString())
                        testbean!!.studentMp3Url = result.audioUrl
                        var score = (100 * result.result.overall / result.result.rank);
                        if (passRate.toInt() > score) {
                            testbean!!.correctType = 2
                        } else {
                            testbean!!.correctType = 1
                        }
                        testbean!!.studentFraction = result.result.overall

                    } else
                        when (testbean!!.itemType) {
                            // Small talk and context questions count as right only when the
                            // recognised text equals standardAnswer exactly. A match earns the
                            // full request scale; anything else scores 0.0.
                            TestQuestionThreeVO.SMALL_TALK, TestQuestionThreeVO.CONTEXT_QA -> {
                                var result2 = Gson().fromJson(json.toString(), ShengTongSelectBean::class.java)
                                Log.d("sss", result2.toString())
                                testbean!!.studentMp3Url = result2.audioUrl
                                if (result2.result.recognition == testbean!!.standardAnswer) {
                                    testbean!!.correctType = 1
                                    testbean!!.studentFraction = result2.params.request.scale
                                } else {
                                    testbean!!.correctType = 2
                                    testbean!!.studentFraction = 0.0
                                }
                                testbean!!.isAnsWerQuestion = true

                            }
                            else -> {
                                // Other item types score overall as a percentage of the request
                                // scale: overall 45 on scale 100 gives 45, which is below 60, so
                                // correctType is 2.
                                var result = Gson().fromJson(json.toString(), ShengTongWordBean::class.java)
                                Log.d("sss", result.toString())
                                testbean!!.studentMp3Url = result.audioUrl
                                var score = (100 * result.result.overall / result.params.request.scale);
                                if (passRate.toInt() > score) {
                                    testbean!!.correctType = 2
                                } else {
                                    testbean!!.correctType = 1
                                }
                                testbean!!.studentFraction = result.result.overall
                                testbean!!.isAnsWerQuestion = true
                            }
                        }
                    // Scores come back asynchronously and in any order. The paper is submitted
                    // once, from the last score to come back after the last page has been reached.
                    pendingScores--
                    if (ispagecomplate && pendingScores == 0) {
                        commitpaper()
                    }
                }

            })
        }
        val currentItem = findViewById<ViewPager2>(R.id.topic_page).currentItem
        // With 5 pages, positions 0 to 3 chime and advance; position 4 marks the paper complete
        // and forwards type, classificationFourId, paperId and number from the launching intent.
        if (currentItem < mutableList.lastIndex ) {
            playdingdong()
        }else{
            ispagecomplate = true
            val intent = Intent()
            intent.putExtra("type", this.intent.getIntExtra("type", 0))
            intent.putExtra("classificationFourId", this.intent.getIntExtra("classificationFourId", 0))
            intent.putExtra("paperId", this.intent.getLongExtra("paperId", 0))
            intent.putExtra("number", this.intent.getIntExtra("number", 0))
            val homeworkId = this.intent.getStringExtra("homeworkId")
            // Homework runs skip the waiting screen; their paper still goes in through commitpaper
            // once all scores are back.
            if (homeworkId.isNullOrEmpty()) {
                intent.setClass(this, WaitPaperSubmitActivity::class.java)
                startActivity(intent)
                EventBus.getDefault().post(Event.ReFreshStudyProgress())
                EventBus.getDefault().post(Event.RefreshTestInfo())
            }
        }
    }

    /**
     * Plays the bundled chime with its own countdown in the hint, then moves the pager one page
     * forward. A playback error leaves the pager where it is.
     */
    fun playdingdong() {
        findViewById<ImageView>(R.id.type_img).visibility = View.INVISIBLE
        findViewById<TextView>(R.id.hint_text).visibility = View.INVISIBLE
        var activity = this
        soundPlayer.startPlaying(activity, R.raw.dingdong, object : SoundPlayer.PlayCallBack {
            override fun getProGress(progress: Long) {
            }

            override fun getDuration(duration: Int) {
                TimeCountUtil.startTimeCount(duration.toLong(), 1000L, object : TimeCountUtil.TimeCountListener {
                    override fun onCount(millisUntilFinished: Long) {
                        findViewById<RelativeLayout>(R.id.play_btn_s).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.hint_text).text = "等待音  " + DateUtils.dateFormat(Date(millisUntilFinished), "mm:ss") + " "
                        activity.runOnUiThread {
                            findViewById<ImageView>(R.id.type_img).visibility = View.VISIBLE
                        }


                    }

                    override fun onFinish() {

                    }


                })

            }

            override fun end() {
                findViewById<ViewPager2>(R.id.topic_page).setCurrentItem(findViewById<ViewPager2>(R.id.topic_page).currentItem + 1)
            }

            override fun error() {
            }

        });
    }

    /**
     * Receives the list from the presenter. Consecutive items that share an httpid get the same
     * currentIndex, and each change of httpid starts the next number; questionIndex counts the
     * groups and becomes totalpagecount. For httpids A, A, B, items 0 and 1 get 1 and item 2 gets
     * 2, for a total of 2. A one-item list leaves currentIndex untouched, with a total of 1.
     */
    override fun showpage(mutableList: List<QuestionListBean>) {
        passRate = intent.getStringExtra("passRate");
        this.mutableList = mutableList
        var index = 1;
        var questionIndex = 1
        mutableList.forEachIndexed { index2, questionListBean ->
            if (index2 < mutableList!!.lastIndex) {
                if (questionListBean!!.httpid != mutableList.get(index2 + 1).httpid) {
                    questionListBean.currentIndex = index
                    index++
                    mutableList.get(index2 + 1).currentIndex = index
                    questionIndex++
                } else {
                    questionListBean.currentIndex = index
                    mutableList.get(index2 + 1).currentIndex = index
                }
            }
        }
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).totalpagecount = questionIndex;
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).passRate = passRate
        setcurrenttab(1);
        (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).setList(this.mutableList)

    }

    /**
     * Reads elapsed time from the chronometer text: "1:02:03" (7 chars) gives 3723, "12:34" (5
     * chars) gives 754, and any other length gives 0. The result is returned as a string;
     * commitpaper converts it for the call that needs an Int.
     */
    private fun getChronometerSeconds(cmt: Chronometer): String {
        val time = cmt.text.toString()
        var seconds = 0
        if (time.length == 7) {
            val split: List<String> = time.split(":".toRegex())
            seconds = Integer.parseInt(split[0]) * 60 * 60 + Integer.parseInt(split[1]) * 60 + Integer.parseInt(split[2])
        } else if (time.length == 5) {
            val split: List<String> = time.split(":".toRegex())
            seconds = Integer.parseInt(split[0]) * 60 + Integer.parseInt(split[1])
        } else {
            seconds = 0
        }
        return seconds.toString()
    }

    /**
     * Picks the submit call by the "type" extra. Any value but 3 submits an exam with examId,
     * number, paperId, schoolId and stageId. Type 3 submits the paper with passRate and elapsed
     * seconds, or, when a homework id is present, the homework paper with elapsed seconds as a
     * string.
     */
    private fun commitpaper() {
        Log.d("ssssa", "提交试卷!!!!!!!!!!!!")
        if (intent.getIntExtra("type", 0) != 3) {
            testMainPresent.commitExamPaper(intent.getLongExtra("examId", 0L), intent.getIntExtra("number", 0), intent.getLongExtra("paperId", 0L), intent.getLongExtra("schoolId", 0L), intent.getLongExtra("stageId", 0L), mutableList as MutableList<QuestionListBean>)
        } else {
            var homeworkId = intent.getStringExtra("homeworkId")
            if (homeworkId.isNullOrEmpty()) {
                testMainPresent.commitPaper(intent.getLongExtra("paperId", 0).toString(), intent.getIntExtra("classificationFourId", 0), intent.getIntExtra("number", 0), (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data, intent.getStringExtra("passRate"), getChronometerSeconds(findViewById(R.id.total_time)).toInt())

            } else {
                testMainPresent.commitPaper(intent.getStringExtra("homeworkId").toLong(), (findViewById<ViewPager2>(R.id.topic_page).adapter as TestMainPageAdapter).data, getChronometerSeconds(findViewById(R.id.total_time)))
            }
        }
    }

    private fun setcurrenttab(int: Int) {

    }

    override fun exit() {
    }

    override fun showMsg(msg: String) {
    }

    override fun showerr(err: String?) {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {
    }

}
