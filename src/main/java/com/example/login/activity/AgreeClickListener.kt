package com.example.login.activity

import android.app.Dialog
import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.SPUtils
import com.example.open_main.activity.FirstGuildActivity
import com.mob.MobSDK

/**
 * "Agree" of the consent dialog on the first start: records the consent (FIRST_LOGIN, read by
 * SplashActivity, and MobSDK's policy grant), closes the dialog and goes on to the feature guide,
 * which leads to the login. The splash screen finishes.
 */
class AgreeClickListener(private val dialog: Dialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        SPUtils.getInstance().put("FIRST_LOGIN", 1)
        MobSDK.submitPolicyGrantResult(true, null)
        dialog?.dismiss()
        val activity = dialog?.ownerActivity ?: return
        activity.startActivity(Intent(activity, FirstGuildActivity::class.java))
        activity.finish()
    }
}
