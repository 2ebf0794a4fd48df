/*
 * Order request body: order name, order and user type codes, and items with id, name, price as
 * text and quantity.
 */
package com.example.open_main.bean

data class RequestVipBean(
    val orderItemDTOList: List<OrderItemDTO>,
    val orderName: String,
    val orderTypeCode: String,
    val userTypeCode: String
) {
    data class OrderItemDTO(
        val itemId: String,
        val itemName: String,
        val itemPrice: String,
        val itemQuantity: Int
    )
}
