/*
 * Gives Gson custom adapters for exactly two enum types, ImageFilterType and Language. It returns
 * null for every other type, so Gson falls back to its default handling.
 */
package io.gallero.sdk_wrapper.document.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import io.gallero.sdk.entity.Language
import io.gallero.sdk.process.ImageFilterType

class SBDGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType.isEnum) {
            when (type.rawType) {
                ImageFilterType::class.java -> return SBDLegacyImageFilterTypeAdapter<Any>(type.rawType as Class<in Any>) as TypeAdapter<T>
                Language::class.java -> return SBDOcrLanguageTypeAdapter<Any>(type.rawType as Class<in Any>) as TypeAdapter<T>
            }
        }
        return null
    }
}
