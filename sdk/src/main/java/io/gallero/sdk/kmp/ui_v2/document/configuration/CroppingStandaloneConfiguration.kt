package io.gallero.sdk.kmp.ui_v2.document.configuration

/**
 * The name under which the kmp facade (`GalleroDocument.startCroppingScreen`) takes the standalone cropping
 * screen's configuration; the cropping module and 081 hold it as [CroppingConfiguration] (the native side has the
 * same pair, the other way round).
 */
typealias CroppingStandaloneConfiguration = CroppingConfiguration
