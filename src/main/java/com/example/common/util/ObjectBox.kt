/*
 * Shares one BoxStore for the app, and each helper opens the box for its reified type T. init must
 * run before any other member, or reading the lateinit boxStore throws.
 */
package com.example.common.util

import android.content.Context

import com.example.common.bean.MyObjectBox

import io.objectbox.BoxStore
import io.objectbox.query.QueryBuilder

/**
 * ObjectBox工具类
 */
object ObjectBox {
    lateinit var boxStore: BoxStore

    fun init(context: Context) {
        boxStore = MyObjectBox.builder()
            .androidContext(context)
            .build()
    }

    /**
     * 注意返回的是一个list
     */
    inline fun <reified T> queryAll(): List<T> {
        return boxStore.boxFor(T::class.java).query().build().find()
    }

    /**
     * 注意返回的是一个list
     */
    inline fun <reified T> query(crossinline block: (QueryBuilder<T>) -> QueryBuilder<T>): List<T> {
        val builder = boxStore.boxFor(T::class.java).query()
        // The block adds its conditions to the same builder, which is changed in place; its return
        // value is ignored.
        block(builder)
        return builder.build().find()
    }

    inline fun <reified T> insertItem(item: T) {
        boxStore.boxFor(T::class.java).put(item)
    }

    /**
     * Returns how many objects were deleted.
     */
    inline fun <reified T> removeAll(): Long {
        return boxStore.boxFor(T::class.java).query().build().remove()
    }

    /**
     * 满足条件的都删除
     */
    inline fun <reified T> remove(crossinline block: (QueryBuilder<T>) -> QueryBuilder<T>): Long {
        val builder = boxStore.boxFor(T::class.java).query()
        // With a block that adds no conditions, every object of T is removed.
        block(builder)
        return builder.build().remove()
    }
}
