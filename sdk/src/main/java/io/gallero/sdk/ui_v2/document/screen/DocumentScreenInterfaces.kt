package io.gallero.sdk.ui_v2.document.screen

/** A screen of the document flow that the host can step back from (`CroppingGoBackAction`, `GoBackAction`). */
interface ICanGoBack {
    fun goBack()
}
