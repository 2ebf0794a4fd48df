package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.common.util.Event
import com.example.main.R
import com.example.open_main.activity.ClassPageActivity
import com.example.open_main.activity.InputActivity
import com.example.open_main.bean.MyClassInfoBean
import org.greenrobot.eventbus.EventBus

/**
 * The student's class card. A tap opens the class page with its members; 修改姓名 asks for the
 * student's name in the class (InputActivity answers with CommitStr); 退出班级 posts ExitClass, which
 * the screen confirms.
 */
class MyClassAdapter(layoutResId: Int) : BaseQuickAdapter<MyClassInfoBean.Data, BaseViewHolder>(layoutResId) {
    init {
        addChildClickViewIds(R.id.item_action, R.id.item_rename)
        setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.item_action) {
                EventBus.getDefault().post(Event.ExitClass())
            } else {
                context.startActivity(Intent(context, InputActivity::class.java).putExtra("title", "修改姓名"))
            }
        }
        setOnItemClickListener { _, _, _ -> context.startActivity(Intent(context, ClassPageActivity::class.java)) }
    }

    override fun convert(holder: BaseViewHolder, item: MyClassInfoBean.Data) {
        holder.setText(R.id.item_title, item.classesName)
        holder.setText(R.id.item_content, "班级号：${item.classesNo}  ${item.teacherName}\n${item.schoolName}  我的名字：${item.studentName}")
    }
}
