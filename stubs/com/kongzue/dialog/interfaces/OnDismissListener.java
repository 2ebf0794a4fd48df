/*
 * Stand-in for Kongzue DialogV3's OnDismissListener (the library is not served here): called once
 * when a dialog closes, whether dismissed by code or cancelled by the user.
 */
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
