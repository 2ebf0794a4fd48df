/*
 * Feeds banner entries to a carousel. Each page shows the entry's image. A tap either routes
 * inside the app or opens the link in WebViewActivity. App links are cut down to their last dot
 * segment. Exact route names are matched first. A name that carries a query string falls through
 * to a second match, which turns the query into Intent extras. The owner must assign the context
 * field before app routes that start activities can work. Web links use the item view's own
 * context instead.
 */
package com.example.open_main.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.main.R
import com.example.open_main.activity.ExerciseMainActivity
import com.example.open_main.activity.PayForVipActivity
import com.example.open_main.activity.WebViewActivity
import com.example.open_main.bean.BannerBean
import com.example.open_main.util.Event
import com.youth.banner.adapter.BannerAdapter

import org.greenrobot.eventbus.EventBus

class NewHomeBannerAdapter(mDatas: List<BannerBean.Data>) :
    BannerAdapter<BannerBean.Data, NewHomeBannerAdapter.BannerViewHolder>(mDatas) {

    /**
     * Read only by the "vip" and parameterized "exercise" routes. "vip" dereferences it with !!,
     * so it must be set before such a banner is tapped. "exercise" skips the launch when it is
     * null.
     */
    var context: Context? = null

    /**
     * attachToRoot is false because the banner's RecyclerView attaches the returned view itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_banner, parent, false)
        )
    }


    override fun onBindView(holder: BannerViewHolder, data: BannerBean.Data, position: Int, size: Int) {
        // Calling into() on the same ImageView replaces any earlier request for it, so a recycled
        // page does not keep the previous banner's image.
        Glide.with(holder.layoutView)
            .load(data.imgUrl)
            .into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))

        // The listener is set again on every bind, so it captures this position's data rather than
        // what the recycled view showed before.
        holder.layoutView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //App内跳转：按最后一段路由分发，其余地址用网页打开
                if (data.hrefUrl.startsWith("com.example.zhichengeducation")) {
                    val list = mutableListOf<String>()
                    list.clear()
                    // Example: "com.example.zhichengeducation.vip" splits into four parts, and the
                    // last one, "vip", picks the branch below.
                    list.addAll(data.hrefUrl.split("."))
                    // Only exact names match here. A segment with a query, such as
                    // "exercise?type=2", matches none of them and goes to else. A bare "exercise"
                    // is caught by its own case and never reads parameters.
                    when (list[list.lastIndex]) {
                        "novice" -> {

                        }
                        "homework" -> {
                            return
                        }
                        "top" -> {
                            return
                        }
                        "vip" -> {
                            val context = context
                            val intent = Intent()
                            intent.setClass(context!!, PayForVipActivity::class.java)
                            context?.startActivity(intent)
                            return
                        }
                        "cjgd" -> {

                            return
                        }
                        "sjxz" -> {

                            return
                        }
                        "tbtl" -> {

                            return
                        }
                        "tbyd" -> {

                            return
                        }
                        "exam" -> {
                            // Posts ChooseMainTab(3) on the default EventBus instead of starting
                            // an activity. What follows depends on the subscribers registered for
                            // that event.
                            EventBus.getDefault().post(Event.ChooseMainTab(3))
                            return
                        }
                        "kwyd" -> {

                            return
                        }
                        "dekt" -> {

                            return
                        }
                        "mryy" -> {

                            return
                        }
                        "nlcp" -> {

                            return
                        }
                        "rjdh" -> {

                            return
                        }
                        "tscs" -> {

                            return
                        }
                        "user" -> {

                            return
                        }
                        "staff" -> {

                            return
                        }
                        "version" -> {

                            return
                        }
                        "errorBag" -> {

                            return
                        }
                        "exercise" -> {

                            return
                        }
                        else -> {
                            //带参数的路由：路由名?key=value&key=value
                            val routeAndQuery = list[list.lastIndex].split("?")
                            when (routeAndQuery[0]) {
                                "rjdh" -> {

                                }
                                "tscs" -> {

                                }
                                "examStageDetail" -> {

                                }
                                "exercise" -> {
                                    // The segment needs a "?" and every pair needs an "=", or the
                                    // [1] index throws. Example: "exercise?type=2&id=5" gives the
                                    // pairs "type=2" and "id=5".
                                    val pairs = routeAndQuery[1].split("&")
                                    val intent = Intent()
                                    pairs.forEach() { pair ->
                                        val key = pair.split("=")[0]
                                        val value = pair.split("=")[1]
                                        when (key) {
                                            "type" -> {
                                                // type is stored as an Int (2 for "type=2"), and a
                                                // non-numeric value throws NumberFormatException.
                                                // Every other key, such as id, stays a String ("5").
                                                intent.putExtra(key, (value).toInt())
                                            }
                                            else -> {
                                                intent.putExtra(key, value)
                                            }
                                        }
                                    }
                                    // Every exercise screen launched from a banner gets openState
                                    // 1 on top of the query keys.
                                    intent.putExtra("openState",1)
                                    val context = context
                                    if (context != null) {
                                        intent.setClass(context, ExerciseMainActivity::class.java)
                                        context.startActivity(intent)
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Links without the app prefix open in WebViewActivity, with the banner name
                    // as the title. This path uses the item view's context, so it works even when
                    // the context field is unset.
                    val intent = Intent()
                    intent.putExtra("title", data.name)
                    intent.putExtra("url", data.hrefUrl)
                    val context = holder.layoutView.context
                    intent.setClass(context, WebViewActivity::class.java)
                    context.startActivity(intent)
                }


            }
        })
    }

    /**
     * Declared inner, so each holder also keeps a reference to the adapter. layoutView is the
     * inflated item_home_banner root.
     */
    inner class BannerViewHolder(var layoutView: View) : RecyclerView.ViewHolder(layoutView)

}
