/*
 * Wraps a success callback as a suspend function over Unit, calling it once per invoke.
 */
package io.gallero.sdk.ui_v2.document.screen

internal class CroppingSucceededHandler(
    private val onSucceeded: () -> Unit
) : suspend (Unit) -> Unit {
    override suspend fun invoke(value: Unit) {
        onSucceeded()
    }
}
