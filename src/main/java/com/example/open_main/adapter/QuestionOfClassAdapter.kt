package com.example.open_main.adapter

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.HomeWorkKeyWordActivity
import com.example.open_main.activity.HomeWorkKeyWordJieXiActivity
import com.example.open_main.activity.HomeWorkResultActivity
import com.example.open_main.activity.TestInfoActivity
import com.example.open_main.bean.HttpHomeWorkBean

/**
 * Rows of class homework. A tap opens the homework to do it (key words in HomeWorkKeyWordActivity,
 * papers through TestInfoActivity), a done one's result (a key-word one's review), and nothing for
 * an expired one. In edit mode a tap marks the row for deletion instead.
 */
class QuestionOfClassAdapter(layoutResId: Int) : BaseQuickAdapter<HttpHomeWorkBean.HomeWork, BaseViewHolder>(layoutResId) {
    private var activity: Activity? = null
    private var isHomeWork = false
    private var iseditor = false

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    /** The home page's list: its rows name the teacher who set the homework. */
    fun setHomeWork(isHomeWork: Boolean) {
        this.isHomeWork = isHomeWork
    }

    fun setIseditor(iseditor: Boolean) {
        this.iseditor = iseditor
    }

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            if (iseditor) {
                item.isSelected = !item.isSelected
                notifyItemChanged(position)
            } else {
                activity?.let { open(it, item) }
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: HttpHomeWorkBean.HomeWork) {
        holder.setText(R.id.item_title, item.name)
        holder.setText(R.id.item_content, when {
            isHomeWork -> "${item.teacherName}布置 · 截止${item.endTime}"
            item.state == 2 -> "得分：${item.score}"
            else -> "截止时间：${item.endTime}"
        })
        holder.setText(R.id.item_action, when {
            iseditor -> if (item.isSelected) "已选" else "选择"
            item.state == 1 -> "去完成"
            item.state == 2 -> if (item.type == 1) "查看解析" else "查看结果"
            else -> "已过期"
        })
    }

    private fun open(activity: Activity, item: HttpHomeWorkBean.HomeWork) {
        val intent = Intent()
            .putExtra("title", item.name)
            .putExtra("id", item.id)
            .putExtra("assignClassesId", item.id)
            .putExtra("testPaperId", item.testPaperId.toString())
            .putExtra("bigQuest", item.bigQuest.toLongArray())
            .putExtra("smallQuest", item.smallQuest.toLongArray())
        // The key-word screens read the id as a Long, TestInfoActivity as a String.
        if (item.type == 1) intent.putExtra("homeWorkId", item.id) else intent.putExtra("homeWorkId", item.id.toString())
        when {
            item.state == 3 -> return
            item.state == 2 && item.type == 1 -> intent.setClass(activity, HomeWorkKeyWordJieXiActivity::class.java)
            item.state == 2 -> intent.putExtra("assignClassesId", item.id.toString()).putExtra("tag", item.type)
                .setClass(activity, HomeWorkResultActivity::class.java)
            item.type == 1 -> intent.setClass(activity, HomeWorkKeyWordActivity::class.java)
            else -> intent.setClass(activity, TestInfoActivity::class.java)
        }
        activity.startActivity(intent)
    }
}
