package com.example.open_main.activity

import com.example.open_main.fragment.WxClickListener

/** The pay dialog's buttons under the names NewBookUnitListForManMachineActivity uses. */
typealias ShareCloseListener = CloseClickListener
typealias SendToWxListener = WxClickListener
typealias SendToZfbListener = ZfbClickListener
