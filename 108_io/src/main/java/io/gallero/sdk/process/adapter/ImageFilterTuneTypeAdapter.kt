/*
 * Lets Gson store an ImageFilterTuneType as its integer code and restore it from that code.
 */
package io.gallero.sdk.process.adapter

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import io.gallero.sdk.process.ImageFilterTuneType
import java.io.IOException

class ImageFilterTuneTypeAdapter : TypeAdapter<ImageFilterTuneType>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, imageFilterTuneType: ImageFilterTuneType) {
        out.value(imageFilterTuneType.code)
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): ImageFilterTuneType {
        // Expects a JSON integer like the one write emits; nextInt throws on non-integral values.
        return ImageFilterTuneType.getByCode(reader.nextInt())
    }
}
