/*
 * Builds a Gson that leaves out ObjectBox relation fields, and any field whose name matches one of
 * the given names.
 */
package com.example.common.util

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.objectbox.relation.ToMany
import io.objectbox.relation.ToOne

object GsonUtil {
    fun getSkipIdGson(vararg fieldName: String): Gson {
        return GsonBuilder().setExclusionStrategies(object : ExclusionStrategy {
            override fun shouldSkipField(f: FieldAttributes): Boolean {
                // True when any given name equals the field name; with no names, nothing is
                // skipped by name.
                return fieldName.map { it == f.name }.any { it }
            }

            override fun shouldSkipClass(incomingClass: Class<*>?): Boolean {
                // Skips every ToMany or ToOne value, so relation links are not serialized.
                return incomingClass == ToMany::class.java || incomingClass == ToOne::class.java
            }
        }).create()
    }
}
