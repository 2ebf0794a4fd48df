/*
 * Binds a paged speaking test: type 22 items are word pages and types 23 and 24 are sentence
 * pages, each with controls to play the model audio, record, and play the recording back. The
 * shared state is the set of play and record flags on each TestQuestionThreeVO. Click handlers
 * wired in setthreebtn change those flags through startorpausevoice and startorpauserecord and
 * then notify the adapter, and setdefaultstate redraws icons and labels from the flags. One
 * SoundPlayer and one SoundRecorder serve every page, so starting or selecting on one item clears
 * the flags of all the others. To stop a recording, startorpausevoice must toggle issrecord before
 * startorpauserecord reads it, and the scored result then comes back through SoundTestUtil.
 */
package com.example.open_main.adapter

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.ShengTongWordBean
import com.example.common.bean.TestQuestionFour
import com.example.common.bean.TestQuestionThreeVO
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.common.util.FileUtils
import com.example.common.util.SoundPlayer
import com.example.common.util.SoundRecorder
import com.example.common.util.WordConfig
import com.example.common.view.AnimationLine
import com.example.main.R
import com.example.open_main.bean.SoundTestResult
import com.example.open_main.util.SoundTestUtil
import com.google.gson.Gson
import com.lljjcoder.citypickerview.widget.wheel.WheelView
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Multi-type adapter: each item's itemType picks its layout, and no initial list is passed to the
 * base class, so data is supplied later.
 */
open class TestWordPageAdapter : BaseMultiItemQuickAdapter<TestQuestionThreeVO, BaseViewHolder>(null) {

    /**
     * One player for all pages, so only one clip can play at a time; this is why the other items'
     * flags are reset whenever one item starts something.
     */
    private val soundPlayer: SoundPlayer = SoundPlayer()
    /**
     * Recording files are named from the item's fields (see startorpauserecord), so the recorder
     * itself keeps no reference to the item.
     */
    private val soundRecorder: SoundRecorder = SoundRecorder()
    /**
     * When true, convert shows the translation on type 22 and 23 pages; type 24 leaves translate
     * visibility to its layout.
     */
    var isEcShow = false
    var isManMachiche = false
    /**
     * Pass mark as a whole-number percentage string; it is parsed with toInt on every scored
     * result, so a value such as "60.5" throws NumberFormatException.
     */
    var passRate = "60"
    init {
        // Types 23 and 24 share one layout; they differ only in the translate handling inside
        // convert.
        addItemType(24, R.layout.item_test_sing_sentence_page)
        addItemType(23, R.layout.item_test_sing_sentence_page)
        addItemType(22, R.layout.item_sing_word_page)
    }

    override fun convert(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        when (item.itemType) {
            // Order matters: setdefaultstate resets the recycled controls from the flags,
            // setthreebtn rebinds the click handlers to this item, the text follows, and the
            // result state comes last.
            22 -> {
                setdefaultstate(item, holder)
                setthreebtn(holder, item)
                holder.setText(R.id.sing_word, item.questionDescribe)
                holder.setText(R.id.yinbiao,  item.phoneticSymbols)
                holder.setText(R.id.translate,  item.translate)
                if (isEcShow){
                    holder.setGone(R.id.translate,false)
                }else{
                    holder.setGone(R.id.translate,true)
                }
                // Word pages attach the selection click here, while sentence pages get it through
                // setlistern.
                holder.getView<RelativeLayout>(R.id.layout_bg).setOnClickListener {
                    setSelect(item)
                }
                // Runs after setText so that, once the item is scored, the coloured HTML in
                // testResult replaces the plain word text.
                wordstate(item, holder)
            }
            23 -> {
                setdefaultstate(item, holder)
                if (isEcShow){
                    holder.setGone(R.id.translate,false)
                }else{
                    holder.setGone(R.id.translate,true)
                }
                holder.setText(R.id.sing_word, item.questionDescribe)
                holder.setText(R.id.translate,  item.translate)
                setthreebtn(holder, item)
                setlistern(holder, item)
                wordSentenceState(item, holder)
            }
            24 -> {
                setdefaultstate(item, holder)
                holder.setText(R.id.sing_word, item.questionDescribe)
                holder.setText(R.id.translate,  item.translate)
                setthreebtn(holder, item)
                setlistern(holder, item)
                wordSentenceState(item, holder)
            }
        }
        // The page number is 1-based and comes from indexOf, which returns the first equal
        // element; for example, the third of ten items shows "3" and "/10".
        holder.setText(R.id.current_page, (data.indexOf(item)+1).toString())
        holder.setText(R.id.total_page, "/"+data.size.toString())
    }

