package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

/**
 * Gives every enum the generic adapter, so that @SerializedName on enum constants is honoured;
 * other types fall back to Gson's own handling.
 */
class SBGenericEnumTypeAdapterFactory : TypeAdapterFactory {

    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? =
        if (type.rawType.isEnum) SBGenericEnumTypeAdapter(type.rawType as Class<in T>) else null
}
