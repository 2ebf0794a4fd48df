/*
 * List adapter over plain strings whose convert binds nothing, so each row shows its layout
 * exactly as inflated.
 */
package com.example.open_main.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ExpireHomeWorkAdapter(val layoutres: Int) :
    BaseQuickAdapter<String, BaseViewHolder>(layoutres) {
    override fun convert(holder: BaseViewHolder, item: String) {
    }

}