    /**
     * Sets colours and bold again on every bind because holders are recycled between pages. The
     * score label is blue when correctType is 1 and red otherwise, and it shows studentFraction
     * followed by "分".
     */
    private fun wordstate(item: TestQuestionThreeVO, holder: BaseViewHolder) {
        holder.setGone(R.id.test_layout,false)
        holder.setGone(R.id.total_remark_corner_layout,true)
        holder.setBackgroundResource(R.id.layout_bg, R.drawable.corne_white_13)
        holder.setTextColor(R.id.sing_word, 0xFF343434.toInt())
        val paint = holder.getView<TextView>(R.id.sing_word).paint
        paint.setFakeBoldText(true) // 设置了加粗效果  true是显示加粗   false是不加粗
        holder.setTextColor(R.id.yinbiao, 0xFF666666.toInt())
        holder.setTextColor(R.id.translate, 0xFF333333.toInt())
        val textView  =holder.getView<TextView>(R.id.sing_word)
        if (item.hasresult) {
            holder.setGone(R.id.total_remark,false)
            if (item.correctType==1) {
                holder.setTextColor(R.id.total_remark, 0xFF44A6FF.toInt())
            }else{
                holder.setTextColor(R.id.total_remark, 0xFFFF3838.toInt())
            }
            textView.text = Html.fromHtml(item.testResult)
            holder.setText(R.id.total_remark, item.studentFraction.toString()+"分")
        }else{
            holder.setGone(R.id.total_remark,true)
        }
    }

    /**
     * Same as wordstate, but translate_btn is also shown only once the item has a result.
     */
    private fun wordSentenceState(item: TestQuestionThreeVO, holder: BaseViewHolder) {
        holder.setGone(R.id.test_layout,false)
        holder.setGone(R.id.total_remark_corner_layout,true)
        holder.setBackgroundResource(R.id.layout_bg, R.drawable.corne_white_13)
        holder.setTextColor(R.id.sing_word, 0xFF343434.toInt())
        val paint = holder.getView<TextView>(R.id.sing_word).paint
        paint.setFakeBoldText(true) // 设置了加粗效果  true是显示加粗   false是不加粗
        holder.setTextColor(R.id.yinbiao, 0xFF666666.toInt())
        holder.setTextColor(R.id.translate, 0xFF333333.toInt())
        val textView  =holder.getView<TextView>(R.id.sing_word)
        if (item.hasresult) {
            holder.setGone(R.id.total_remark,false)
            holder.setGone(R.id.translate_btn,false)
            if (item.correctType==1) {
                holder.setTextColor(R.id.total_remark, 0xFF44A6FF.toInt())
            }else{
                holder.setTextColor(R.id.total_remark, 0xFFFF3838.toInt())
            }
            textView.text = Html.fromHtml(item.testResult)
            holder.setText(R.id.total_remark, item.studentFraction.toString()+"分")
        }else{
            holder.setGone(R.id.translate_btn,true)
            holder.setGone(R.id.total_remark,true)
        }
    }

    private inner class TranslateButtonListener(private val helper: BaseViewHolder) :
        View.OnClickListener {
        override fun onClick(view: View) {}
    }

    private fun setlistern(holder: BaseViewHolder, item: TestQuestionThreeVO) {
        val translate_btn  =holder.getView<TextView>(R.id.translate_btn)
        translate_btn.setOnClickListener(TranslateButtonListener(holder))
        holder.getView<RelativeLayout>(R.id.layout_bg).setOnClickListener {
            setSelect(item)
        }
    }

