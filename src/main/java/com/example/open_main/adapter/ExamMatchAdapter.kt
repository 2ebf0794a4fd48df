/*
 * An exam's stages. The screen supplies stage, examinationId and isPerfectMsg through the setters,
 * and they are read when a row is tapped, so later changes apply to later taps. examStatus 0 or 4
 * opens the sign-up with the stage's fee and detail id. 2 or 3 opens the pass list. Any other
 * status opens nothing.
 */
package com.example.open_main.adapter

import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.main.R
import com.example.open_main.activity.ExamPassListActivity
import com.example.open_main.activity.ExamSignUpActivity
import com.example.open_main.bean.ExamMatchBean

/**
 * An exam's stages. A stage not yet signed up (or not paid) opens the sign-up; a stage with a
 * result opens its pass list.
 */
class ExamMatchAdapter(layoutResId: Int) : BaseQuickAdapter<ExamMatchBean.DataList, BaseViewHolder>(layoutResId) {

    /**
     * Sent with every sign-up of this list, whichever row is tapped.
     */
    private var stage = 0
    private var examinationId: String? = null
    /**
     * Passed on to the sign-up as "isPerfectMsg"; defaults to false until setPerfectMsg is called.
     */
    private var isPerfectMsg = false

    fun setStage(stage: Int) {
        this.stage = stage
    }

    fun setExaminationId(examinationId: String?) {
        this.examinationId = examinationId
    }

    fun setPerfectMsg(isPerfectMsg: Boolean) {
        this.isPerfectMsg = isPerfectMsg
    }

    init {
        setOnItemClickListener { _, _, position ->
            val item = data[position]
            val intent = Intent()
            when (item.examStatus) {
                0, 4 -> {
                    intent.setClass(context, ExamSignUpActivity::class.java)
                    intent.putExtra("examinationId", examinationId)
                    intent.putExtra("stage", stage)
                    // Always true on this path.
                    intent.putExtra("isSign", true)
                    intent.putExtra("matchRegistrationMoney", item.matchRegistrationMoney)
                    intent.putExtra("isPerfectMsg", isPerfectMsg)
                    intent.putExtra("stageDetailId", item.stageDetailId.toString())
                }
                2, 3 -> {
                    intent.setClass(context, ExamPassListActivity::class.java)
                    intent.putExtra("stageDetailId", item.stageDetailId.toString())
                    // Sent as the string "2" for both status 2 and status 3.
                    intent.putExtra("examStatus", "2")
                }
                else -> return@setOnItemClickListener
            }
            context.startActivity(intent)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ExamMatchBean.DataList) {
        holder.setText(R.id.item_title, item.stageName)
        holder.setText(R.id.item_content, item.startTime + " ~ " + item.endTime + "  ￥" + item.matchRegistrationMoney)
        // Only status 0 shows "报名"; every other status shows the server's examStatusName.
        holder.setText(R.id.item_action, if (item.examStatus == 0) "报名" else item.examStatusName)
    }
}
