/*
 * Holds a reassignable list of Dautm entries in the single property datums.
 */
package com.example.open_main.bean

data class Data(
    var datums: List<Dautm>
)
