package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Reads and writes an enum by its constant name, or by the name its @SerializedName gives (the
 * alternates are read too). Null, an empty string and an unknown name read as null. Subclasses
 * rename values through modifyEnumValueToWrite and readNonEmptyEnumValue.
 */
open class SBGenericEnumTypeAdapter<T>(private val enumClass: Class<in T>) : TypeAdapter<T>() {

    private val constantsByName: Map<String, T> by lazy {
        val names = mutableMapOf<String, T>()
        enumClass.enumConstants?.forEach { constant ->
            @Suppress("UNCHECKED_CAST")
            val value = constant as T
            val enumConstant = constant as Enum<*>
            names[enumConstant.name] = value
            serializedName(enumConstant)?.let { annotation ->
                names[annotation.value] = value
                annotation.alternate.forEach { names[it] = value }
            }
        }
        names
    }

    private fun serializedName(constant: Enum<*>): SerializedName? =
        runCatching { enumClass.getField(constant.name).getAnnotation(SerializedName::class.java) }.getOrNull()

    open fun modifyEnumValueToWrite(value: T?): String? =
        (value as? Enum<*>)?.let { serializedName(it)?.value ?: it.name }

    open fun readNonEmptyEnumValue(enumValue: String): T? = constantsByName[enumValue]

    override fun write(writer: JsonWriter?, value: T?) {
        writer ?: return
        val name = modifyEnumValueToWrite(value)
        if (name == null) {
            writer.nullValue()
        } else {
            writer.value(name)
        }
    }

    override fun read(reader: JsonReader?): T? {
        reader ?: return null
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }
        val enumValue = reader.nextString()
        return if (enumValue.isEmpty()) null else readNonEmptyEnumValue(enumValue)
    }
}
