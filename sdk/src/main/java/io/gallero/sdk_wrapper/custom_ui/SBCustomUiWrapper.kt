/*
 * Keeps one shared Gson that is built on first use from a GsonBuilder registering
 * CameraModuleTypeAdapter, so CameraModule values are read and written through that adapter.
 */
package io.gallero.sdk_wrapper.custom_ui

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.gallero.sdk.camera.CameraModule
import io.gallero.sdk_wrapper.custom_ui.json_helpers.CameraModuleTypeAdapter

object SBCustomUiWrapper {

    /**
     * Kotlin's default lazy is synchronized, so the builder and the Gson are each created once,
     * even when first used from several threads.
     */
    private val gsonBuilderLazy = lazy { createGsonBuilder() }
    private val gsonLazy = lazy { createGson() }

    private val gsonBuilder: GsonBuilder by gsonBuilderLazy

    private fun createGsonBuilder(): GsonBuilder {
        val gsonBuilder = GsonBuilder()
        val cameraModuleTypeAdapter = CameraModuleTypeAdapter()
        return gsonBuilder.registerTypeAdapter(CameraModule::class.java, cameraModuleTypeAdapter)
    }

    private fun createGson(): Gson {
        return gsonBuilder.create()
    }

    val gson: Gson by gsonLazy

}
