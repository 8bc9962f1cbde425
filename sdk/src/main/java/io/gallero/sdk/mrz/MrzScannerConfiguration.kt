package io.gallero.sdk.mrz

import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.frameaccumulation.AccumulatedResultsVerifierConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Unlike MrzParserConfiguration, which defaults to ACCEPT, incomplete results default to REJECT
 * here.
 */
@Parcelize
data class MrzScannerConfiguration(
    /**
     * Sets the frame accumulation configuration.
     * The frameAccumulationConfiguration is needed to control how many frames need to be accumulated
     * and which portion of those frames need to produce identical results
     */
    @Keep
    var frameAccumulationConfiguration: AccumulatedResultsVerifierConfiguration = AccumulatedResultsVerifierConfiguration(),

    /**
     * Enables detection functionality which looks for MRZ likes structures.
     * If disabled, recognition will be performed unconditionally.
     */
    @Keep
    var enableDetection: Boolean = true,

    /**
     * Determines if incomplete (not valid due to wrong check digits) results
     * will be rejected or accepted.
     */
    @Keep
    var incompleteResultHandling: MrzIncompleteResultHandling = MrzIncompleteResultHandling.REJECT,

    /**
     * Return cropped #Camera Frame of the detected MRZ in the resulting object.
     */
    @Keep
    var returnCrops: Boolean = false,

    /**
     * The processing mode used for internal image processing. AUTO by default.
     */
    @Keep
    var processingMode: ProcessingMode = ProcessingMode.AUTO
): Parcelable {
    /**
     * Each missing key falls back to the same default as the primary constructor. A present key
     * must hold the exact type being cast to: a Map for frameAccumulationConfiguration, a Boolean
     * for the flags, and a String for the two enum-like values. Anything else, including null,
     * throws.
     */
    constructor(source: Map<String, Any?>) : this(
        frameAccumulationConfiguration = if (source.containsKey("frameAccumulationConfiguration")) AccumulatedResultsVerifierConfiguration(source["frameAccumulationConfiguration"] as Map<String, Any?>) else AccumulatedResultsVerifierConfiguration(),
        enableDetection = if (source.containsKey("enableDetection")) source["enableDetection"] as Boolean else true,
        incompleteResultHandling = if (source.containsKey("incompleteResultHandling")) MrzIncompleteResultHandling.fromJson(source["incompleteResultHandling"] as String) else MrzIncompleteResultHandling.REJECT,
        returnCrops = if (source.containsKey("returnCrops")) source["returnCrops"] as Boolean else false,
        processingMode = if (source.containsKey("processingMode")) ProcessingMode.fromJson(source["processingMode"] as String) else ProcessingMode.AUTO
    )
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson (config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // These keys match the ones the map constructor reads.
        val obj = JSONObject()
        obj.put("frameAccumulationConfiguration", frameAccumulationConfiguration.toJson(config))
        obj.put("enableDetection", enableDetection)
        obj.put("incompleteResultHandling", incompleteResultHandling.toJson())
        obj.put("returnCrops", returnCrops)
        obj.put("processingMode", processingMode.toJson())
        return obj
    }

    /**
     * The nested frameAccumulationConfiguration is cloned, not shared. The generated data-class
     * copy() would share it, so mutating the clone's nested object would change this one too.
     */
    fun clone(): MrzScannerConfiguration {
        return MrzScannerConfiguration(
            frameAccumulationConfiguration = frameAccumulationConfiguration.clone(),
            enableDetection = enableDetection,
            incompleteResultHandling = incompleteResultHandling,
            returnCrops = returnCrops,
            processingMode = processingMode
        )
    }

    companion object {
        @JvmStatic fun default() = MrzScannerConfiguration()
    }
}
