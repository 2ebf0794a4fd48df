/*
 * Shows a vertical list of video units and a horizontal keshi list, tracks which units the user
 * selects, displays the selected count and price, and opens a payment dialog for an order. Data
 * arrives over EventBus: ShowUnitList fills the unit adapter, LoadDataForVideoKeShi fills the
 * keshi adapter, and VideoUnitClick is relayed onward as UpLoadVideoKeshi. Selection lives in each
 * VideoDetail's isSelected flag inside the unit adapter's data. Every selection change is routed
 * through a ReFreshVideoUnitSelected event, which recounts, asks VideoUnitPresent for a price and
 * syncs the select-all icon. The presenter answers through the VideoUnitView callbacks showPrice
 * and showShareDia. initView must run before initListener and before any event, because it creates
 * the presenter and installs the adapters that later code casts to.
 */
package com.example.open_main.fragment

import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common.core.BaseFragment
import com.example.common.util.DialogUtils
import com.example.common.view.video.Utils
import com.example.main.R
import com.example.open_main.adapter.VideoUnitKeShiAdapter
import com.example.open_main.adapter.VideoUnitNewAdapter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.UnitPriceBean
import com.example.open_main.bean.VideoDetailListBean
import com.example.open_main.presenter.VideoUnitPresent
import com.example.open_main.util.Event
import com.example.open_main.view.VideoUnitView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class VideoUnitFragment : BaseFragment(), VideoUnitView {
    override fun getPageName(): String = "视频介绍列表"

    override fun getLayoutId(): Int {
        return R.layout.fragment_video_unit
    }

    /**
     * Created and attached in initView. Click and event handlers call submitOrder and getPrice on
     * it, and its results come back through showPrice and showShareDia.
     */
    private lateinit var videoUnitPresent: VideoUnitPresent
    override fun initView(view: View) {
        videoUnitPresent = VideoUnitPresent()
        videoUnitPresent.attachView(this)
        // Registration is paired with unregister in onDestroyView, so a new view registers again.
        EventBus.getDefault().register(this)

        // Once laid out, size the unit list to its container minus 32dp
        val handler = Handler()
        // Posting defers the measurement until after the work already queued on the main thread,
        // so measuredHeight is read later rather than during initView. For example, if dp2px(32f)
        // gives 64 and the container is 600px, the list gets 536px.
        handler.post {
            val videoUnitList = requireView().findViewById<RecyclerView>(R.id.video_unit_list)
            val videoUnitListLayout =
                requireView().findViewById<RelativeLayout>(R.id.video_unit_list_layout)
            val height = videoUnitListLayout.measuredHeight - Utils.dp2px(32f).toInt()
            // New RelativeLayout.LayoutParams replace the list's existing params, so any
            // RelativeLayout rules from the layout XML are not carried over.
            videoUnitList.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height
            )
        }

        // Listeners and subscribers later cast these adapters back to VideoUnitNewAdapter and
        // VideoUnitKeShiAdapter without checks. Swapping either adapter class means updating every
        // cast.
        requireView().findViewById<RecyclerView>(R.id.video_unit_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter =
            VideoUnitNewAdapter(R.layout.item_video_unit_new)
        requireView().findViewById<RecyclerView>(R.id.keshi_list).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.keshi_list).adapter =
            VideoUnitKeShiAdapter(R.layout.item_video_unit_keshi)

    }

    override fun initListener() {
        // Collects the units whose isSelected flag is set, in adapter order, and hands them to the
        // presenter. With nothing selected, an empty list is submitted.
        requireView().findViewById<TextView>(R.id.to_pay).setOnClickListener {
            val videoUnitAdapter: VideoUnitNewAdapter =
                requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter
            val allData: MutableList<VideoDetailListBean.VideoDetail> =
                videoUnitAdapter.data
            val selectedData: MutableList<VideoDetailListBean.VideoDetail> = mutableListOf()
            for (item in allData) {
                if (item.isSelected) {
                    selectedData.add(item)
                }
            }
            videoUnitPresent.submitOrder(selectedData)
        }

        // The icon's tag holds select-all state as the string "0" or "1". This handler flips it,
        // and the ReFreshVideoUnitSelected handler rewrites it from the actual selection count.
        requireView().findViewById<ImageView>(R.id.select_ico).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.select_ico).tag.toString().equals("0")) {
                requireView().findViewById<ImageView>(R.id.select_ico).tag = "1"
                val videoUnitAdapter: VideoUnitNewAdapter =
                    requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter
                val allData: MutableList<VideoDetailListBean.VideoDetail> =
                    videoUnitAdapter.data
                for (item in allData) {
                    item.isSelected = true
                }
                // The fragment subscribes to this event with MAIN mode and posts it from the main
                // thread, so the refresh handler runs right here. That handler updates the count,
                // price and icon image before notifyDataSetChanged redraws the rows.
                EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).notifyDataSetChanged()
            } else {
                requireView().findViewById<ImageView>(R.id.select_ico).tag = "0"
                val videoUnitAdapter: VideoUnitNewAdapter =
                    requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter
                val allData: MutableList<VideoDetailListBean.VideoDetail> =
                    videoUnitAdapter.data
                for (item in allData) {
                    item.isSelected = false
                }
                EventBus.getDefault().post(Event.ReFreshVideoUnitSelected())
                (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).notifyDataSetChanged()
            }


        }
    }

    /**
     * Replaces the unit list and shows the first unit's periodName in the header, so the list must
     * be non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(tab: Event.ShowUnitList) {
        (requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter).setList(
            tab.data.list
        )
        requireView().findViewById<TextView>(R.id.unit_name).text = tab.data.list[0].periodName
    }

    /**
     * Shows the tapped unit's periodName and relays the same item as an UpLoadVideoKeshi event for
     * other subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(tab: Event.VideoUnitClick) {
        requireView().findViewById<TextView>(R.id.unit_name).text = tab.item.periodName
        EventBus.getDefault().post(Event.UpLoadVideoKeshi(tab.item))
    }

    /**
     * This handler only ever makes the bottom bar visible. Nothing in this fragment hides it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(tab: Event.ShowEditVideoUnit) {
        val bottomBar = requireView().findViewById<RelativeLayout>(R.id.paper_buy_bottom)
        val isVisable = bottomBar.visibility == View.VISIBLE
        if (!isVisable) {
            requireView().findViewById<RelativeLayout>(R.id.paper_buy_bottom).visibility =
                View.VISIBLE
        }

    }

    /**
     * Rebuilds all selection-derived UI from the adapter data. Example: three units with ids 5 and
     * 9 selected build "5,9,", which is trimmed to "5,9" for getPrice. The label shows a count of
     * 2, and since 2 ≠ 3 the icon shows not-selected with tag "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(tab: Event.ReFreshVideoUnitSelected) {
        val videoUnitAdapter: VideoUnitNewAdapter =
            requireView().findViewById<RecyclerView>(R.id.video_unit_list).adapter as VideoUnitNewAdapter
        val allData: MutableList<VideoDetailListBean.VideoDetail> =
            videoUnitAdapter.data

        val sb = StringBuffer()
        var count = 0
        var isAllSelected = false
        for (item in allData) {
            if (item.isSelected) {
                sb.append("${item.id},")
                count++
            }
        }
        requireView().findViewById<TextView>(R.id.selected_num).text = "已选($count)"
        // The trailing comma is cut before sending. An empty selection skips the presenter and
        // writes zero totals directly.
        if (sb.isNotEmpty()) {
            videoUnitPresent.getPrice(sb.substring(0, sb.toString().length - 1))
        } else {
            requireView().findViewById<TextView>(R.id.total_num).text = "总价：0"
            requireView().findViewById<TextView>(R.id.discount_price).text = "￥0"
        }

        // With an empty list, count and size are both 0, so the icon shows as all-selected with
        // tag "1".
        if (count == allData.size) {
            isAllSelected = true
        }
        if (isAllSelected) {
            requireView().findViewById<ImageView>(R.id.select_ico)
                .setImageResource(R.mipmap.video_select)
            requireView().findViewById<ImageView>(R.id.select_ico).tag = "1"
        } else {
            requireView().findViewById<ImageView>(R.id.select_ico)
                .setImageResource(R.mipmap.video_select_not)
            requireView().findViewById<ImageView>(R.id.select_ico).tag = "0"
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabChangeEvent(tab: Event.LoadDataForVideoKeShi) {
        // Marks the first keshi item selected before handing the list to the adapter, so the list
        // opens with one item selected. The event data must be non-null and its list non-empty.
        tab.data!!.list[0].isSelected=true
        val videoUnitKeShiAdapter: VideoUnitKeShiAdapter =
            requireView().findViewById<RecyclerView>(R.id.keshi_list).adapter as VideoUnitKeShiAdapter
        videoUnitKeShiAdapter.setNewInstance(tab.data!!.list)

    }

    /**
     * The loading and error callbacks of VideoUnitView have no effect in this fragment.
     */
    override fun hideLoding() {


    }

    override fun showLoding(loadingText: String?) {


    }

    override fun showerr(err: String?) {
    }

    /**
     * Called after getPrice. These labels are also where showShareDia copies the dialog's price
     * from.
     */
    override fun showPrice(data: UnitPriceBean.Data) {
        requireView().findViewById<TextView>(R.id.total_num).text = "总价：" + data.price
        requireView().findViewById<TextView>(R.id.discount_price).text =
            "￥" + data.discount

    }

    /**
     * Builds a bottom-gravity dialog for the order. Its price text is copied from the discount
     * label, so it shows the last showPrice result or the zero reset. Only WxClickListener
     * receives the order data, and each button listener is given the dialog instance.
     */
    override fun showShareDia(
        data: OrderBean.Data,
        price: MutableList<VideoDetailListBean.VideoDetail>
    ) {
        val miCoinDialog = DialogUtils.getinstence().initDialog(
            context,
            R.layout.dia_pay,
            Gravity.BOTTOM
        )
        miCoinDialog.findViewById<TextView>(R.id.price_text).text =
            requireView().findViewById<TextView>(R.id.discount_price).text
        val tipTv = miCoinDialog.findViewById<TextView>(R.id.menu_text)
        tipTv.text = "试卷下载"
        val close = miCoinDialog.findViewById<ImageView>(R.id.close_btn)
        close.setOnClickListener(CloseClickListener(miCoinDialog))
        val sendtowx = miCoinDialog.findViewById<TextView>(R.id.sendtowx)
        sendtowx.setOnClickListener(WxClickListener(data, miCoinDialog))
        val sendtozfb = miCoinDialog.findViewById<TextView>(R.id.sendtozfb)
        sendtozfb.setOnClickListener(ZfbClickListener(miCoinDialog))
        miCoinDialog.show()
    }

    /**
     * Unregistering matches the register in initView, so events posted after the view is gone no
     * longer reach handlers that call requireView().
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }


}