    /**
     * Does nothing when the item is already selected. Otherwise every other item loses its
     * selection and its playback and recording flags, and a recording or playback under way on it
     * stops. Items are matched by httpid, so duplicate httpids would all keep their flags.
     */
    private  fun setSelect(item: TestQuestionThreeVO){
        if (!item.isSelected) {
            for (vo in data) {
                if (vo.httpid==item.httpid){
                    item.isSelected = true
                }else{
                    if (vo.issrecord) soundRecorder.stopRecording()
                    if (vo.isplayvoice || vo.isplayrecord) soundPlayer.stopPlaying()
                    vo.isplayrecord = false
                    vo.issrecord = false
                    vo.isplayvoice = false
                    vo.isSelected = false
                }
            }
            // Rebinds every row, because flags on any item may have changed.
            notifyDataSetChanged()
        }
    }


    /**
     * Each listener captures this bind's item, and binding again replaces the listeners. A null or
     * empty mp3Url is normalised to "" because startorpausevoice takes a non-null String.
     */
    private  fun setthreebtn(holder: BaseViewHolder, item: TestQuestionThreeVO){
        holder.getView<AnimationLine>(R.id.waveLineView).setOnClickListener {
            // Acts only while recording, so the wave works as a stop button. It is disabled
            // against a second tap while stopping and scoring run, and setdefaultstate enables it
            // again when the next recording starts. Mode -1 flips issrecord to false first, so
            // startorpauserecord then takes its stop-and-score branch.
            if(item.issrecord){
                holder.getView<AnimationLine>(R.id.waveLineView).isEnabled = false
                if (item.mp3Url==null || item.mp3Url.isEmpty()){
                    item.mp3Url = ""
                }

                startorpausevoice(item,item.mp3Url,-1)
                startorpauserecord(item)
            }
        }

        // The same stop path as the wave, without disabling anything.
        holder.getView<TextView>(R.id.record_str).setOnClickListener {
            if(item.issrecord){
                if (item.mp3Url==null || item.mp3Url.isEmpty()){
                    item.mp3Url = ""
                }

                startorpausevoice(item,item.mp3Url,-1)
                startorpauserecord(item)
            }
        }

        // Mode 0 toggles playback of the model audio.
        holder.getView<CardView>(R.id.play_btn1).setOnClickListener {
            if (item.mp3Url==null || item.mp3Url.isEmpty()){
                item.mp3Url = ""
            }

            startorpausevoice(item,item.mp3Url,0)
        }


        // Clears hasresult so the old score is hidden. Mode -1 flips issrecord from false to true,
        // and startorpauserecord then starts a new recording. This button is hidden while
        // recording, so in practice it only starts recordings.
        holder.getView<CardView>(R.id.record_btn_layout).setOnClickListener {
            item.hasresult = false
            if (item.mp3Url==null || item.mp3Url.isEmpty()){
                item.mp3Url = ""
            }

            startorpausevoice(item,item.mp3Url,-1)
            startorpauserecord(item)
        }

        holder.getView<CardView>(R.id.playrecord_btn_layout).setOnClickListener {
            // Must match the name given to startRecording plus ".mp3". For example, createDate
            // "A", httpid 7 and mp3TimeLength 12 give getRecordDir()+"wrongA712.mp3", with no
            // separators between the parts.
            val path = FileUtils.getRecordDir()+"wrong"+ item.createDate + item.httpid + item.mp3TimeLength + ".mp3"
            if (FileUtils.checkFile(path)){
                startorpausevoice(item,path,1)
            }else{
              Log.d("ssss","文件不存在！！")
            }
        }
    }
    /**
     * Reads issrecord after startorpausevoice(-1) has already toggled it: true means recording
     * just started, and false means stop and send the file for scoring.
     */
    private fun startorpauserecord(item: TestQuestionThreeVO ){
        if (item.issrecord){
            soundRecorder.startRecording("wrong"+ item.createDate + item.httpid + item.mp3TimeLength)
        }else{
            soundRecorder.stopRecording()
            SoundTestUtil.startTest(FileUtils.getRecordDir()+"wrong"+ item.createDate + item.httpid + item.mp3TimeLength + ".mp3",
                item,object: SoundTestUtil.ResultCallBack {
                    // A type 3 result takes its maximum score from result.rank, and other types
                    // take it from params.request.scale; each path then fills studentMp3Url,
                    // correctType, studentFraction, hasresult and testResult.
                    override fun onResult(json: JSONObject?, type: Int) {
                        if( type == 3){
                            val bean: SoundTestResult = Gson().fromJson(json.toString(), SoundTestResult::class.java)
                            Log.d("sss",bean.toString())
                            item.studentMp3Url = bean.audioUrl
                            // Example: overall 30 with rank 50 gives 100*30/50 = 60; with passRate
                            // "60", 60 > 60 is false, so correctType becomes 1 and a score equal
                            // to the pass mark passes.
                            val pressent = (100*bean.result.overall/bean.result.rank).toDouble()
                            if (passRate.toInt() > pressent) {
                                item.correctType = 2
                            }else{
                                item.correctType = 1
                            }
                            item.studentFraction = bean.result.overall
                            item.hasresult = true
                            item.testResult  = WordConfig.getTitleText(json,bean.result.rank,item)
                            EventBus.getDefault().post(Event.RefreshSpeakUI())
                        }else{
                            val bean: ShengTongWordBean = Gson().fromJson(json.toString(), ShengTongWordBean::class.java)
                            Log.d("sss",bean.toString())
                            item.studentMp3Url = bean.audioUrl
                            val pressent = (100*bean.result.overall/bean.params.request.scale).toDouble()
                            if (passRate.toInt() > pressent) {
                                item.correctType = 2
                            }else{
                                item.correctType = 1
                            }
                            item.studentFraction = bean.result.overall
                            item.hasresult = true
                            item.testResult  = WordConfig.getTitleText(json,bean.params.request.scale,item,type)
                            EventBus.getDefault().post(Event.RefreshSpeakUI())
                            // Only results that are not type 3 and score above 80 percent also
                            // post ShowReMove, which carries the raw overall score as text.
                            if (pressent>80) {
                                EventBus.getDefault().post(Event.ShowReMove(bean.result.overall.toString()))

                            }
                        }
                    }

                })
        }
    }
    /**
     * isrecord selects the action: 0 plays or pauses the model audio, 1 plays or pauses the user's
     * recording, and any other value toggles the recording flag. Each branch reads the flag before
     * the loop flips it, so the start-or-pause check sees the state before the click.
     */
    fun startorpausevoice(item: TestQuestionThreeVO, mp3Url: String, isrecord: Int) {
            when(isrecord){
                0->{
                    // Stops any recording before playback so the shared recorder and player are
                    // never both busy.
                    soundRecorder.stopRecording()
                    if (!item.isplayvoice) {
                        // isreplayvoice is passed along with the URL; it is true after this clip
                        // was paused or finished earlier.
                        soundPlayer.startPlaying(mp3Url,item.isreplayvoice,object:SoundPlayer.PlayCallBack{
                            override fun getProGress(progress: Long?) {
                            }

                            // end and error leave the same state: stopped, marked as replayable
                            // and ended. Only this row is redrawn, because the other rows were
                            // already reset when playback began.
                            override fun end() {
                                item.isplayvoice = false
                                item.isreplayvoice = true
                                item.isplayendoice = true
                                notifyItemChanged(data.indexOf(item))
                            }

                            override fun error() {
                                item.isplayvoice = false
                                item.isreplayvoice = true
                                item.isplayendoice = true
                                notifyItemChanged(data.indexOf(item))
                            }

                            override fun getDuration(duration: Int) {
                            }

                        })
                    }else{
                        soundPlayer.pausePlaying()

                    }

                    // Flips isplayvoice only on items with the same httpid and clears every flag
                    // on the others. A pause sets isreplayvoice, so the label then reads "继续播放"
                    // instead of "播放听力".
                    for (vo in data) {
                        if (vo.httpid == item.httpid) {
                            vo.isplayvoice = !vo.isplayvoice
                            if (!vo.isplayvoice){
                                item.isreplayvoice = true
                            }
                            item.isreplayrecord = false
                            vo.isplayrecord = false
                            vo.issrecord = false
                        }else{
                            vo.isplayvoice = false
                            vo.isplayrecord = false
                            vo.issrecord = false
                        }
                    }
                }
                // Mirror of mode 0 for the user's own recording, using isplayrecord and
                // isreplayrecord.
                1->{
                    soundRecorder.stopRecording()
                    if (!item.isplayrecord) {

                        soundPlayer.startPlaying(mp3Url,item.isreplayrecord,object:SoundPlayer.PlayCallBack{
                            override fun getProGress(progress: Long?) {
                            }

                            override fun end() {
                                item.isplayrecord = false
                                item.isplayendrecord = true
                                item.isplayendrecord = true
                                notifyItemChanged(data.indexOf(item))

                            }

                            override fun error() {
                                item.isplayrecord = false
                                item.isplayendrecord = true
                                item.isplayendrecord = true
                                notifyItemChanged(data.indexOf(item))

                            }

                            override fun getDuration(duration: Int) {
                            }

                        })
                    }else{
                        soundPlayer.pausePlaying()
                    }

                    for (vo in data) {
                        if (vo.httpid == item.httpid) {
                            vo.isplayrecord = !vo.isplayrecord
                            if (!vo.isplayrecord){
                                item.isreplayrecord = true
                            }
                            item.isreplayvoice = false
                            vo.isplayvoice = false
                            vo.issrecord = false
                        }else{
                            vo.isplayrecord = false
                            vo.isplayvoice = false
                            vo.issrecord = false
                        }
                    }

                }
                else -> {
                    // Pauses any playback before the recording flag changes. Both replay flags are
                    // cleared, so the play labels go back to their initial text after recording.
                    soundPlayer.pausePlaying()
                    for (vo in data) {
                        if (vo.httpid == item.httpid) {
                            vo.issrecord = !vo.issrecord
                            vo.isplayrecord = false
                            vo.isplayvoice = false
                            item.isreplayvoice = false
                            item.isreplayrecord = false
                        }else{
                            vo.isplayrecord = false
                            vo.isplayvoice = false
                            vo.issrecord = false
                            item.isreplayvoice = false
                            item.isreplayrecord = false
                        }
                    }

                }
            }
            // A full refresh, because the loops above may have changed flags on every row.
            notifyDataSetChanged()
    }



