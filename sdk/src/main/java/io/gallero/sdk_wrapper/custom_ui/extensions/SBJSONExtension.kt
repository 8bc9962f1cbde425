/*
 * Adds a String extension that parses JSON with the wrapper's shared Gson instance.
 */
package io.gallero.sdk_wrapper.custom_ui.extensions

import io.gallero.sdk_wrapper.custom_ui.SBCustomUiWrapper

/**
 * Any exception becomes a failed Result whose message is prefixed with the class's simple name,
 * such as "Foo. <message>".
 */
fun <T> String.deserialize(classOfT: Class<T>): Result<T> {
    return try {
        Result.success(SBCustomUiWrapper.gson.fromJson(this, classOfT))
    } catch (e: Throwable) {
        Result.failure(Throwable("${classOfT.simpleName}. ${e.message}"))
    }
}
