/*
 * Wraps ImmersionBar.with for both base classes, returning it as nullable.
 */
package com.example.common.core

import com.gyf.immersionbar.ImmersionBar

fun BaseActivity.getImmersionBar(): ImmersionBar? {
    return ImmersionBar.with(this)
}

fun BaseFragment.getImmersionBar(): ImmersionBar? = ImmersionBar.with(this)
