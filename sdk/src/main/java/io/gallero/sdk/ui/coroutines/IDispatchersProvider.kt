package io.gallero.sdk.ui.coroutines

import kotlinx.coroutines.CoroutineDispatcher

/** The dispatchers the screens' view models run on (replaced in tests). */
interface IDispatchersProvider {
    val main: CoroutineDispatcher
    val io: CoroutineDispatcher
    val background: CoroutineDispatcher
}
