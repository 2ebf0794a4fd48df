/*
 * Handles the result of a PermissionX request for HomeFragment. When every requested permission is
 * granted, it opens SpreadActivity from the fragment's context; otherwise it shows a short toast
 * asking for the permissions.
 */
package com.example.open_main.fragment

import android.content.Intent
import android.widget.Toast
import com.example.open_main.activity.SpreadActivity
import com.permissionx.guolindev.callback.RequestCallback

class FrendPermissionCallback(
    val fragment: HomeFragment,
) : RequestCallback {
    override fun onResult(
        allGranted: Boolean,
        grantedList: List<String?>?,
        deniedList: List<String?>?,
    ) {
        if (allGranted) {
            val intent = Intent()
            intent.setClass(fragment.context!!, SpreadActivity::class.java)
            fragment.context!!.startActivity(intent)
        } else {
            Toast.makeText(fragment.activity, "请同意相关权限！", Toast.LENGTH_SHORT).show()

        }
    }


}
