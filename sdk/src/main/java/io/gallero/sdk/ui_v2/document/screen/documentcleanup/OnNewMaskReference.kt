/*
 * Delegates to the bound viewModel::onNewMask, so invoking it with a Bitmap forwards that bitmap.
 */
package io.gallero.sdk.ui_v2.document.screen.documentcleanup

import android.graphics.Bitmap
import kotlin.reflect.KFunction1

private class OnNewMaskReference(
    viewModel: DocumentCleanupViewModel,
) : KFunction1<Bitmap, Unit> by viewModel::onNewMask
