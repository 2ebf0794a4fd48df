package com.example.open_main.activity

import android.view.View

/**
 * The back arrow of ManMachineActivity behaves as the back key: outside preview it asks first.
 */
class BackButtonClickListener(private val host: ManMachineActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.onBackPressed()
    }
}
