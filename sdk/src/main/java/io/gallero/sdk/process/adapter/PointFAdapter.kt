/*
 * Writes a PointF to Gson JSON as a two-element array [x, y] and reads it back in that order.
 */
package io.gallero.sdk.process.adapter

import android.graphics.PointF
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.io.IOException

class PointFAdapter : TypeAdapter<PointF>() {
    @Throws(IOException::class)
    override fun write(out: JsonWriter, point: PointF) {
        out.beginArray().value(point.x.toDouble()).value(point.y.toDouble()).endArray()
    }

    @Throws(IOException::class)
    override fun read(reader: JsonReader): PointF {
        // Order matters: the first number is x and the second is y; extra elements make endArray
        // throw.
        reader.beginArray()
        val point = PointF(
            reader.nextDouble().toFloat(),
            reader.nextDouble().toFloat()
        )
        reader.endArray()
        return point
    }
}
