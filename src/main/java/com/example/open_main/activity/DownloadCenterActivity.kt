/*
 * Shows a download center as a swipeable ViewPager2 with two tabs whose labels and underline views
 * track the selected page. The page adapter supplies the pages. The page-change callback restyles
 * the tabs and shows a toast with the page index. A DownloadCenterPresent is created and attached
 * to this activity as its view in initView. Its view callbacks here have empty bodies.
 */
package com.example.open_main.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.example.common.core.BaseActivity
import com.example.main.R
import com.example.open_main.adapter.DownloadCenterPageAdapter
import com.example.open_main.bean.DownloadCenterBean
import com.example.open_main.bean.TeacherBookBean
import com.example.open_main.presenter.DownloadCenterPresent
import com.example.open_main.view.DownloadCenterView

class DownloadCenterActivity : BaseActivity(), DownloadCenterView {
    private lateinit var downloadCenterPresent: DownloadCenterPresent
    override fun getLayoutId(): Int {
        return R.layout.activity_download_center
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base class setup is done before the status bar is
        // styled.
        setDefaultStatusBar()
    }
    override fun initView() {
        downloadCenterPresent = DownloadCenterPresent()
        downloadCenterPresent.attachView(this)

        // The adapter is given this activity and provides the pages for the pager.
        findViewById<ViewPager2>(R.id.download_page).adapter=DownloadCenterPageAdapter(this)
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        // Fires for every selection, including swipes, so the tab styling follows the visible
        // page.
        findViewById<ViewPager2>(R.id.download_page).registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                Toast.makeText(this@DownloadCenterActivity, "当前页为：${position}", Toast.LENGTH_SHORT).show()
                // Only pages 0 and 1 restyle the tabs; any other index leaves the last styling in
                // place.
                when(position){
                    0->{
                        // The literal 0xff44A5FF is above Int.MAX_VALUE, so Kotlin types it as
                        // Long. toInt() keeps the low 32 bits, which form the opaque ARGB colour
                        // that setTextColor expects. The same applies to 0xff333333.
                        findViewById<TextView>(R.id.unit_book).setTextColor(0xff44A5FF.toInt())
                        // Each tab's underline view is shown only while its page is selected and
                        // hidden with GONE otherwise.
                        findViewById<View>(R.id.view_1).visibility=View.VISIBLE
                        findViewById<TextView>(R.id.video).setTextColor(0xff333333.toInt())
                        findViewById<View>(R.id.view_2).visibility=View.GONE
                    }
                    1->{
                        findViewById<TextView>(R.id.unit_book).setTextColor(0xff333333.toInt())
                        findViewById<View>(R.id.view_1).visibility=View.GONE
                        findViewById<TextView>(R.id.video).setTextColor(0xff44A5FF.toInt())
                        findViewById<View>(R.id.view_2).visibility=View.VISIBLE
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
    }

    override fun showDataList(data: TeacherBookBean) {
    }

    override fun showSelectItem(mutableList: MutableList<DownloadCenterBean>) {
    }


    override fun destoryData() {
    }

    override fun showLoding(msg: String?) {
    }

    override fun hideLoding() {
    }

    override fun showerr(err: String?) {
    }
}
