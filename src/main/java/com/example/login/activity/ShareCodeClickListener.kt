package com.example.login.activity

import android.Manifest
import android.view.View
import android.widget.TextView

import com.example.login.R
import com.permissionx.guolindev.PermissionX

/**
 * Saves the service card as a picture. The button is hidden so it is not drawn into the picture;
 * ConnectServiceResultCallback takes the picture once storage may be written, and shows the button
 * again.
 */
class ShareCodeClickListener(private val activity: ConnectServiceActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.findViewById<TextView>(R.id.share_code).visibility = View.INVISIBLE
        PermissionX.init(activity)
            .permissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request(ConnectServiceResultCallback(activity))
    }
}
