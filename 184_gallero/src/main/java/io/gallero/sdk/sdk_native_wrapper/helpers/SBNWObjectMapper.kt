/*
 * Sets values from a string-keyed map onto any object by calling its set<Key> methods through
 * reflection. Each key is renamed if needed, turned into a setter name and looked up in a
 * per-class method cache. The value is then converted to what the setter takes: a parsed color, a
 * primitive number, an enum constant, a width/height pair or an orientation mode. Keys the caller
 * ignores, null values and keys with no setter are skipped. An exception from a cast or a setter
 * stops the loop, and keys already set stay applied.
 */
package io.gallero.sdk.sdk_native_wrapper.helpers

import android.graphics.Color
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.base.configuration.OrientationMode
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Locale

object SBNWObjectMapper {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    @Suppress("UNCHECKED_CAST")
    internal fun mapProperties(source: Map<String, Any>, target: Any, keysToIgnore: Set<String>? = null) {
        val cls = target::class.java
        val methodMap: MutableMap<String, Method>

        // Each class's public methods, including inherited ones, are indexed once by name. Methods
        // that share a name keep only the last one listed, so an overloaded setter resolves to one
        // signature.
        if (!methodCache.containsKey(cls.name)) {
            methodMap = mutableMapOf()
            methodCache[cls.name] = methodMap
            for (m in cls.methods) {
                methodMap[m.name] = m
            }
        } else {
            methodMap = methodCache[cls.name] ?: throw IllegalAccessException("Internal error. methodMap is null")
        }

        source.forEach { (jsonKey, value) ->
            val nativeKey = tryToConvertToNativeKey(jsonKey)

            var mappedValue: Any? = value
            // Ignored keys are matched by their JSON name, before any renaming.
            if (keysToIgnore?.contains(jsonKey) == true || value == null) return@forEach
            val setterName = "set" + nativeKey.substring(0, 1).uppercase(Locale.getDefault()) + nativeKey.substring(1)
            // JSON FRONT is rewritten before the enum lookup below, so it selects FRONT_MIRRORED.
            if (jsonKey == "cameraModule" && mappedValue == "FRONT") {
                mappedValue = "FRONT_MIRRORED"
            }
            if (methodMap.containsKey(setterName)) {
                val setter = methodMap[setterName] ?: throw IllegalAccessException("Internal error. Setter method not found: $setterName")
                // Only the orientation keys give a non-null value here. It is set at once, and the
                // generic path below still runs for the same key.
                val convertedValue = tryToConvertValue(jsonKey, mappedValue)

                convertedValue?.let { setter.invoke(target, it) }

                // Example: {width: 16, height: 9} becomes AspectRatio(16, 9). A missing entry
                // throws NullPointerException.
                if (setterName == "setFinderAspectRatio") {
                    val width = (mappedValue as Map<String, Number>)["width"]?.toInt()
                    val height = mappedValue["height"]?.toInt()
                    setter.invoke(target, AspectRatio(width!!, height!!))
                    return@forEach
                }

                // Any other two-argument setter that receives a map is called as setter(target,
                // width, height), for example (1280, 720).
                if (setter.parameterTypes.size == 2 && mappedValue is Map<*, *>) {

                    val width = (mappedValue as Map<String, Number>)["width"]!!.toInt()
                    val height = mappedValue["height"]!!.toInt()
                    setter.invoke(target, width, height)
                    return@forEach
                }

                val paramType = setter.parameterTypes[0]

                // This name test comes before the type checks, so every setter with Color in its
                // name gets a parsed ARGB int, for example from #FF0000.
                if (setterName.contains("Color")) {
                    mappedValue = Color.parseColor(mappedValue as String)
                } else if (paramType == Int::class.javaPrimitiveType) {
                    mappedValue = (mappedValue as Number).toInt()
                } else if (paramType == Float::class.javaPrimitiveType) {
                    mappedValue = (mappedValue as Number).toFloat()
                } else if (paramType == Double::class.javaPrimitiveType) {
                    mappedValue = (mappedValue as Number).toDouble()
                } else if (paramType.isEnum) {
                    // An unusable enum value skips this key
                    try {
                        if (mappedValue !is String) return@forEach
                        val inputString = mappedValue
                        // The name must match exactly, including case. If nothing matches, first
                        // throws, and the catch skips the key.
                        mappedValue = paramType.enumConstants.first { (it as Enum<*>).name == inputString }
                    } catch (e: Exception) {
                        return@forEach
                    }
                }

                setter.invoke(target, mappedValue)
            }

        }
    }

    /**
     * Keyed by class name and filled lazily. It is shared by every call for the lifetime of the
     * object.
     */
    private val methodCache: MutableMap<String, MutableMap<String, Method>> = mutableMapOf()

    /**
     * Matches on the JSON name. For any other key it returns null, which means no extra setter
     * call.
     */
    private fun tryToConvertValue(propertyName: String, value: Any?): Any? {
        return when(propertyName) {
            "interfaceOrientation", "orientationLockMode" -> run {
                return convertOrientationLockMode(value as String)
            }
            else -> null
        }
    }

    /**
     * NONE and any unknown string both give null, so the pre-conversion makes no setter call.
     */
    private fun convertOrientationLockMode(orientation: String): OrientationMode? {
        return when (orientation) {
            "NONE" -> null
            "PORTRAIT" -> OrientationMode.PORTRAIT
            "LANDSCAPE" -> OrientationMode.LANDSCAPE
            else -> null
        }
    }
    private fun convertCameraOrientationLockMode(orientation: String): CameraOrientationMode? {
        return when (orientation) {
            "NONE" -> null
            "PORTRAIT" -> CameraOrientationMode.PORTRAIT
            "LANDSCAPE" -> CameraOrientationMode.LANDSCAPE
            else -> null
        }
    }

    /**
     * interfaceOrientation is renamed so that it calls setOrientationLockMode.
     */
    private fun tryToConvertToNativeKey(nativeKey: String): String {
        return when(nativeKey) {
            "interfaceOrientation" -> "orientationLockMode"
            else -> nativeKey
        }
    }

}
