/*
 * Plays a course video in an AGVideo player above a tab pager of detail pages, and fetches its
 * data through VideoDetailPresent. initView attaches the presenter, registers on EventBus, builds
 * the pager and asks for tabs, the video list, the detail and the comments. The presenter answers
 * through the VideoDetailView callbacks, which either start playback or repost the data as
 * EventBus events for the pages. Events posted back by the pages swap the playing source or send a
 * comment. Two fields hold the shared state: mJzDataSource is the current source and item the
 * current video entry, which onProgress reads for the 90-second paid check.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.viewpager2.widget.ViewPager2

import cn.jzvd.JZDataSource
import cn.jzvd.Jzvd

import com.example.common.MyApplication
import com.example.common.core.BaseActivity
import com.example.common.util.ActivityUtil
import com.example.common.util.ScreenRotateUtils
import com.example.common.view.video.AGEpsodeEntity
import com.example.common.view.video.AGVideo
import com.example.common.view.video.customMedia.JZMediaIjk
import com.example.common.view.video.popup.VideoEpisodePopup
import com.example.common.view.video.popup.VideoSpeedPopup
import com.example.main.R
import com.example.open_main.adapter.VideoDetailIndicatorAdapter
import com.example.open_main.adapter.VideoDetailPageAdapter
import com.example.open_main.bean.VideoCommentBean
import com.example.open_main.bean.VideoDetailBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.bean.VideoListIndicatorBean
import com.example.open_main.presenter.VideoDetailPresent
import com.example.open_main.util.Event
import com.example.open_main.view.VideoDetailView

import java.util.ArrayList

import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 视频详情页
 */
public class VideoDetailActivity : BaseActivity() , AGVideo.JzVideoListener, ScreenRotateUtils.OrientationChangeListener, VideoSpeedPopup.SpeedChangeListener, VideoEpisodePopup.EpisodeClickListener, VideoDetailView {

    /**
     * Built only by showVideoList when isSync is not 1, so reading it earlier throws;
     * selectPartsClick checks isInitialized for that reason.
     */
    lateinit var episodeList : MutableList<AGEpsodeEntity>
    private var videoSpeedPopup: VideoSpeedPopup? = null
    private var videoEpisodePopup: VideoEpisodePopup? = null
    private var playingNum = 0
    /**
     * The entry now playing; its isPaid value decides whether playback is stopped after 90 seconds
     * in onProgress.
     */
    private var item: VideoDetailListBean.VideoDetail? = null
    private var isPlayVideo=false
    /**
     * Replaced each time the source changes; changeSpeed writes the chosen speed into this object,
     * so the speed is stored only on the source current at that moment.
     */
    private lateinit var mJzDataSource: JZDataSource
    private lateinit var videoDetailPresent: VideoDetailPresent
    /**
     * Copied from the intent extra "isSync" (default 0); the value 1 selects sync mode in initView
     * and showVideoList and is passed on to the presenter and the page adapter.
     */
    private var isSync=0



