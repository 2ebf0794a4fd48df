package com.example.open_main.fragment

import android.Manifest
import android.view.View
import com.permissionx.guolindev.PermissionX

/**
 * "Invite friends": asks for storage (the invite card is saved there), then
 * FrendPermissionCallback opens SpreadActivity.
 */
class FrendClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        PermissionX.init(fragment).permissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).request(FrendPermissionCallback(fragment))
    }
}
