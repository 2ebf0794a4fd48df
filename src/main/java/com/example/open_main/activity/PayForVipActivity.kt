/*
 * Membership purchase screen. initView attaches a presenter, binds the plan list to an adapter,
 * fills the header from values stored in SPUtils and requests all plans. The presenter answers
 * through showVipList, toShareVip and refreshInfo. EventBus delivers RefreshToken, which triggers
 * a token refresh, and PayMoneyShow, which rewrites the pay button label. The pay button takes the
 * selected plan from the adapter into selectprice and asks the presenter for payment info.
 * toShareVip then shows a bottom dialog filled from that same selectprice.
 */
package com.example.open_main.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SPUtils
import com.bumptech.glide.Glide
import com.example.common.core.BaseActivity
import com.example.common.util.DialogUtils
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.adapter.VipMenuAdapter
import com.example.open_main.bean.OrderBean
import com.example.open_main.bean.VipMenuBean
import com.example.open_main.presenter.PayForVipPresent
import com.example.open_main.view.PayForVipView
import kotlinx.android.synthetic.main.activity_pay_for_vip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PayForVipActivity : BaseActivity(), PayForVipView {
    private val layoutId = R.layout.activity_pay_for_vip
    private lateinit var payForVipPresent: PayForVipPresent
    lateinit var adapter: VipMenuAdapter
    /**
     * Backing list handed to the adapter at creation. showVipList later swaps in the presenter's
     * list instead.
     */
    val data: MutableList<VipMenuBean.VipList> = mutableListOf()
    /**
     * Starts true, so the first tap on ifchecked flips it to false and shows close_btn. Here it
     * only drives that icon.
     */
    var isCheck = true
    /**
     * Set by the pay button and read by toShareVip. It is not cleared between taps.
     */
    private var selectprice: VipMenuBean.VipList? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDefaultStatusBar(R.color.color_3D3C3A, false)
        // Registering here lets onEvent and onPlayEvent receive posts. Both run on the main thread
        // because of their ThreadMode.MAIN.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        payForVipPresent = PayForVipPresent().also {
            it.attachView(this)
        }
        adapter = VipMenuAdapter(R.layout.item_vip_menu, data)
        menu_list.adapter = adapter
        menu_list.layoutManager = LinearLayoutManager(this)
        // The header comes from stored preferences, so it can show before the plan request
        // returns.
        initUserInfo()
        payForVipPresent.getAllVipList()
    }

    /**
     * A posted RefreshToken makes the presenter refresh the token.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event.RefreshToken) {
        payForVipPresent.refreshToken()
    }

    private fun initUserInfo() {
        // The icon is loaded only when a non-empty STUDENT_ICO is stored. Otherwise the layout's
        // own image stays.
        if (!SPUtils.getInstance().getString("STUDENT_ICO", "").isNullOrEmpty()) {
            Glide.with(this).load(SPUtils.getInstance().getString("STUDENT_ICO", ""))
                .into(user_ico)
        }
        title_name.text = SPUtils.getInstance().getString("student_name", "")
        // The stored IS_OVERDUE code picks the expiry label. For 1002 and 1004, SUITE_END_TIME is
        // shown followed by a suffix. Any other code, including the empty default, leaves out_date
        // unchanged.
        when (SPUtils.getInstance().getString("IS_OVERDUE", "")) {
            "1001" -> {
                out_date.text = "未开通会员"
            }
            "1002" -> {
                out_date.text = SPUtils.getInstance().getString("SUITE_END_TIME", "") + "到期"
            }
            "1003" -> {
                out_date.text = "试用过期"
            }
            "1004" -> {
                out_date.text = SPUtils.getInstance().getString("SUITE_END_TIME", "") + "到期"
            }
            "1005" -> {
                out_date.text = "会员已过期"
            }
        }


    }

    override fun initListener() {
        super.initListener()
        // Each of the four privilege entries opens IdentityActivity, passing a different image
        // resource under "imgRes".
        identity.setOnClickListener {
            val intent = Intent()
            intent.putExtra("imgRes", R.mipmap.identity_privilege)
            intent.setClass(this, IdentityActivity::class.java)
            startActivity(intent)
        }
        book.setOnClickListener {
            val intent = Intent()
            intent.putExtra("imgRes", R.mipmap.book_bg)
            intent.setClass(this, IdentityActivity::class.java)
            startActivity(intent)
        }
        free_tran.setOnClickListener {
            val intent = Intent()
            intent.putExtra("imgRes", R.mipmap.test_bg)
            intent.setClass(this, IdentityActivity::class.java)
            startActivity(intent)
        }
        discount.setOnClickListener {
            val intent = Intent()
            intent.putExtra("imgRes", R.mipmap.discount_bg)
            intent.setClass(this, IdentityActivity::class.java)
            startActivity(intent)
        }
        ifchecked.setOnClickListener {
            isCheck = !isCheck
            if (isCheck) {
                isselect.setImageResource(R.mipmap.ok_btn)
            } else {
                isselect.setImageResource(R.mipmap.close_btn)
            }
        }
        back_btn.setOnClickListener { finish() }
        to_pay.setOnClickListener {
            // If several items are selected, the last one in list order wins. If none is selected,
            // selectprice keeps its previous value.
            for (list in adapter.data) {
                if (list.selected) {
                    selectprice = list
                }
            }
            if (selectprice == null) {
                Toast.makeText(this, "请先选择套餐！", Toast.LENGTH_SHORT).show()
            } else {
                // Payment info is requested for the chosen plan object.
                selectprice?.let { payForVipPresent.getPayInfo(it) }
            }

        }

    }

    override fun showVipList(data: List<VipMenuBean.VipList>) {
        // Replaces the adapter's data with the presenter's list, which must be a MutableList at
        // runtime.
        adapter.setNewInstance(data as MutableList<VipMenuBean.VipList>)
    }

    override fun toShareVip(payitem: OrderBean.Data) {
        // The dialog is built to sit at the bottom. Its texts come from selectprice; a
        // discountPrice of 99, for example, shows as "￥99".
        val shareDia = DialogUtils.getinstence().initDialog(this, R.layout.dia_pay, Gravity.BOTTOM)
        val price = shareDia.findViewById<TextView>(R.id.price_text)
        val menuName = shareDia.findViewById<TextView>(R.id.menu_text)
        selectprice?.let {
            menuName.text = it.suiteName
            price.text = "￥" + it.discountPrice
        }
        shareDia.findViewById<ImageView>(R.id.close_btn).setOnClickListener { shareDia.dismiss() }
        // Both payment-channel buttons only close the dialog.
        shareDia.findViewById<TextView>(R.id.sendtowx).setOnClickListener { shareDia.dismiss() }
        shareDia.findViewById<TextView>(R.id.sendtozfb).setOnClickListener { shareDia.dismiss() }
        shareDia.show()

    }

    /**
     * Re-reads the stored preferences so the header reflects updated values.
     */
    override fun refreshInfo() {
        initUserInfo()
    }

    /**
     * Writes the selected plan's discountPrice into the pay button text; a price of 199, for
     * example, appears inside the label. With several selected items, the last one wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayEvent(event: Event.PayMoneyShow) {
        for (list in adapter.data) {
            if (list.selected) {
                to_pay.text = "请家长进行支付(" + list.discountPrice + ")元"
            }
        }
    }

    /**
     * This view callback and the three after it have no effect on this screen.
     */
    override fun showerr(err: String) {

    }

    override fun destoryData() {

    }

    override fun hideLoding() {

    }

    override fun showLoding(msg: String) {

    }

}