    override fun getLayoutId(): Int {
        return R.layout.activity_video_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun destoryData() {

    }

    override fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initView() {
        setDefaultStatusBar()
        EventBus.getDefault().register(this)
        // Read before the presenter calls and the adapter, because both receive it.
        isSync = intent.getIntExtra("isSync", 0)
        videoDetailPresent = VideoDetailPresent()

        // The view must be attached before the get* requests below so their results can come back
        // to the show* callbacks.
        videoDetailPresent.attachView(this)
        videoDetailPresent.getnavigatordata(isSync)

        ScreenRotateUtils.getInstance(applicationContext).setOrientationChangeListener(this)
        var tutorialId = intent.getStringExtra("tutorialId")?:""

        // Swiping is turned off on the next lines, so the page changes only through setCurrentItem
        // in the indicator listener set up in shownavicatorlist.
        findViewById<ViewPager2>(R.id.fragment_page).adapter = VideoDetailPageAdapter(this,isSync,tutorialId)
        findViewById<ViewPager2>(R.id.fragment_page).offscreenPageLimit = 3
        findViewById<ViewPager2>(R.id.fragment_page).isUserInputEnabled = false
        // In sync mode the video passed in the intent starts at once; both branches then request
        // page "0" of the list, and showVideoList branches on isSync again when it arrives.
        if (isSync==1){
            setDefaultVIdeo()
            videoDetailPresent.getVideoList(intent.getStringExtra("tutorialId"), isSync, "0")
        }else{
            videoDetailPresent.getVideoList(intent.getStringExtra("tutorialId"), isSync, "0")
        }
        videoDetailPresent.getVideoDetail(intent.getStringExtra("tutorialId"))
        videoDetailPresent.getVideoComment(intent.getStringExtra("tutorialId"))
    }

    //同步时默认播放传入的视频
    private fun setDefaultVIdeo() {
        // The listener is set before setUp so that player callbacks such as onProgress and
        // backClick reach this activity; getProxy must not return null or the !! below throws.
        findViewById<AGVideo>(R.id.video_content).setJzVideoListener(this)
        //设置视频地址和标题
        val proxy = MyApplication.getProxy(this)
        val proxyUrl = proxy!!.getProxyUrl(intent.getStringExtra("videoUrl"))
        mJzDataSource = JZDataSource(proxyUrl, intent.getStringExtra("videoName"))
        findViewById<AGVideo>(R.id.video_content).setUp(mJzDataSource, AGVideo.SCREEN_NORMAL, JZMediaIjk::class.java)
        findViewById<AGVideo>(R.id.video_content).startVideo()
        findViewById<AGVideo>(R.id.video_content).changeUiToPlayingClear()
        findViewById<AGVideo>(R.id.video_content).loadingProgressBar.visibility = View.INVISIBLE

    }



    /**
     * ScreenRotateUtils is started here and stopped in onPause, so rotation reaches
     * orientationChange only while the activity is in the foreground.
     */
    override fun onResume() {
        Jzvd.goOnPlayOnResume()
        super.onResume()
        ScreenRotateUtils.getInstance(this).start(this)
    }

    override fun onBackPressed() {
        // A true result means the player took the back press itself, and the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        ScreenRotateUtils.getInstance(this).stop()
        Jzvd.goOnPlayOnPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
        // initView gave this listener to the instance from getInstance(applicationContext);
        // clearing it stops rotation callbacks into a destroyed activity.
        ScreenRotateUtils.getInstance(applicationContext).setOrientationChangeListener(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(refreshVideoDetail: Event.RefreshVideoDetail) {
        // Hides the paywall overlay and back button, makes the event's entry current, and rebuilds
        // the player with a full setUp. It then reloads the detail and comments for that entry's
        // tutorialId.
        findViewById<RelativeLayout>(R.id.mengban).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        item = refreshVideoDetail.item!!
        findViewById<AGVideo>(R.id.video_content).setJzVideoListener(this)
        //设置视频地址和标题
        val proxy = MyApplication.getProxy(this)
        val proxyUrl = proxy!!.getProxyUrl(refreshVideoDetail.item!!.videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, refreshVideoDetail.item!!.periodName)

        findViewById<AGVideo>(R.id.video_content).setUp(mJzDataSource, AGVideo.SCREEN_NORMAL, JZMediaIjk::class.java)
        findViewById<AGVideo>(R.id.video_content).startVideo()
        findViewById<AGVideo>(R.id.video_content).changeUiToPlayingClear()
        findViewById<AGVideo>(R.id.video_content).loadingProgressBar.visibility = View.INVISIBLE
        videoDetailPresent.getVideoDetail(refreshVideoDetail.item!!.tutorialId.toString())
        videoDetailPresent.getVideoComment(refreshVideoDetail.item!!.tutorialId.toString())
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(sendComment: Event.SendComment) {
        // The comment is sent against the tutorialId from the launching intent, not the one of the
        // current item.
        videoDetailPresent.sendComment(sendComment.commentStr, intent.getStringExtra("tutorialId"))
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(refreshVideoDetail: Event.UpLoadVideoKeshi) {
        // Only records the entry and asks for page "0" of its KeShi list by the entry's id;
        // playback starts later, when showKeShi receives the list.
        findViewById<RelativeLayout>(R.id.mengban).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        item = refreshVideoDetail.item!!
        videoDetailPresent.getKeShiList("0",intent.getIntExtra("isSync", 0),refreshVideoDetail.item.id.toString())
    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(playvideo: Event.PlayVideo) {
        // Unlike the refresh event, this swaps the source with changeUrl from position 0 without
        // calling setUp again; the title shown is tutorialName.
        val item = playvideo.item!!
        this.item = item
        val proxy = MyApplication.getProxy(this)
        val proxyUrl = proxy!!.getProxyUrl(item.videoUrl)
        mJzDataSource=JZDataSource(proxyUrl, item.tutorialName)
        findViewById<AGVideo>(R.id.video_content).changeUrl(mJzDataSource, 0L)
    }

    /**
     * Turns off the next button only on the last index; with 5 episodes, position 4 gives false
     * and position 3 gives true.
     */
    private fun isNext(position: Int) {
        if (position == episodeList.size - 1) {
            findViewById<AGVideo>(R.id.video_content).changeNextBottonUi(false)
        } else {
            findViewById<AGVideo>(R.id.video_content).changeNextBottonUi(true)
        }
    }

    private fun initVideoData() {

    }

    private fun playChangeUrl() {
        // Restarts the current mJzDataSource from position 0.
        findViewById<AGVideo>(R.id.video_content).changeUrl(mJzDataSource, 0L)
    }


    /**
     * 监听旋转角度的改变
     */
    override fun orientationChange(orientation: Int) {
        // Acts only when there is a current player, and only while that player is playing or
        // paused and not in the tiny screen.
        if (Jzvd.CURRENT_JZVD != null) {
            // With the player in normal screen, any angle from 45 to 315 inclusive opens landscape
            // fullscreen, so 90 and 315 both do. From 0 to 44 or above 315 a fullscreen player
            // returns to normal. An angle such as 100 while already fullscreen matches neither
            // branch and changes nothing.
            if ((findViewById<AGVideo>(R.id.video_content).state == AGVideo.STATE_PLAYING || findViewById<AGVideo>(R.id.video_content).state == AGVideo.STATE_PAUSE) && findViewById<AGVideo>(R.id.video_content).screen != AGVideo.SCREEN_TINY) {
                //根据屏幕旋转角度始终是否开启自适应横竖屏
                if (45 <= orientation && 315 >= orientation && findViewById<AGVideo>(R.id.video_content).screen == AGVideo.SCREEN_NORMAL) {
                    // The direction comes from the static ScreenRotateUtils.orientationDirection
                    // rather than from the angle passed in.
                    changeScreenFullLandscape(ScreenRotateUtils.orientationDirection)
                } else if (0 <= orientation && 44 >= orientation || orientation > 315) {
                    if (findViewById<AGVideo>(R.id.video_content).screen == AGVideo.SCREEN_FULLSCREEN) {
                        changeScrenNormal()
                    }
                }
            }
        }

    }

    /**
     * 切换成正常模式
     */
    private fun changeScrenNormal() {
        findViewById<AGVideo>(R.id.video_content)?.let {
            // Leaves fullscreen only when the player is in it, so repeated portrait readings do
            // nothing.
            if (findViewById<AGVideo>(R.id.video_content).screen == AGVideo.SCREEN_FULLSCREEN) {
                findViewById<AGVideo>(R.id.video_content).autoQuitFullscreen()
            }
        }
    }

    /**
     * 切换成全屏模式
     */
    private fun changeScreenFullLandscape(x: Float) {
        findViewById<AGVideo>(R.id.video_content)?.let {
            if (findViewById<AGVideo>(R.id.video_content).screen != AGVideo.SCREEN_FULLSCREEN) {
                // Jzvd.lastAutoFullscreenTime is shared, so auto fullscreen runs at most once per
                // 2000 ms. A rotation 1500 ms after the last switch is ignored, and one 2500 ms
                // after it goes through.
                if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                    findViewById<AGVideo>(R.id.video_content).autoFullscreen(x)
                    Jzvd.lastAutoFullscreenTime = System.currentTimeMillis()
                }
            }
        }
    }

    /**
     * 关闭速度菜单或者切换剧集菜单
     */
    private fun dismissSpeedPopAndEpisodePop() {
        // Either popup may still be null if it was never opened; each is created lazily on its
        // first click.
        if (null != videoSpeedPopup) {
            videoSpeedPopup!!.dismiss()
        }
        if (null != videoEpisodePopup) {
            videoEpisodePopup!!.dismiss()
        }
    }

    private fun changeSpeed(speed: Float) {
        // Applies the speed to the media engine, then stores it in a one-element array in
        // objects[0] of the current source. It shows a toast and updates the player UI; for 1.5
        // the toast reads the speed as 1.5.
        val videoInfo = arrayOf<Any>(speed)
        findViewById<AGVideo>(R.id.video_content).mediaInterface.setSpeed(speed)
        mJzDataSource.objects[0] = videoInfo
        Toast.makeText(this, "正在以" + speed + "X倍速播放", Toast.LENGTH_SHORT).show()
        findViewById<AGVideo>(R.id.video_content).speedChange(speed)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    //------------------------------------监听-----------------------------------------

    override fun backClick() {
        // In fullscreen both popups are closed before AGVideo.backPress leaves fullscreen; in
        // normal screen the back button closes the activity.
        if (findViewById<AGVideo>(R.id.video_content).screen == AGVideo.SCREEN_FULLSCREEN) {
            dismissSpeedPopAndEpisodePop()
            AGVideo.backPress()
        } else {
            finish()
        }
    }

    override fun throwingScreenClick() {
        Toast.makeText(this, "投屏", Toast.LENGTH_SHORT).show()
    }

    override fun selectPartsClick() {
        // The popup is built once, from the episodeList at that moment, and reused afterwards. A
        // list rebuilt later in showVideoList does not reach it. Without an episode list (sync
        // mode) there is no popup to show.
        if (this::episodeList.isInitialized && null == videoEpisodePopup) {
            videoEpisodePopup = VideoEpisodePopup(this, episodeList)
            videoEpisodePopup!!.setEpisondeClickListener(this)
        }
        // Every time the popup opens, playNum is set to 1.
        videoEpisodePopup?.playNum = 1
        videoEpisodePopup?.showAtLocation(this.window.decorView, Gravity.RIGHT, 0, 0)
    }

    override fun speedClick() {
        // Created on the first click and reused after that.
        if (null == videoSpeedPopup) {
            videoSpeedPopup = VideoSpeedPopup(this)
            videoSpeedPopup!!.setSpeedChangeListener(this)
        }
        // The popup opens against the window's decor view at the right edge.
        videoSpeedPopup!!.showAtLocation(this.window.decorView, Gravity.RIGHT, 0, 0)
    }

    override fun onProgress(progressInt: Int, position: Long, duration1: Long) {
        // Each tick first hides the overlay. Past 90 000 ms, an item with isPaid equal to 2 gets
        // it shown again and the player paused. At position 95 000 ms with isPaid 2, the overlay
        // appears and the play/pause button is clicked unless the state is already STATE_PAUSE.
        findViewById<RelativeLayout>(R.id.mengban).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        if (position > 90000) {
            // item is set by showVideoList, showKeShi, a refresh or a play event before playback
            // reaches 90 s.
            if (item!!.isPaid == 2) {
                findViewById<RelativeLayout>(R.id.mengban).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
                if (findViewById<AGVideo>(R.id.video_content).state != Jzvd.STATE_PAUSE) {
                    findViewById<AGVideo>(R.id.video_content).playAndPauseView.performClick()
                }
            }
        }
        // Once the state reaches STATE_PREPARED or beyond, the progress indicator is hidden on
        // every tick.
        if (findViewById<AGVideo>(R.id.video_content).state >= AGVideo.STATE_PREPARED) {
            findViewById<AGVideo>(R.id.video_content).hideProgress()
        }
    }

    override fun nextClick() {

    }

    override fun speedChange(speed: Float) {
        changeSpeed(speed)
    }

    override fun onEpisodeClickListener(data: AGEpsodeEntity, position: Int) {

        // Plays the chosen episode from position 0 via changeUrl, with the episode's videoName as
        // the title.
        val proxy = MyApplication.getProxy(this)
        val proxyUrl = proxy!!.getProxyUrl(data.videoUrl)
        mJzDataSource = JZDataSource(proxyUrl, data.videoName)

        findViewById<AGVideo>(R.id.video_content).changeUrl(mJzDataSource, 0)
    }

    override fun shownavicatorlist(data: MutableList<VideoListIndicatorBean>) {
        // Indicator index i selects pager page i, so the order of the tab data must match the
        // order of pages in VideoDetailPageAdapter. The same FragmentContainerHelper is bound to
        // the indicator view and handed to the adapter.
        val commonNavigator = CommonNavigator(this)
        val mIndicatorAdapter = VideoDetailIndicatorAdapter()
        var mFragmentContainerHelper = FragmentContainerHelper(findViewById(R.id.indicator_list))
        mIndicatorAdapter.mDataList = data
        mIndicatorAdapter.fragmentContainerHelper = mFragmentContainerHelper
        mIndicatorAdapter.setOnIndicatorSelectListener(object : VideoDetailIndicatorAdapter.IndicatorSelectListener{
            override fun onIndicatorSelect(index: Int) {
                findViewById<ViewPager2>(R.id.fragment_page).setCurrentItem(index)
                ActivityUtil.closeKeyboard(this@VideoDetailActivity)
            }
        })
        // Selecting a tab also closes the keyboard; that call sits in the listener above.
        commonNavigator.adapter = mIndicatorAdapter
        findViewById<MagicIndicator>(R.id.indicator_list).navigator = commonNavigator
    }

    override fun showVideoList(data: VideoDetailListBean.Data) {
        // In sync mode playback has already started from the intent, so the list only goes to the
        // pages, followed by a KeShi request for the first unit. Any other value builds
        // episodeList, sends the list to the pages and starts the first entry. In both branches an
        // empty list throws at index 0.
        if (isSync==1){
            EventBus.getDefault().post(Event.ShowUnitList(data))
            videoDetailPresent.getKeShiList("0",intent.getIntExtra("isSync", 0),data.list[0].id.toString())
        }else{
            episodeList = ArrayList<AGEpsodeEntity>()
            for (item in data.list) {
                episodeList.add(AGEpsodeEntity(item.videoUrl, item.tutorialName))
            }
            EventBus.getDefault().post(Event.LoadDataForVideoList(data.list))
            // The first entry becomes the one checked for payment in onProgress.
            item = data.list[0]
            findViewById<AGVideo>(R.id.video_content).setJzVideoListener(this)
            //设置视频地址和标题
            val proxy = MyApplication.getProxy(this)
            val proxyUrl = proxy!!.getProxyUrl(episodeList[0].videoUrl)
            val videoName = episodeList[0].videoName
            mJzDataSource = JZDataSource(proxyUrl, videoName)
            findViewById<AGVideo>(R.id.video_content).setUp(mJzDataSource, AGVideo.SCREEN_NORMAL, JZMediaIjk::class.java)
            findViewById<AGVideo>(R.id.video_content).startVideo()
            findViewById<AGVideo>(R.id.video_content).changeUiToPlayingClear()
            findViewById<AGVideo>(R.id.video_content).loadingProgressBar.visibility = View.INVISIBLE
        }

    }

    /**
     * Runs the same setup sequence as setDefaultVIdeo, but for the URL and title passed in;
     * showKeShi uses it.
     */
    private fun setVideo(url:String,videoName:String){
        findViewById<AGVideo>(R.id.video_content).setJzVideoListener(this)
        //设置视频地址和标题
        val proxy = MyApplication.getProxy(this)
        val proxyUrl = proxy!!.getProxyUrl(url)
        mJzDataSource = JZDataSource(proxyUrl, videoName)
        findViewById<AGVideo>(R.id.video_content).setUp(mJzDataSource, AGVideo.SCREEN_NORMAL, JZMediaIjk::class.java)
        findViewById<AGVideo>(R.id.video_content).startVideo()
        findViewById<AGVideo>(R.id.video_content).changeUiToPlayingClear()
        findViewById<AGVideo>(R.id.video_content).loadingProgressBar.visibility = View.INVISIBLE
    }

    override fun showVideoInfo(data: VideoDetailBean.Data) {
        // The presenter's results are not shown here; the pages receive them through EventBus.
        EventBus.getDefault().post(Event.LoadDataForVideoInfo(data))
    }

    override fun showVideoComment(data: VideoCommentBean.Data) {
        EventBus.getDefault().post(Event.LoadDataForVideoComment(data))
    }

    override fun showMsg(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun showKeShi(data: VideoDetailListBean.Data) {
        // The first period in the list becomes current and starts playing under its periodName.
        // The full list then goes to the pages; an empty list throws at index 0.
        item=data.list[0]
        setVideo(data.list[0].videoUrl,data.list[0].periodName)
        EventBus.getDefault().post(Event.LoadDataForVideoKeShi(data))
    }


}
