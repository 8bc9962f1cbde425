// Stand-in for the native engine's image pool (README, "Stand-ins"): images held as Bitmaps in this JVM,
// keyed by the ImageRef's unique id, with the strong/serialized reference counts the engine keeps.
package io.gallero.stubs

import android.graphics.Bitmap
import java.util.UUID

object ImagePool {
    private class Entry(var bitmap: Bitmap, var strong: Int = 0, var serialized: Int = 0)

    private val images = HashMap<UUID, Entry>()

    /** Stores a copy of [bitmap] and returns its new id; the ImageRef made from it takes the first reference. */
    @Synchronized
    fun put(bitmap: Bitmap): UUID {
        val id = UUID.randomUUID()
        images[id] = Entry(bitmap.copy(Bitmap.Config.ARGB_8888, true))
        return id
    }

    @Synchronized
    fun get(id: UUID?): Bitmap? = id?.let { images[it]?.bitmap }

    @Synchronized
    fun acquireStrong(id: UUID): Boolean = images[id]?.let { it.strong++; true } ?: false

    @Synchronized
    fun acquireSerialized(id: UUID): Boolean = images[id]?.let { it.serialized++; true } ?: false

    @Synchronized
    fun upgradeSerialized(id: UUID): Boolean = images[id]?.let {
        if (it.serialized > 0) it.serialized--
        it.strong++
        true
    } ?: false

    @Synchronized
    fun releaseStrong(id: UUID): Boolean {
        val entry = images[id] ?: return false
        entry.strong--
        if (entry.strong <= 0 && entry.serialized <= 0) images.remove(id)
        return true
    }

    @Synchronized
    fun remove(id: UUID) {
        images.remove(id)
    }

    @Synchronized
    fun clear() = images.clear()

    @Synchronized
    fun size() = images.size
}
