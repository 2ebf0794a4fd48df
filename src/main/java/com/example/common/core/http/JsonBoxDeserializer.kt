package com.example.common.core.http

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParser

import java.lang.reflect.Type

/**
 * Reads a JsonBox whether it arrives as a JSON value or as a string holding that JSON. A plain
 * Gson reads the unboxed value, so this adapter does not call itself again.
 */
class JsonBoxDeserializer : JsonDeserializer<JsonBox> {
    private val gson = Gson()

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JsonBox? {
        val value = if (json.isJsonPrimitive && json.asJsonPrimitive.isString) {
            JsonParser.parseString(json.asString)
        } else {
            json
        }
        return if (value.isJsonNull) null else gson.fromJson(value, typeOfT)
    }
}
