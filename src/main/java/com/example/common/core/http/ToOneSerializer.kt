package com.example.common.core.http

import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import io.objectbox.relation.ToOne

import java.lang.reflect.Type

/**
 * Writes an ObjectBox ToOne as its target id (null when unset), so Gson neither walks into the
 * relation's internals nor needs the database to resolve the target.
 */
class ToOneSerializer : JsonSerializer<ToOne<*>> {
    override fun serialize(src: ToOne<*>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        return if (src.targetId == 0L) JsonNull.INSTANCE else JsonPrimitive(src.targetId)
    }
}
