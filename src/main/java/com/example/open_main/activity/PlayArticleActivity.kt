/*
 * Plays a list of audio items one at a time, keeping a seek bar and an elapsed-time view in step
 * with the playback. The presenter loads the items for the intent's testQuestionOneId and hands
 * them to showquestionList, which fills the adapter. Which item is current is held only in each
 * item's isSelected flag, and whether it is playing is held in its isplayvoice flag. nextview,
 * preview, playorpause and the EventBus play event each pick an item and pass it to
 * startOrPauseVoice, which starts or pauses it depending on isplayvoice. In automatic mode, the
 * end callback moves on to the next item unless the screen is paused.
 */
package com.example.open_main.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.SeekBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.example.common.bean.TestQuestionThreeVO
import com.example.common.core.BaseActivity
import com.example.common.util.DateUtils
import com.example.common.util.Event
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.main.R
import com.example.open_main.adapter.TestTopicAdapter
import com.example.open_main.bean.SaveTestPaperBean
import com.example.open_main.presenter.PlayArticlePresent
import com.example.open_main.view.PlayArticleView

import kotlinx.android.synthetic.main.activity_play_article.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayArticleActivity : BaseActivity() , PlayArticleView {
    /**
     * Read by the end callback to decide whether to advance. It is toggled by image_switch, and
     * its starting value of true does not depend on the label the layout gives that button.
     */
    var isAuto=true
    /**
     * On the very first play, startOrPauseVoice skips progress_time.start() and leaves the
     * getDuration callback to start the timer. Every later play starts the timer at once.
     */
    var firstInit=true
    private var soundPlayer = SoundPlayer()
    private var soundRecorder = SoundRecorder()
    private lateinit var playArticlePresent: PlayArticlePresent
    private var type = 0
    /**
     * True while the user drags the seek bar, so that player progress callbacks do not move the
     * thumb under the finger.
     */
    var changeProgress=false
    /**
     * A seek position (0 to 100) chosen while nothing is playing. The play button applies it once
     * and then resets it to 0.
     */
    var selectedProgress=0
    var currentTime:Long=0
    private var classificationOneType=0
    var isChange=false
    /**
     * The current clip's length in milliseconds, taken from getDuration. It is used to turn player
     * positions into bar percentages and is reset to 0 when the clip ends.
     */
    var durations=0
    /**
     * True from onPause, or from opening the recorder, until onResume. While it is set, the
     * delayed auto-advance in end() does nothing.
     */
    var ispause=false
    override fun getLayoutId(): Int = R.layout.activity_play_article

    @SuppressLint("WrongConstant")
    override fun initView() {
        setDefaultStatusBar(R.color._339DFE, false)
        list_question.layoutManager =
            LinearLayoutManager(this@PlayArticleActivity)
        list_question.adapter = TestTopicAdapter()
        setupview()
        EventBus.getDefault().register(this)
        playArticlePresent = PlayArticlePresent()
        playArticlePresent.attachView(this)
        var id = intent.getStringExtra("testQuestionOneId")
        playArticlePresent.getSmallQuestionList(id)
        initModeSwitch()
    }
    /**
     * The button's label holds the current mode: tapping while it reads 自动 switches to 手动 and
     * turns auto-advance off, and any other label switches back to 自动.
     */
    private fun initModeSwitch() {
        image_switch.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                when(image_switch.text.toString()){
                    "自动"->{
                        image_switch.text="手动"
                        isAuto=false
                    }
                    else->{
                        image_switch.text="自动"
                        isAuto=true

                    }
                }
            }
        })
    }
    override fun onResume() {
        super.onResume()
        ispause=false


    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        soundPlayer?.stopPlaying()
    }
    /**
     * Pausing through playorpause toggles the selected item, so the play icon and the timer are
     * stopped too, not just the audio.
     */
    override fun onPause() {
        super.onPause()
        ispause=true
        if(soundPlayer!!.isPlaying()){
            playorpause()
        }
    }
    /**
     * Plays the item carried by the event from its start. The bar and timer are reset, and
     * isplayvoice is forced to false so that startOrPauseVoice takes its start branch even if this
     * item was already playing. Because firstInit is cleared first, the timer starts immediately.
     * The event's item is not marked isSelected here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.PlayOrRePlayEvent) {
        isChange=true
        Log.d("sss",event.itemvo.toString())

        firstInit=false
        play_progress.progress=0
        progress_time.base= SystemClock.elapsedRealtime()
        Log.d("ss","3....."+progress_time.text.toString())
        event.itemvo.isplayvoice=false
        startOrPauseVoice(event.itemvo,event.itemvo.mp3Url)
    }
    /**
     * Type 24 gets white backgrounds and a hidden title. Classification types 2 and 7 hide the
     * record and rank buttons and, for types 22, 23 and 24, show the translation toggle.
     */
    private fun setupview() {
        type = intent.getIntExtra("type", 0)
        if(type==24){
            layout_bg.setBackgroundColor(0xFFFFFFFF.toInt())
            list_question.setBackgroundColor(0xFFFFFFFF.toInt())
            artice_title.setBackgroundColor(0xFFFFFFFF.toInt())
            artice_title.visibility=View.GONE
            artice_title.text = intent.getStringExtra("titleDescribe")
        }
        classificationOneType=intent.getIntExtra("classificationOneType",0)
        if(classificationOneType==2||classificationOneType==7){
            record_btn.visibility=View.GONE
            rank_btn.visibility=View.GONE
            when (type) {
                22
                -> {
                    ec_choose.visibility=View.VISIBLE                }
                23
                -> {
                    ec_choose.visibility=View.VISIBLE
                }
                24
                -> {
                    ec_choose.visibility=View.VISIBLE
                    artice_title.visibility=View.GONE
                    artice_title.text = intent.getStringExtra("titleDescribe")
                }
            }
        }


    }

    /**
     * Toggles one item. If item.isplayvoice is false, the item is marked playing, the timer base
     * is set from the bar through setCurrentTime, and the player starts. Otherwise the player is
     * paused and the timer stopped. The optional progress is a bar percentage passed to the player
     * as the start point. item.isreplayvoice, set by playorpause, is passed through to
     * startPlaying unchanged. Any recording is stopped first in both branches.
     */
    fun startOrPauseVoice(item: TestQuestionThreeVO,mp3Url:String,vararg progress:Int) {
        soundRecorder.stopRecording()
        if(!item.isplayvoice){
            item?.apply {
                this.isplayvoice=true
                // Once the clip plays again it has not ended, so a later pause resumes it.
                this.isplayendoice=false
                play_btn.setImageResource(R.drawable.icon_extensive_review_pause)
                setCurrentTime()
                if(firstInit){
                    firstInit=false
                }else{
                    progress_time.start()
                }
                var playCallBack: SoundPlayer.PlayCallBack = object :
                    SoundPlayer.PlayCallBack {
                    override fun getProGress(progress: Long) {
                        if(!changeProgress){
                            // Converts a position to a bar percentage. For example, 30000 ms of a
                            // 120000 ms clip gives 25.
                            var percent=progress.toInt()*100/durations
                            // Forward jumps larger than 10 points (20 points for clips of 3000 ms
                            // or less) are ignored, while backward moves are always applied. For
                            // example, with the bar at 20, a reported 35 is dropped and a reported
                            // 28 is shown.
                            if(this@PlayArticleActivity.durations>3000){
                                if(play_progress.progress+10>percent){
                                    play_progress.progress=percent
                                }
                            }else{
                                if(play_progress.progress+20>percent){
                                    play_progress.progress=percent
                                }
                            }
                        }
                    }


                    @SuppressLint("SetTextI18n")
                    override fun getDuration(duration: Int) {

                        this@PlayArticleActivity.durations=duration
                        Log.d("ssssss", "duration" + duration.toString())

                        // The length in milliseconds is shown as minutes and seconds.
                        // setCurrentTime later parses this text back when durations is 0.
                        total_second.text= DateUtils.dateFormat(
                            java.sql.Date(duration.toLong()),
                            "mm:ss"
                        )
                        // Only a play without a start position resets the timer to zero here. With
                        // a start position, the base that setCurrentTime derived from the bar is
                        // kept.
                        if(progress.isEmpty()){
                            progress_time.base= SystemClock.elapsedRealtime()
                            Log.d("ss","1....."+progress_time.text.toString())
                            progress_time.start()
                        }


                    }

                    // Marks the clip as ended, so the next playorpause on this item passes
                    // isreplayvoice false and the clip starts again rather than continuing.
                    override fun end() {
                        isChange=false
                        this@PlayArticleActivity.durations=0
                        item.isplayvoice = false
                        isplayendoice=true
                        progress_time.stop()
                        currentTime=SystemClock.elapsedRealtime()
                        play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                        selectedProgress=0
                        firstInit=false
                        play_progress.progress=0
                        // In automatic mode, move on to the next item after a short delay
                        Handler().postDelayed({
                            if(isAuto&&!ispause){
                                nextview()
                            }
                        },1000)
                    }

                    // Unlike end(), an error leaves the bar, durations and any pending seek as
                    // they are, and it never auto-advances.
                    override fun error() {
                        item.isplayvoice = false
                        isplayendoice=true
                        play_btn.setImageResource(R.drawable.icon_extensive_review_play)
                        progress_time.stop()
                        currentTime=SystemClock.elapsedRealtime()
                    }

                }
                if(progress.isNotEmpty()){
                    soundPlayer.startPlaying(mp3Url,isreplayvoice,progress[0],playCallBack)
                }else{
                    soundPlayer.startPlaying(mp3Url,isreplayvoice, playCallBack)
                }

            }
            }else{
            item?.apply {  item.isplayvoice = false

                soundPlayer.pausePlaying()
                progress_time.stop()
                currentTime=SystemClock.elapsedRealtime()
                play_btn.setImageResource(R.drawable.icon_extensive_review_play)
            }

        }
    }

    /**
     * If the target row is on screen, the list scrolls by that row's top offset so the row lines
     * up with the top. For example, with rows 3 to 7 visible and position 5, child 2's top is
     * used. Otherwise the list scrolls until the position comes into view.
     */
    fun moveToPosition(position: Int) {
        val firstItem:Int = this.list_question.getChildLayoutPosition(this.list_question.getChildAt(0))
        val lastItem:Int = this.list_question.getChildLayoutPosition(this.list_question.getChildAt(this.list_question.getChildCount() - 1))
        if (position >= firstItem && position <= lastItem) {
            val movePosition = position - firstItem
            val top: Int = this.list_question.getChildAt(movePosition).getTop()
            this.list_question.smoothScrollBy(0, top)
        } else {
            this.list_question.smoothScrollToPosition(position)
        }
    }

    override fun initListener() {
        super.initListener()
        rank_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent()
                // testPaperId arrives as an Int extra but is passed on as a String.
                // classificationOneType is passed only for 7, 8 and 10.
                intent.putExtra("testPaperId", this@PlayArticleActivity.intent.getIntExtra("testPaperId",0).toString())
                intent.putExtra("testQuestionOneId", this@PlayArticleActivity.intent.getStringExtra("testQuestionOneId"))
                if(classificationOneType==7||classificationOneType==8||classificationOneType==10){
                    intent.putExtra("classificationOneType", classificationOneType)
                }
                intent.putExtra("type", this@PlayArticleActivity.intent.getIntExtra("type",0))
                intent.setClass(this@PlayArticleActivity, RankListActivity::class.java)
                this@PlayArticleActivity.startActivity(intent)
            }
        })
        play_progress!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekbar: SeekBar?) {
                changeProgress=true

            }

            // The timer is moved to the dropped bar position before the seek, and changeProgress
            // is cleared only afterwards, so that progress callbacks fired by the seek cannot pull
            // the thumb back.
            override fun onStopTrackingTouch(seekbar: SeekBar?) {
                setCurrentTime()
                setPlayProgress(seekbar!!.progress)
                changeProgress=false
            }

            override fun onProgressChanged(seekbar: SeekBar?, progress: Int, fromUser: Boolean){

                Log.d("ssssaaaa", "onProgressChanged: "+progress)
            }
        })
        record_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The current clip is paused through playorpause so the icon and timer match, and
                // ispause then blocks the auto-advance while the recorder is open.
                if(soundPlayer.isPlaying()){
                    playorpause()
                }
                ispause=true
                // The recorder reads the player's own extras.
                startActivity(Intent(this@PlayArticleActivity, SpeakWordActivity::class.java).putExtras(this@PlayArticleActivity.intent))
            }
        })
        pre_music.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Any pending seek and the bar are cleared, so the previous item starts from the
                // beginning.
                isChange=true
                selectedProgress=0
                firstInit=false
                play_progress.progress=0
                preview()
            }
        })
        next_music.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Any pending seek and the bar are cleared, so the next item starts from the
                // beginning.
                isChange=true
                selectedProgress=0
                firstInit=false
                play_progress.progress=0
                nextview()
            }

        })
        play_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                isChange=true
                // A position chosen while stopped is applied once to this play and then cleared,
                // so later plays resume normally.
                if(selectedProgress!=0){
                    playorpause(selectedProgress)
                    selectedProgress=0
                }
                else{
                    playorpause()
                }

            }

        })
        back_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                this@PlayArticleActivity.finish()
            }

        })
        titile.text = intent.getStringExtra("title")
        ec_choose.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The icon shows the state after the tap: with text shown, it switches to
                // icon_translate_not and hides the text. A full refresh lets every row pick up the
                // new flag.
                var ecShow=(list_question.adapter as TestTopicAdapter).isEcShow()
                if(ecShow){
                    ec_choose.setImageResource(R.drawable.icon_translate_not)
                }else{
                    ec_choose.setImageResource(R.drawable.icon_translate)
                }
                (list_question.adapter as TestTopicAdapter).setEcShow(!ecShow)
                (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            }
        })

    }


    /**
     * Sets the timer so that it reads the time matching the bar position. It uses durations if
     * known and otherwise the mm:ss text. For example, with "02:00", the bar at 25 and durations
     * at 0: 120000 * 25 / 100 = 30000, so the base is set 30 s back and the timer reads 00:30.
     * With no length or with the bar at 0, the timer reads zero.
     */
    private fun setCurrentTime() {
        if(total_second.text!="00:00"&&play_progress.progress>0){

            var minute=total_second.text.toString().split(":")[0].toInt()
            var second=total_second.text.toString().split(":")[1].toInt()
            var msecond=(minute*60*1000)+(second*1000)
            var duration=if(durations>0){durations*play_progress.progress/100}else{
                msecond* play_progress.progress/100
            }

            progress_time.base=SystemClock.elapsedRealtime()-duration

        }else
        {progress_time.base=SystemClock.elapsedRealtime()
        }
    }

    /**
     * While playing, the first playorpause pauses the item and clears isplayvoice, so the second
     * call takes the start branch from the new position. While stopped, the position is saved for
     * the play button instead.
     */
    private fun setPlayProgress(progress: Int) {
        if(soundPlayer!!.isPlaying()){

            playorpause()

            playorpause(progress)


        }else{
            selectedProgress=progress
        }
    }

    /**
     * Clears every selected and playing flag, noting the last selected index, then selects,
     * scrolls to and plays the following item.
     */
    fun nextview(){
        var index=-1
        for(k in (list_question.adapter as TestTopicAdapter).data){
            if(k.isSelected){
                index=(list_question.adapter as TestTopicAdapter).data.indexOf(k)
                k.isSelected=false
                k.isplayvoice=false
            }
        }

        // With nothing selected, playback starts from the first item, if any. On the last item vo
        // stays null, so nothing is selected and playback stops.
        if(index==-1){
            var vo=(list_question.adapter as TestTopicAdapter).data.getOrNull(0)?:return
            vo.isSelected=true
            moveToPosition(0)

            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            startOrPauseVoice(vo,vo.mp3Url)
        }else{
            var vo:TestQuestionThreeVO?=null
            // The following item is taken only when the selected one is not the last, so index + 1
            // stays in range.
            if(index<(list_question.adapter as TestTopicAdapter).data.lastIndex){
                vo=(list_question.adapter as TestTopicAdapter).data.get(index+1)
            }
            if(vo!=null){
                vo.isSelected=true
                moveToPosition(index+1)
                (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
                startOrPauseVoice(vo,vo.mp3Url)
            }
        }
    }
    /**
     * Mirrors nextview but steps back. If nothing is selected it starts from the first item, and
     * on the first item it leaves nothing selected and starts nothing.
     */
    private fun preview(){
        var index=-1
        for(k in (list_question.adapter as TestTopicAdapter).data){
            if(k.isSelected){
                index=(list_question.adapter as TestTopicAdapter).data.indexOf(k)
                k.isSelected=false
                k.isplayvoice=false
            }
        }

        if(index==-1){
            var vo=(list_question.adapter as TestTopicAdapter).data.getOrNull(0)?:return
            vo.isSelected=true
            moveToPosition(0)

            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            startOrPauseVoice(vo,vo.mp3Url)
        }else{
            var vo:TestQuestionThreeVO?=null
            // Going back is only possible above index 0, so index - 1 stays in range.
            if(index>0){
                vo=(list_question.adapter as TestTopicAdapter).data.get(index-1)
            }
            if(vo!=null){
                vo.isSelected=true
                moveToPosition(index-1)
                (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
                startOrPauseVoice(vo,vo.mp3Url)
            }
        }
    }
    /**
     * Unlike nextview, the selection and isplayvoice are left in place, so startOrPauseVoice
     * pauses the selected item if it is playing and starts it if not. If no item is selected, the
     * first item is selected and played, and an empty list does nothing.
     */
    private fun playorpause(vararg progress:Int){
        var index=-1
        for(k in (list_question.adapter as TestTopicAdapter).data){
            if(k.isSelected){
                index=(list_question.adapter as TestTopicAdapter).data.indexOf(k)

            }
        }

        if(index==-1){
            var vo=(list_question.adapter as TestTopicAdapter).data.getOrNull(0)?:return
            vo.isSelected=true
            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            if(progress.isNotEmpty()){
                startOrPauseVoice(vo,vo.mp3Url,progress[0])
            }else{
                startOrPauseVoice(vo,vo.mp3Url)
            }

        }else{

            var vo=(list_question.adapter as TestTopicAdapter).data.get(index)
            vo.isSelected=true
            // With a pending seek, isreplayvoice is forced to true. Otherwise it is true only
            // while the clip has not ended, so an ended or failed clip is played again from the
            // start.
            if(selectedProgress>0){
                vo.isreplayvoice=true
            }else{
                vo.isreplayvoice=!vo.isplayendoice
            }



            (list_question.adapter as TestTopicAdapter).notifyDataSetChanged()
            if(progress.isNotEmpty()){
                startOrPauseVoice(vo,vo.mp3Url,progress[0])
            }else{
                startOrPauseVoice(vo,vo.mp3Url)
            }
        }
    }
    /**
     * Replaces the adapter's items with the loaded list. No item is selected until playback is
     * started.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun showquestionList(data: List<TestQuestionThreeVO>) {
        (list_question.adapter as TestTopicAdapter).setNewInstance(data as MutableList<TestQuestionThreeVO>)
    }

    override fun exit() {
        TODO("Not yet implemented")
    }

    override fun showProGress(s: String) {
        TODO("Not yet implemented")
    }

    override fun showLoding(msg: String?) {

    }

    override fun hideLoding() {

    }

    override fun showerr(err: String?) {

    }

    override fun destoryData() {

    }

    override fun jumptoSuccessPage(data: SaveTestPaperBean) {

    }

    override fun showMsg(s: String) {
        Toast.makeText(this@PlayArticleActivity,s,Toast.LENGTH_SHORT).show()
    }
}
