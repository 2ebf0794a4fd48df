/*
 * Hosts a VideoListFragment in R.id.container and styles two header tabs, video_play and
 * video_upload. initView reads the "type" extra, relabels video_play when it is 1, and hands the
 * value to the fragment before adding it. showFragment keeps currentFragment matched to the
 * visible fragment. It hides the old fragment, then shows the new one, adding it first if needed.
 * selecttab only changes text weight and size.
 */
package com.example.open_main.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.fragment.VideoListFragment
import kotlinx.android.synthetic.main.activity_video_main.*

class VideoMainActivity : BaseActivity() {
    // Holds the visible fragment so that showFragment knows what to hide. It is first set in
    // initView, and reading it earlier throws because it is lateinit.
    lateinit var currentFragment: Fragment
    private var type: Int = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_video_main
    }

    private lateinit var videoListFragment: VideoListFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar()
        selecttab(0)
    }

    override fun initView() {
        // A missing extra gives 0. Type 1 relabels the first tab and is also passed to the
        // fragment.
        type = intent?.getIntExtra("type", 0)!!
        if (type == 1) {
            video_play.text = "我的视频"
        }
        videoListFragment = VideoListFragment()
        currentFragment = videoListFragment
        // type is set before the transaction commits, so the fragment already has it when it is
        // attached.
        videoListFragment.type=type
        supportFragmentManager.beginTransaction()
            .add(R.id.container, videoListFragment)
            .show(videoListFragment)
            .commit()
    }

    private fun showFragment(fragment: Fragment) {
        // Selecting the fragment that is already current does nothing. Otherwise the hide and the
        // show go into one transaction and take effect together. A fragment is added only once,
        // because adding an already-added fragment throws.
        if (currentFragment != fragment) {
            val transaction = supportFragmentManager.beginTransaction().hide(currentFragment)
            currentFragment = fragment
            if (!fragment.isAdded) { // 先判断是否被add过
                transaction.add(R.id.container, fragment)
                    .show(fragment).commit()
            } else {
                transaction.show(fragment).commit()
            }
        }
    }

    override fun initListener() {
        super.initListener()
        back_img.setOnClickListener {
            finish()
        }
    }

    // Tab 0 makes video_play bold at 18sp and video_upload regular at 14sp. Any other value does
    // the reverse. Both tabs keep the same colour, so only weight and size mark the selection.
    private fun selecttab(type: Int) {
        if (type == 0) {
            video_play.paint.isFakeBoldText = true
            video_play.textSize = 18f
            // 0xff333333 is larger than Int.MAX_VALUE, so Kotlin types it as Long. toInt keeps the
            // low 32 bits, which is the colour int setTextColor expects.
            video_play.setTextColor(0xff333333.toInt())
            // Setting isFakeBoldText on the paint does not ask for a redraw, so postInvalidate
            // schedules one.
            video_play.postInvalidate()
            video_upload.paint.isFakeBoldText = false
            video_upload.textSize = 14f
            video_upload.setTextColor(0xff333333.toInt())
            video_upload.postInvalidate()
        } else {
            video_play.paint.isFakeBoldText = false
            video_play.textSize = 14f
            video_play.setTextColor(0xff333333.toInt())
            video_play.postInvalidate()
            video_upload.paint.isFakeBoldText = true
            video_upload.textSize = 18f
            video_upload.setTextColor(0xff333333.toInt())
            video_upload.postInvalidate()
        }
    }

    override fun destoryData() {
    }
}
