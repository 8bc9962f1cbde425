/*
 * Lists only the native parameters that are set, so an unset page yields an empty list.
 */
@file:JvmName("CroppingNativeConfigurationKt")

package io.gallero.sdk.ui.view.edit.configuration.json

fun CroppingNativeConfiguration.getIterator(): List<CroppingNativeParam> = listOfNotNull(
        this.page?.let { CroppingNativeParam.PageParam(page = it) }
)
