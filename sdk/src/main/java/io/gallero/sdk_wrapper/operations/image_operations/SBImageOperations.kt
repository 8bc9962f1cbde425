/*
 * Bridges plug-in image calls to ImageRef operations and to file reads. Each public method only
 * hands a dispatch function to SBWrapper.runFunction. Each dispatch is a single reply call whose
 * block parses the JSON and does the work, so a malformed parameter arrives as a delegate failure,
 * not as a thrown exception. The borrowed and held helpers both turn the "uniqueId" string into a
 * UUID. Callers close a borrowed reference with use, while held reuses the plug-in's own reference
 * for clear and release.
 */
package io.gallero.sdk_wrapper.operations.image_operations

import android.content.ContentResolver
import android.util.Base64
import androidx.core.net.toFile
import io.gallero.sdk.common.ImageSerializationMode
import io.gallero.sdk.image.BufferImageLoadOptions
import io.gallero.sdk.image.EncodeImageOptions
import io.gallero.sdk.image.ImageRef
import io.gallero.sdk.image.ImageRefProfiler
import io.gallero.sdk.image.PathImageLoadOptions
import io.gallero.sdk.image.SaveImageOptions
import io.gallero.sdk.licensing.LicenseInfo
import io.gallero.sdk_wrapper.SBWrapper
import io.gallero.sdk_wrapper.document.SBDWrapper
import io.gallero.sdk_wrapper.exceptions.SBWrapperError
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri
import io.gallero.sdk_wrapper.interfaces.SBResultDelegate
import java.io.File
import java.util.UUID
import org.json.JSONObject

/**
 * The image reference and image data operations of the plug-in's document bridge (called by
 * SBDImageOperations). Each runs behind SBWrapper.runFunction's checks and answers its delegate
 * once, on the main thread, as {status: OK, data}. A reference the plug-in holds is its
 * "uniqueId": reading it (info, encode, save, hibernate, serialize) takes a reference of its own,
 * so the plug-in's stays; release and clear give the plug-in's reference up.
 */
object SBImageOperations {

