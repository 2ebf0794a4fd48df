package com.example.common.bean

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

/**
 * One saved search keyword. keyType tells which search screen saved it: 0 the textbook search, 1
 * the search over everything.
 */
@Entity
data class SertchBean(
    @Id var id: Long = 0,
    var keyname: String = "",
    var keyType: Long = 0
)
