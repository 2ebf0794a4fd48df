package com.example.open_main.bean

/**
 * Reply of a match sign-up. Without defaults Gson leaves a missing orderItemDTOList null, which
 * means the sign-up needs no payment.
 */
data class SignUpBean(
    val code: Int,
    val data: Data
) {
    data class Data(
        val orderName: String,
        val orderItemDTOList: List<RequestVipBean.OrderItemDTO>,
        val orderTypeCode: String,
        val userTypeCode: String
    )
}
