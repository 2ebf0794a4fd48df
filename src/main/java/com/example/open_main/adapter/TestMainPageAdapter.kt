/*
 * Binds each exam question page to a row: title, HTML description, one image or a grid of several,
 * an optional audio player and an inner answer list driven by its own TestTopicAdapter. convert
 * builds a fresh inner adapter on every bind and stores it on the bean's testadapter, so the reset
 * methods can walk all pages and clear their inner lists. Playback goes through the shared
 * SoundPlayer. Four flags on each QuestionListBean record audio state, and the next bind reads
 * them to animate the play button. Each inner list's scroll position is saved on the bean and
 * restored on rebind.
 */
package com.example.open_main.adapter

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.bean.QuestionListBean
import com.example.common.util.SoundPlayer
import com.example.common.view.SpacesItemDecoration
import com.example.common.view.video.Utils
import com.example.main.R
import com.example.open_main.bean.SelectImgBean

/**
 * Set activity, lifecycleOwner and type before rows bind, because convert copies them into each
 * new inner adapter at bind time.
 */
class TestMainPageAdapter constructor(layoutres:Int): BaseQuickAdapter<QuestionListBean, BaseViewHolder>(layoutres)  {
    var activity: Activity? = null
    /**
     * When true, convert turns off nested scrolling on the inner list and scrolls the row's
     * NestedScrollView back to the top on each bind.
     */
    var isCanScroll:Boolean=false
    var lifecycleOwner: LifecycleOwner? = null
    /**
     * Denominator of the page counter shown only when type is 1.
     */
    var totalpagecount=0
    /**
     * 1 shows the page counter and a collapsible description, and 2 uses a vertical inner list
     * with spacing. Any other value shows the audio player when mp3Url is set.
     */
    var type=-1
    var passRate="60"
    private  var     soundPlayer: SoundPlayer = SoundPlayer.getInstance()

    /**
     * Stops audio and clears flags on every page, then resets every page's inner adapter except
     * the one passed in, compared by reference, so that list keeps its state.
     */
    fun setstatetoDefaultWithOutSelect(indexadapter:TestTopicAdapter){
        setalltodefault()
        if(data!=null&&data.isNotEmpty()){
            for(item in data){
                if(item.testadapter!=indexadapter){
                    (item.testadapter as TestTopicAdapter?)?.setalltodefault()
                }
            }
        }
    }

