/*
 * An empty class: it holds no fields and declares no members.
 */
package com.example.open_main.bean

class WrongNumBean
