/*
 * Serializes ImageFilterType to Gson JSON as its integer code and back, in the same way as the
 * tune type adapter.
 */
package io.gallero.sdk.process.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.process.ImageFilterType
import java.io.IOException

class ImageFilterTypeAdapter : TypeAdapter<ImageFilterType>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, imageFilterType: ImageFilterType) {
        // Only the code is written, so reading stored JSON depends on codes staying stable.
        out.value(imageFilterType.code)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): ImageFilterType {
        return ImageFilterType.getByCode(reader.nextInt())
    }
}
