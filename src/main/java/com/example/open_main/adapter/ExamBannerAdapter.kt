/*
 * Feeds a youth Banner with one page per BannerBean.Data. Each page inflates item_banner, and
 * Glide loads the entry's imgUrl into banner_img.
 */
package com.example.open_main.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.main.R
import com.example.open_main.bean.BannerBean
import com.youth.banner.adapter.BannerAdapter

class ExamBannerAdapter(mDatas: MutableList<BannerBean.Data>) :
    BannerAdapter<BannerBean.Data, ExamBannerAdapter.BannerViewHolder>(mDatas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_banner, parent, false)
        )
    }

    override fun onBindView(holder: BannerViewHolder, data: BannerBean.Data, position: Int, size: Int) {
        //绑定数据到Holder上
        Glide.with(holder.layoutView)
            .load(data.imgUrl)
            .into(holder.layoutView.findViewById<ImageView>(R.id.banner_img))
        holder.layoutView.setOnClickListener {
            //插入点击事件
        }
    }

    inner class BannerViewHolder(var layoutView: View)
        : RecyclerView.ViewHolder(layoutView) {

    }
}
