/*
 * Chooses a Gson type adapter for each enum type: four enum classes get their own adapters, and
 * any other enum falls back to the generic enum adapter after a debug log line. Non-enum types get
 * null, so Gson moves on to its other factories.
 */
package io.gallero.sdk_wrapper.json_helpers

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken

import io.gallero.sap.Status
import io.gallero.sdk.barcode.entity.EngineMode
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk_wrapper.SBWrapper

class SBWrapperGenericEnumTypeAdapterFactory : TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : Any?> create(gson: Gson?, type: TypeToken<T>): TypeAdapter<T>? {
        return if (type.rawType.isEnum) {
            // Matching is on the raw class, so type arguments in the token play no part; the
            // unchecked cast to TypeAdapter<T> that follows is why the suppression is needed.
            when(type.rawType) {
                Status::class.java -> SBWrapperLicenseStateTypeAdapter(type.rawType)
                EngineMode::class.java -> SBWrapperEngineModeTypeAdapter(type.rawType)
                MSIPlesseyChecksumAlgorithm::class.java -> SBWrapperMSIPlesseyChecksumAlgorithmTypeAdapter(type.rawType)
                CameraModule::class.java -> SBWrapperCameraModuleTypeAdapter(type.rawType)
                else -> {
                    // Logs each enum class that has no dedicated adapter, under the wrapper's
                    // logger tag.
                    LoggerProvider.getLogger().d(
                        SBWrapper.loggerTag, "SBWrapperGenericEnumTypeAdapterFactory: ${type.rawType}"
                    )
                    SBWrapperGenericEnumTypeAdapter(type.rawType)
                }
            } as TypeAdapter<T>
        }
        else null
    }
}
