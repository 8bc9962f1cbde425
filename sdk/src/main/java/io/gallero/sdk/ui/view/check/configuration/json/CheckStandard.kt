/*
 * Check standards accepted in JSON configuration, converted to SDK values by toSdk.
 */
package io.gallero.sdk.ui.view.check.configuration.json

enum class CheckStandard { USA, FRA, KWT, AUS, IND }