    /**
     * Rebuilds the whole row on every bind, including a new inner adapter, so anything that must
     * survive recycling lives on the bean.
     */
    override fun convert(holder: BaseViewHolder, item: QuestionListBean) {
        holder.setText(R.id.title,item.title)
        holder.setText(R.id.content,Html.fromHtml(item.titleDescribe))
        val topicList = holder.getView<RecyclerView>(R.id.item_toppic_list)

        // Recycled rows keep their old scroll offset, so the scroll view is moved back to the top
        // here.
        if(isCanScroll) {
            topicList.setNestedScrollingEnabled(false)
            topicList.setFocusable(false)
            holder.getView<NestedScrollView>(R.id.scroll_view).scrollTo(0,0)
        }
        // Default inner layout, replaced below only when the question has several images.
        topicList.layoutManager = LinearLayoutManager(context)
        if(item.imgUrl.isNullOrEmpty()){
            holder.setGone(R.id.content_img,true)
            holder.setGone(R.id.img_list,true)

        }else{
            // Image URLs are joined by '#'. "a.png" shows a single image, while "a.png#b.png"
            // gives two entries and fills the three-column grid.
            val imgurllist=item.imgUrl.split("#")
             if(imgurllist.size==1){
                 holder.setGone(R.id.img_list,true)
                 holder.setGone(R.id.content_img,false)
                 Glide.with(context).load(item.imgUrl).into(holder.getView<ImageView>(R.id.content_img));
             }else{
                 holder.setGone(R.id.content_img,true)
                 holder.setGone(R.id.img_list,false)
                 // testOptions is also '#'-separated, and each URL gets the label at the index of
                 // the URL's first occurrence in imgurllist.
                 val titleoptionlist=item.testOptions.split("#")

                 val imglist= arrayListOf<SelectImgBean>()
                 for(url in imgurllist){
                     imglist.add(SelectImgBean(url,titleoptionlist[imgurllist.indexOf(url)]))

                 }
                 // With several images, type 2 keeps a vertical answer list and every other type
                 // lays answers out in three columns.
                 if(type==2){
                     topicList.layoutManager = LinearLayoutManager(context)
                 }else{
                     topicList.layoutManager =    GridLayoutManager(context,3)
                 }
                 val imgrecy = holder.getView<RecyclerView>(R.id.img_list)
                 imgrecy.layoutManager = GridLayoutManager(context,3)
                 imgrecy.setAdapter (QuestPageImgListAdapter(R.layout.item_quest_img_list))
                 (imgrecy.getAdapter() as QuestPageImgListAdapter).setList(imglist)
             }
        }

        if(item.titleDescription.isNullOrEmpty()){
            holder.setGone(R.id.question_title,true)
            // The try lets layouts without this container bind without failing.
            try {
                holder.setGone(R.id.question_title_layout,true)
            } catch (e: Exception) {
            }
        }else{
            holder.setGone(R.id.question_title,false)
            try {
                holder.setGone(R.id.question_title_layout,false)
            } catch (e: Exception) {
            }

            // Newlines become <br> because HTML rendering collapses plain line breaks.
            holder.getView<TextView>(R.id.question_title).text = Html.fromHtml(item.titleDescription.replace("\n", "<br>"))
            if(!item.testOptions.isNullOrEmpty()){
                holder.setGone(R.id.top_words,false)
                // Separators are shown as spaces, so "A#B" displays as "A     B".
                holder.setText(R.id.top_words,item.testOptions.replace("#","     "))
            }else{
                holder.setGone(R.id.top_words,true)
            }
        }
        // The new adapter is kept on the bean below, so the reset methods can reach it even after
        // the row scrolls off screen.
        val mTopicAdapter = TestTopicAdapter()
        mTopicAdapter.lifecycleOwner=lifecycleOwner
        mTopicAdapter.activity=activity
        topicList.adapter=mTopicAdapter
        ((topicList.adapter) as TestTopicAdapter).setExamType(type)
        topicList.setFocusableInTouchMode(false)
        topicList.setFocusable(false)
        item.testadapter= (topicList.adapter as TestTopicAdapter)
        if(!item.testQuestionThreeVOList.isNullOrEmpty()){

            ((topicList.adapter) as TestTopicAdapter).setList(item.testQuestionThreeVOList)
        }
        // For currentIndex 3 and totalpagecount 10 the counter reads "第3/10题".
        if(type==1){
            holder.setText(R.id.current_page,"第"+item.currentIndex+"/"+totalpagecount+"题")
            // Without sub-questions there is nothing to expand, so the toggle is hidden and the
            // description is shown.
            if(item.testQuestionThreeVOList.isNullOrEmpty()){
                holder.setGone(R.id.content_img,true)
                holder.setGone(R.id.open_img,true)
                holder.setGone(R.id.content,false)
            }else{
                holder.setGone(R.id.open_img,false)
                holder.setGone(R.id.content,true)
            }
            // When collapsed, the description stays visible only if there are no sub-questions to
            // show in its place.
            if(!item.isshowdetail){ //关闭
                holder.setImageResource(R.id.open_img,R.mipmap.down_blue)
                if(item.testQuestionThreeVOList.isNullOrEmpty()){
                    holder.getView<TextView>(R.id.content).visibility=View.VISIBLE
                }else{
                    holder.getView<TextView>(R.id.content).visibility=View.GONE
                }

            }else{ //开启
                holder.setImageResource(R.id.open_img,R.mipmap.up_blue)
                holder.getView<TextView>(R.id.content).visibility=View.VISIBLE
            }
            // The flag lives on the bean, and a full rebind redraws the arrow and the description
            // from it.
            holder.getView<ImageView>(R.id.open_img).setOnClickListener {
                item.isshowdetail= !item.isshowdetail
                notifyDataSetChanged()
            }

        }else{
            // For types other than 1, the player appears only when the question has an mp3Url.
            if  (item.mp3Url.isNullOrEmpty()){
                holder.setGone(R.id.play_layout,true)
            }else{
                holder.setGone(R.id.play_layout,false)
                setdefaultstate(item, holder)
                setthreebtn(holder,item)

            }
        }
        // A recycled RecyclerView keeps its decorations, so adding one on every bind would stack
        // the spacing.
        if(type==2&&topicList.getItemDecorationCount()==0) {
            val spaceMap = HashMap<String, Int>()
            spaceMap["top_space"] = Utils.dp2px(10f).toInt()
            spaceMap["bottom_space"] = Utils.dp2px(10f).toInt()
            spaceMap["left_space"] = Utils.dp2px(14f).toInt()
            spaceMap["right_space"] = Utils.dp2px(14f).toInt() //列表间隔
            topicList.addItemDecoration(SpacesItemDecoration(spaceMap))
        }
        val layoutManager = topicList.getLayoutManager()
        if (layoutManager is LinearLayoutManager) {
            // Only a non-negative saved position is restored, with the saved pixel offset of its
            // top edge.
            if (item.lastPosition >= 0) {
                layoutManager.scrollToPositionWithOffset(item.lastPosition, item.lastOffset)
            }
        }

        // Remember the first visible child's position and offset so the list can be restored on rebind.
        // A recycled view drops the listener of the item it showed before.
        topicList.clearOnScrollListeners()
        topicList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // The position is saved only when the scroll state changes, not on every pixel
            // scrolled. A first child partly scrolled off has a negative top, which
            // scrollToPositionWithOffset takes back as is.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    if (layoutManager.childCount > 0) {
                        val firstView = layoutManager.getChildAt(0)
                        if (firstView != null) {

                            item.lastOffset = firstView.top
                            item.lastPosition = layoutManager.getPosition(firstView)
                        }
                    }
                }
            }})

    }

    /**
     * Both branches set the same drawable, but only a playing item starts the AnimationDrawable,
     * so an idle row shows the first frame. The cast requires voice_animal to be an
     * animation-list.
     */
    private fun setdefaultstate(item: QuestionListBean, holder: BaseViewHolder){
        if(!item.isplayvoice){
            holder.getView<ImageView>(R.id.play_btn).setImageResource(R.drawable.voice_animal)
        }
        else{//正在播放音频
            holder.getView<ImageView>(R.id.play_btn).setImageResource(R.drawable.voice_animal)
            val animationDrawable = holder.getView<ImageView>(R.id.play_btn).getDrawable() as AnimationDrawable
            animationDrawable.start()
        }
    }

    /**
     * A null mp3Url becomes "" because startorpausevoice takes a non-null String.
     */
    private fun setthreebtn(holder: BaseViewHolder, item: QuestionListBean) {
        holder.getView<RelativeLayout>(R.id.play_voice).setOnClickListener{
            if(item.mp3Url.isNullOrEmpty()){
                item.mp3Url=""
            }
            startorpausevoice(item,item.mp3Url,0)
        }
    }

    /**
     * First clears every other row's flags and all inner adapters, which also stops the player,
     * but keeps this item's isplayvoice so the toggle below still works. With isrecord 0, a
     * stopped item starts playing and a playing one stops. Any other isrecord only refreshes the
     * rows.
     */
    fun startorpausevoice(item: QuestionListBean,mp3Url:String,isrecord:Int){
        setstatetoDefaultWithOutSelectBig(data.indexOf(item))
        if(isrecord==0){
            if(!item.isplayvoice){
                // end and error both mark the item as finished and rebind only its row.
                soundPlayer?.startPlaying(mp3Url,item.isreplayvoice, object : SoundPlayer.PlayCallBack {
                    override fun end() {
                        item.isplayvoice=false
                        item.isreplayvoice=false
                        item.isplayendoice=true
                        notifyItemChanged(data.indexOf(item))
                    }

                    override fun error() {
                        item.isplayvoice=false
                        item.isreplayvoice=false
                        item.isplayendoice=true
                        notifyItemChanged(data.indexOf(item))
                    }

                    override  fun getProGress(progress:Long?) {

                    }

                    override fun getDuration(duration: Int)  {

                    }
                });
            }else{
                soundPlayer.stopPlaying();
            }

            // Runs after the start or stop call and flips isplayvoice on every row sharing the
            // clicked httpid, from false to true when starting and from true to false when
            // stopping. All other rows are cleared.
            for(it in data){
                if(it.httpid==item.httpid){
                    it.isplayvoice=!it.isplayvoice
                    if(!it.isplayvoice){
                        item.isreplayvoice=false
                    }
                    it.issrecord=false
                }else{
                    it.isplayvoice=false
                    it.issrecord=false
                }
            }
        }
        notifyDataSetChanged()

    }


    /**
     * Stops the player, then clears the four flags on every row except index. An index of -1, as
     * indexOf returns for an absent item, excludes no row. The list is rebound only if some flag
     * actually changed.
     */
    fun setalltodefaultWithOutIndex(index:Int){
        soundPlayer.stopPlaying();
        var isupdate=false
        if(data!=null&&data.isNotEmpty()){
            for(item in data){
                if(data.indexOf(item)!=index) {
                    if (item.isplayendoice) {
                        item.isplayendoice = false
                        isupdate = true
                    }
                    if (item.isreplayvoice) {
                        item.isreplayvoice = false
                        isupdate = true
                    }
                    if (item.issrecord) {
                        item.issrecord = false
                        isupdate = true
                    }
                    if (item.isplayvoice) {
                        item.isplayvoice = false
                        isupdate = true
                    }
                }
            }
        }
        if(isupdate){
            notifyDataSetChanged()
        }
    }

    /**
     * Clears flags on every row but index, yet resets every page's inner adapter, including the
     * one at index.
     */
    fun setstatetoDefaultWithOutSelectBig( index:Int ){
        setalltodefaultWithOutIndex(index)
        if(data!=null&&data.isNotEmpty()){
            for(page in data){
                (page.testadapter as TestTopicAdapter?)?.setalltodefault()
            }
        }
    }

    /**
     * Full reset of all rows and every page's inner adapter.
     */
    fun setstatetodefault(){
        setalltodefault()
        if(data!=null&&data.isNotEmpty()){
            for(page in data){
                (page.testadapter as TestTopicAdapter?)?.setalltodefault()
            }
        }
    }

    /**
     * index must be a valid position in data. Only that page's inner adapter is reset after all
     * rows are cleared.
     */
    fun setstatetodefault(index: Int){
        setalltodefault()
        if(data!=null&&data.isNotEmpty()){
            (data[index].testadapter as TestTopicAdapter?)?.setalltodefault()
        }
    }

    /**
     * Same as setalltodefaultWithOutIndex with no row excluded, and it rebinds only when some flag
     * changed.
     */
    fun setalltodefault( ){
        soundPlayer.stopPlaying();
        var isupdate=false
        if(data!=null&&data.isNotEmpty()){
            for(item in data){
                if (item.isplayendoice) {
                    item.isplayendoice = false
                    isupdate = true
                }
                if (item.isreplayvoice) {
                    item.isreplayvoice = false
                    isupdate = true
                }
                if (item.issrecord) {
                    item.issrecord = false
                    isupdate = true
                }
                if (item.isplayvoice) {
                    item.isplayvoice = false
                    isupdate = true
                }
            }
        }
        if(isupdate){
            notifyDataSetChanged()
        }

    }
}
