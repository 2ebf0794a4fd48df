/*
 * Holds one banner's image name and path, status, type code and time strings.
 */
package com.example.common.bean

class Banner {

    var id = 0
    lateinit var opTime: String
    lateinit var edTime: String
    lateinit var imgName: String
    lateinit var imgPath: String
    var status = 0
    lateinit var submitTime: String
    var typeCode = 0
}
