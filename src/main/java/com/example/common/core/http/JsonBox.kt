package com.example.common.core.http

/**
 * Marks a reply type that the server may send either as a JSON value or boxed in a JSON string;
 * JsonBoxDeserializer unboxes it.
 */
interface JsonBox
