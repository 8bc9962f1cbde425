package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.core.ImageRotation
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Emits the first value, then drops every value arriving within windowDuration ms of it. The job
 * starts completed so the very first value passes at once.
 */
internal fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    var job: Job = Job().also { it.complete() }
    // Cancelling the pending delay when upstream ends lets coroutineScope finish without waiting
    // out the last window.
    val upstream = onCompletion { job.cancel() }
    return flow {
        coroutineScope {
            upstream.collect { value ->
                if (!job.isActive) {
                    emit(value)
                    // While this delay job is active, later values are skipped rather than queued.
                    job = launch { delay(windowDuration) }
                }
            }
        }
    }
}

/**
 * Based on System.nanoTime, so it only measures elapsed intervals and is not wall-clock time.
 */
internal fun currentSyncTimeMillis(): Long {
    return System.nanoTime() / 1000000
}

/**
 * Resolves an instance of StyledText to a literal string displayed on the screen
 * If starts with `?` then treated as a key which points to a particular localized text (e.g. ?feedback.scan_completed)
 * If doesn't start with '?' then returned as is since it should be a literal text.
 */
@Composable
internal fun StyledText.textValue(): String {
    val theme = LocalGalleroTheme.current
    return if (this.text.startsWith("?")) {
        theme.localization[this.text.replace("?", "")]
    } else {
        this.text
    }
}

/**
 * Resolves an instance of ButtonConfiguration to a literal string displayed on the screen
 * If starts with `?` then treated as a key which points to a particular localized text (e.g. ?generic.next)
 * If doesn't start with '?' then returned as is since it should be a literal text.
 */
@Composable
internal fun ButtonConfiguration.textValue(): String {
    val theme = LocalGalleroTheme.current
    // Resolved again when the text or the localization changes.
    return remember(this.text, theme.localization) {
        if (this.text.startsWith("?")) {
            theme.localization[this.text.replace("?", "")]
        } else {
            this.text
        }
    }
}

/**
 * Resolves an instance of String to a literal string displayed on the screen
 * If starts with `?` then treated as a key which points to a particular localized text (e.g. ?generic.next)
 * If doesn't start with '?' then returned as is since it should be a literal text.
 */
@ReadOnlyComposable
@Composable
internal fun String.textValue(): String {
    val theme = LocalGalleroTheme.current
    return if (this.startsWith("?")) {
        theme.localization[this.replace("?", "")]
    } else {
        this
    }
}

/**
 * Extension function for <T> to convert all fields of T with the type given by [clazz] to a map with key-value pairs of <String, String>
 */
internal inline fun <reified T : Any> T.fieldsToMap(clazz: KClass<*>): Map<String, String> {
    val instance = this
    val map = mutableMapOf<String, String>()
    // Only fields declared directly on the static type T are read, not inherited ones.
    T::class.java.declaredFields.forEach {
        it.isAccessible = true
        if (it.type == clazz.java) {
            map[it.name] = it.get(instance) as String
        }
        it.isAccessible = false
    }
    return map
}

internal fun rotationTimesToDegrees(times: Int): Int {
    // Any other count, such as 2 or 3, yields 0.
    return when(times) {
        -1 -> 90
        -2 -> 180
        1 -> 270
        else -> 0
    }
}

internal fun rotationDegreesToImageRotation(degrees: Int): ImageRotation {
    return when(degrees) {
        90 -> ImageRotation.CLOCKWISE_90
        180 -> ImageRotation.CLOCKWISE_180
        // 270 degrees clockwise equals 90 degrees counterclockwise. Values like -90 or 360 map to
        // NONE.
        270 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> ImageRotation.NONE
    }
}