    /**
     * Rebuilds the controls from the flags alone, because the holder may have shown another item
     * before. The play label has three states: paused mid-clip reads "继续播放", never played reads
     * "播放听力", and playing reads "暂停听力".
     */
    private fun setdefaultstate(item: TestQuestionThreeVO, holder: BaseViewHolder) {
        if (!item.isplayvoice) {
            if (item.isreplayvoice){
                holder.setText(R.id.play_str, "继续播放")
            }else{
                holder.setText(R.id.play_str, "播放听力")
            }

            val iv_play = holder.getView<ImageView>(R.id.play_btn)
            iv_play.setImageResource(R.mipmap.play_blue)
        } else {
            holder.setText(R.id.play_str, "暂停听力")
            val iv_play = holder.getView<ImageView>(R.id.play_btn)
            iv_play.setImageResource(R.mipmap.pause_blue)
        }

        if (!item.issrecord) {
            holder.setText(R.id.record_str, "录音")
            val iv_record = holder.getView<ImageView>(R.id.record_btn)
            iv_record.setImageResource(R.mipmap.record_white)
            val waveLineView = holder.getView<AnimationLine>(R.id.waveLineView)
            // The wave is touched only if it is running, so binding an idle row again does not
            // stop or hide anything needlessly.
            if (waveLineView.isStart()) {
                waveLineView.stop()
                waveLineView.post {
                    waveLineView.visibility = View.GONE
                }
            }
            holder.setVisible(R.id.record_btn_layout, true)
            holder.setVisible(R.id.play_voice, true)
            holder.setVisible(R.id.my_record, true)
        } else {
            val waveLineView = holder.getView<AnimationLine>(R.id.waveLineView)
            // Starts only if the wave is not already running, so binding again during a recording
            // does not restart the animation. It also enables the wave again after the stop tap
            // disabled it.
            if (!waveLineView.isStart()) {
                waveLineView.isEnabled = true
                waveLineView.visibility = View.VISIBLE
                waveLineView.start()
            }
            // While recording, the other controls are hidden, which leaves the wave and record_str
            // as the only ways to stop.
            holder.setVisible(R.id.record_btn_layout, false)
            holder.setVisible(R.id.play_voice, false)
            holder.setVisible(R.id.my_record, false)
            holder.setText(R.id.record_str, "点击结束录音")
        }
        if (!item.isplayrecord) {
            if (item.isreplayrecord){
                holder.setText(R.id.record_play, "继续播放")
            }else{
                holder.setText(R.id.record_play, "我的录音")
            }

            // The earphone is blue only when the recording file named after this item exists on
            // disk; otherwise it is grey.
            val path = FileUtils.getRecordDir()+"wrong"+ item.createDate + item.httpid + item.mp3TimeLength + ".mp3"
            if (FileUtils.checkFile(path)){
                holder.getView<ImageView>(R.id.playrecord_btn).setImageResource(R.mipmap.earphone_blue)
            }else{
                holder.getView<ImageView>(R.id.playrecord_btn).setImageResource(R.mipmap.earphone_gray)
            }
        } else {
            holder.setText(R.id.record_play, "暂停播放")
            holder.getView<ImageView>(R.id.playrecord_btn).setImageResource(R.mipmap.pause_blue)
        }
    }
    /**
     * Public reset that stops both devices and clears all eight playback and recording flags on
     * every item. hasresult and isSelected are kept. The list is refreshed only if some flag was
     * actually set.
     */
    fun setalltodefault(){
        soundRecorder.stopRecording()
        soundPlayer.stopPlaying()
        var isfresh = false
        for (vo in data) {
            if (vo.isplayendoice){
                vo.isplayendoice=false
                isfresh =true
            }
            if (vo.isplayendrecord){
                vo.isplayendrecord=false
                isfresh =true
            }
            if (vo.isreplayvoice){
                vo.isreplayvoice=false
                isfresh =true
            }
            if (vo.isrerecord){
                vo.isrerecord=false
                isfresh =true
            }
            if (vo.isreplayrecord){
                vo.isreplayrecord=false
                isfresh =true
            }
            if (vo.issrecord){
                vo.issrecord=false
                isfresh =true
            }
            if (vo.isplayvoice){
                vo.isplayvoice=false
                isfresh =true
            }
            if (vo.isplayrecord){
                vo.isplayrecord=false
                isfresh =true
            }
        }
        if (isfresh){
            notifyDataSetChanged()
        }

    }
    private inner class DialogCancelListener(private val dialog: Dialog) :
        View.OnClickListener {
        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }
    /**
     * Fills a wheel dialog with the options of testQuestionFourList. OK copies the chosen option
     * into item.analysis and redraws that row, so the list must not be empty when OK is pressed.
     */
    private fun showpop(context: Context, item: TestQuestionThreeVO) {
        val analysiss: List<TestQuestionFour> = item.testQuestionFourList
        val mViewProvinceDialog = DialogUtils.getinstence()
            .initDialog(context, R.layout.dia_select_school, 80)
        val mViewProvince = mViewProvinceDialog.findViewById<WheelView>(R.id.id_province)
        // Cancel only dismisses the dialog and leaves item.analysis unchanged.
        mViewProvinceDialog.findViewById<TextView>(R.id.cancel_btn)
            .setOnClickListener(
                DialogCancelListener(
                    mViewProvinceDialog
                )
            )
        mViewProvinceDialog.findViewById<TextView>(R.id.okbtn).setOnClickListener {
            mViewProvinceDialog.dismiss()
            item.analysis = analysiss[mViewProvince.currentItem].option
            notifyItemChanged(data.indexOf(item))
        }

        val transparent = Color.parseColor("#B3FFFFFF")

        mViewProvince.setShadowColor(transparent, transparent, transparent)
        val items:MutableList<String> = mutableListOf()
        analysiss.forEach {
            items.add(it.option)
        }
        // The wheel index matches the analysiss index, because items is built from analysiss in
        // the same order.
        val arrayWheelAdapter = ArrayWheelAdapter(
            context,
            items.toTypedArray()
        )
        mViewProvince.viewAdapter = arrayWheelAdapter

        mViewProvinceDialog.show()
    }
}
