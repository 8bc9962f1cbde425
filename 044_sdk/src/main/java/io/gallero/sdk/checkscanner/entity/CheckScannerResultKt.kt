/*
 * Turns an internal recognizer Result into the public CheckScannerResult by copying its status and
 * check; croppedImage stays null.
 */
@file:JvmName("CheckScannerResultKt")

package io.gallero.sdk.checkscanner.entity

import io.gallero.checkscanner.model.Result

fun Result.toPublicResult(): CheckScannerResult{
    return CheckScannerResult(
        status = this.status,
        check = this.check
    )
}