    fun getImageData(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        // The dispatch only queues work through reply, so this call returns before the image is
        // read.
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchGetImageData(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchGetImageData(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // optString gives an empty string for a missing key, which toValidUri rejects with
        // InvalidUri. A plain absolute path becomes a file URI.
        val imageUri = paramsAsJSON.optString("imageFileUri").toValidUri()
        // Other schemes than file (content) are read through a temporary copy.
        val isTemporary = imageUri.scheme != ContentResolver.SCHEME_FILE
        // toValidUri always yields a scheme, so a content URI is copied to a file first and a file
        // URI is used in place.
        val imageFile: File = if (isTemporary) imageUri.contentToFile() else imageUri.toFile()
        // An exception from the processor is swallowed and, like a null result, leads to reading
        // the bytes directly. An error from that direct read is not caught here and reaches reply.
        val bytes = try {
            // The processor decrypts the SDK's own (maybe encrypted) files; plain files are read as they are.
            try {
                SBDWrapper.galleroSDK.fileIOProcessor().read(imageFile)
            } catch (_: Exception) {
                null
            } ?: imageFile.readBytes()
        } finally {
            // This runs even when both reads fail, so the temporary copy of a content URI does not
            // outlive the call. A file URI's original file is kept.
            if (isTemporary) imageFile.delete()
        }
        // NO_WRAP keeps the Base64 text on one line, without the line breaks DEFAULT would insert.
        Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /** An image in its JSON form (a Base64 "buffer" or a "uniqueId") to a reference the plug-in holds. */
    fun imageRefDeserialize(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefDeserialize(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefDeserialize(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // The new reference is closed once its REFERENCE form is built. The answer is that JSON.
        ImageRef.fromJson(paramsAsJSON).use { it.toJson(ImageSerializationMode.REFERENCE) }
    }

    /** A held reference in the JSON form the plug-in asks for ("mode": BUFFER or REFERENCE, default REFERENCE). */
    fun imageRefSerialize(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefSerialize(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefSerialize(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // A missing "mode" falls back to REFERENCE. An unknown name makes valueOf throw
        // IllegalArgumentException, which is answered as a failure.
        val mode = ImageSerializationMode.valueOf(paramsAsJSON.optString("mode", ImageSerializationMode.REFERENCE.name))
        borrowed(paramsAsJSON).use { it.toJson(mode) }
    }

    fun imageRefFromImageFileUri(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefFromImageFileUri(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefFromImageFileUri(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        val path = paramsAsJSON.optString("imageFileUri").toValidUri().path
            ?: throw SBWrapperError.InvalidPath(paramsAsJSON.optString("imageFileUri"))
        // Without an "options" object the loader's defaults are used. Buffer, save and encode
        // options follow the same pattern.
        val options = paramsAsJSON.optJSONObject("options")?.let { PathImageLoadOptions(it) } ?: PathImageLoadOptions()
        ImageRef.fromPath(path, options).use { it.toJson(ImageSerializationMode.REFERENCE) }
    }

    fun imageRefFromEncodedBuffer(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefFromEncodedBuffer(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefFromEncodedBuffer(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // getString throws when "buffer" is missing. Base64.DEFAULT decoding accepts text with or
        // without line breaks.
        val buffer = Base64.decode(paramsAsJSON.getString("buffer"), Base64.DEFAULT)
        val options = paramsAsJSON.optJSONObject("options")?.let { BufferImageLoadOptions(it) } ?: BufferImageLoadOptions()
        ImageRef.fromEncodedBuffer(buffer, options).use { it.toJson(ImageSerializationMode.REFERENCE) }
    }

    fun imageRefHibernate(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefHibernate(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefHibernate(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // hibernate runs on a borrowed reference that is closed right after, and the plug-in
        // receives null on success.
        borrowed(paramsAsJSON).use { it.hibernate().getOrThrow() }
        null
    }

    fun imageRefClear(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefClear(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefClear(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // This clears the plug-in's own reference without closing it, unlike release below.
        held(paramsAsJSON).clear()
        null
    }

    fun imageRefInfo(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefInfo(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefInfo(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // A failed info is rethrown by getOrThrow and reported by reply. On success the info's
        // JSON is sent.
        borrowed(paramsAsJSON).use { it.info().getOrThrow().toJson() }
    }

    /** Saves the image to "path" (a path or file URI) with the given "options"; answers true. */
    fun imageRefSaveImage(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefSaveImage(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefSaveImage(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // The URI handling matches the file-load path: "path" may be an absolute path or a file
        // URI, and a missing value gives InvalidUri.
        val target = paramsAsJSON.optString("path").toValidUri().path
            ?: throw SBWrapperError.InvalidPath(paramsAsJSON.optString("path"))
        val options = paramsAsJSON.optJSONObject("options")?.let { SaveImageOptions(it) } ?: SaveImageOptions()
        borrowed(paramsAsJSON).use { it.saveImage(target, options).getOrThrow() }
        // This is reached only when saveImage succeeded, because getOrThrow throws otherwise.
        true
    }

    /** The encoded image as Base64. */
    fun imageRefEncodeImage(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefEncodeImage(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefEncodeImage(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        val options = paramsAsJSON.optJSONObject("options")?.let { EncodeImageOptions(it) } ?: EncodeImageOptions()
        // The encoded bytes leave the use block, so the borrowed reference is closed before the
        // Base64 encoding.
        Base64.encodeToString(borrowed(paramsAsJSON).use { it.encodeImage(options).getOrThrow() }, Base64.NO_WRAP)
    }

    fun imageRefRelease(licenseInfo: LicenseInfo, paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchImageRefRelease(paramsAsJSON, resultDelegate) }
    }

    private fun dispatchImageRefRelease(paramsAsJSON: JSONObject, resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // This closes the plug-in's reference itself, ending the hold its uniqueId stood for.
        held(paramsAsJSON).close()
        null
    }

    fun makeSnapshot(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchMakeSnapshot(resultDelegate) }
    }

    private fun dispatchMakeSnapshot(resultDelegate: SBResultDelegate) = reply(resultDelegate) { ImageRefProfiler.makeSnapshot().toJson() }

    fun releaseAllImageRefs(licenseInfo: LicenseInfo, resultDelegate: SBResultDelegate) {
        SBWrapper.runFunction(licenseInfo, resultDelegate) { dispatchReleaseAllImageRefs(resultDelegate) }
    }

    private fun dispatchReleaseAllImageRefs(resultDelegate: SBResultDelegate) = reply(resultDelegate) {
        // This acts through ImageRef as a whole rather than on one uniqueId, and answers null.
        ImageRef.releaseAllImages()
        null
    }

    /**
     * getString throws for a missing "uniqueId" and UUID.fromString throws for a malformed one.
     * Both happen inside reply's block, so they become failures.
     */
    private fun uniqueId(paramsAsJSON: JSONObject): UUID = UUID.fromString(paramsAsJSON.getString("uniqueId"))

    /** A reference of its own to the plug-in's image (closed after use). */
    private fun borrowed(paramsAsJSON: JSONObject) = ImageRef(uniqueId(paramsAsJSON), true)

    /** The plug-in's own reference. */
    private fun held(paramsAsJSON: JSONObject) = ImageRef.fromSerializedReference(uniqueId(paramsAsJSON))

    /** Does the work on the wrapper's pool and answers once (behind runFunction's checks). */
    private fun reply(resultDelegate: SBResultDelegate, operation: () -> Any?) {
        SBWrapper.threadPool.execute {
        try {
            // The block's value, whether null, a Boolean, a String or JSON, is the result. Exactly
            // one of the two sends happens per call.
            SBResultDelegate.sendResultOnMainThread(resultDelegate, operation())
        } catch (error: Throwable) {
            // Catching Throwable also reports Errors, not only Exceptions, so an Error still
            // produces an answer.
            SBResultDelegate.sendFailureOnMainThread(resultDelegate, error)
        }
    }
    }
}
