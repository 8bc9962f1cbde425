// Stand-in for the native half of io.gallero.sdk.tiffgeneration.TiffGenerator (README, "Stand-ins"):
// TIFFs written by TiffWriter with the JDK's ImageIO.
package io.gallero.stubs.tiff

import io.gallero.common.Result
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.imageprocessing.PageBinarization
import io.gallero.sdk.tiffgeneration.TiffGenerator
import io.gallero.sdk.tiffgeneration.TiffGeneratorParameters
import io.gallero.stubs.Binarizer
import io.gallero.stubs.ImagePool
import java.io.File
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.ReflectionHelpers

@Implements(TiffGenerator::class)
class ShadowTiffGenerator {
    @RealObject
    private lateinit var generator: TiffGenerator
    private var writer: TiffWriter? = null
    private var parameters: TiffGeneratorParameters? = null
    private var filePath: String? = null

    @Implementation
    fun initNative(): Result<Unit> {
        ReflectionHelpers.setField(generator, "nativeImplPtr", 1L)
        return Result.Success(Unit)
    }

    @Implementation
    fun disposeNative() {
        writer = null
    }

    private fun begin(path: String?, parameters: TiffGeneratorParameters): Result<Unit> {
        writer = TiffWriter(parameters)
        this.parameters = parameters
        filePath = path
        return Result.Success(Unit)
    }

    @Implementation
    fun beginGenerationToFileNative(filePath: String, parameters: TiffGeneratorParameters): Result<Unit> =
        begin(filePath, parameters)

    @Implementation
    fun beginGenerationToBufferNative(parameters: TiffGeneratorParameters): Result<Unit> = begin(null, parameters)

    @Implementation
    fun addPageNative(image: ImageRef, binarization: PageBinarization): Result<Unit> {
        val writer = writer ?: return Result.IllegalStateError("TIFF generation has not begun")
        val bitmap = ImagePool.get(image.uniqueId) ?: return Result.InvalidImageRefError("The image is released")
        return try {
            writer.addPage(bitmap, Binarizer.wanted(binarization, parameters?.binarizationFilter != null))
            Result.Success(Unit)
        } catch (e: IOException) {
            Result.IoError(e.message ?: "Can't write the TIFF page")
        }
    }

    private fun finish(): Result<ByteArray> {
        val writer = writer ?: return Result.IllegalStateError("TIFF generation has not begun")
        this.writer = null
        return try {
            Result.Success(writer.end())
        } catch (e: IOException) {
            Result.IoError(e.message ?: "Can't write the TIFF")
        }
    }

    @Implementation
    fun endGenerationToFileNative(): Result<Unit> {
        val path = filePath ?: return Result.IllegalStateError("TIFF generation to a file has not begun")
        return when (val bytes = finish()) {
            is Result.Success -> try {
                File(path).writeBytes(bytes.data)
                Result.Success(Unit)
            } catch (e: IOException) {
                Result.IoError(e.message ?: "Can't write $path")
            }
            is Result.Failure -> bytes
        }
    }

    @Implementation
    fun endGenerationToBufferNative(): Result<ByteArray> = finish()
}
