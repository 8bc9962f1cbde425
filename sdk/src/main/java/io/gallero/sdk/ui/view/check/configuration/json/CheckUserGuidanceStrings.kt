/*
 * Mutable data holder for five guidance strings, one per named scanning stage.
 */
package io.gallero.sdk.ui.view.check.configuration.json

data class CheckUserGuidanceStrings(
    var startScanning: String,
    var scanning: String,
    var energySaving: String,
    var capturing: String,
    var processing: String,
)
