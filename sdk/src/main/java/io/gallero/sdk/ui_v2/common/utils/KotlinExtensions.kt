/*
 * Small internal helpers for the SDK's Compose UI and its flows. The text helpers treat a string
 * that starts with "?" as a key into the current theme's localization and return any other string
 * unchanged. Because they read LocalGalleroTheme, they must run inside composition. A flow
 * operator passes one value and then drops the values that arrive while a delay window is running.
 * The other functions map rotation counts and angles to degrees or ImageRotation values, and copy
 * fields into a map by reflection.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import io.gallero.sdk.image.ImageRotation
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

internal fun <T> Flow<T>.throttleFirst(windowDuration: Long): Flow<T> {
    // The job starts out completed, so the first value is emitted at once.
    var job: Job = Job().apply { complete() }
    // When upstream completes, the running window is cancelled, so coroutineScope does not wait
    // out the last delay.
    return onCompletion { job.cancel() }.run {
        flow {
            coroutineScope {
                collect { value ->
                    // Emit only when no throttle window is currently running
                    if (!job.isActive) {
                        emit(value)
                        // For example, with a window of 500 and values at 0, 200 and 600 ms, the
                        // values at 0 and 600 are emitted and the value at 200 is dropped.
                        job = launch { delay(windowDuration) }
                    }
                }
            }
        }
    }
}

/**
 * Based on nanoTime, so this is a monotonic millisecond count, not wall-clock time.
 */
internal fun currentSyncTimeMillis(): Long = System.nanoTime() / 1000000

@Composable
internal fun StyledText.textValue(): String {
    val theme = LocalGalleroTheme.current
    return if (this.text.startsWith("?")) {
        // replace removes every "?", so "?title" looks up the key "title".
        theme.localization[this.text.replace("?", "")]
    } else {
        this.text
    }
}

@Composable
internal fun ButtonConfiguration.textValue(): String {
    val theme = LocalGalleroTheme.current
    // remember is keyed on the text and the localization, so the text is resolved again when
    // either changes.
    return remember(this.text, theme.localization) {
        if (this.text.startsWith("?")) {
            theme.localization[this.text.replace("?", "")]
        } else {
            this.text
        }
    }
}

@Composable
@ReadOnlyComposable
internal fun String.textValue(): String {
    val theme = LocalGalleroTheme.current
    return if (this.startsWith("?")) {
        theme.localization[this.replace("?", "")]
    } else {
        this
    }
}

@Composable
@ReadOnlyComposable
internal fun String.formattedTextValue(vararg args: Any?): String {
    val theme = LocalGalleroTheme.current
    val preparedText: String = if (this.startsWith("?")) {
        theme.localization[this.replace("?", "")]
    } else {
        this
    }
    // Arguments fill the format specifiers of the resolved text.
    return String.format(preparedText, *args)
}

/**
 * Reads the declared fields of the static type T and keeps only fields whose type equals clazz
 * exactly, in insertion order; each value is cast to String.
 */
internal inline fun <reified T : Any> T.fieldsToMap(clazz: KClass<*>): Map<String, String> {
    val map: MutableMap<String, String> = LinkedHashMap()
    for (field in T::class.java.declaredFields) {
        field.isAccessible = true
        if (field.type == clazz.java) map[field.name] = field.get(this) as String
        field.isAccessible = false
    }
    return map
}

/**
 * A count of 1 gives 270, -1 gives 90 and -2 gives 180; any other count, 2 included, gives 0.
 */
internal fun Int.rotationTimesToDegrees() =
    when (this) {
        1 -> 270
        -1 -> 90
        -2 -> 180
        else -> 0
    }

internal fun Int.rotationDegreesToImageRotation() =
    when (this) {
        90 -> ImageRotation.CLOCKWISE_90
        180 -> ImageRotation.CLOCKWISE_180
        270 -> ImageRotation.COUNTERCLOCKWISE_90
        else -> ImageRotation.NONE
    }

/**
 * Angles are matched by exact equality, so 90.5 gives NONE; 180 and -180 both give CLOCKWISE_180.
 */
internal fun Double.dqaRotationToImageRotation() =
    when (this) {
        90.0 -> ImageRotation.CLOCKWISE_90
        -90.0 -> ImageRotation.COUNTERCLOCKWISE_90
        180.0 -> ImageRotation.CLOCKWISE_180
        -180.0 -> ImageRotation.CLOCKWISE_180
        else -> ImageRotation.NONE
    }
