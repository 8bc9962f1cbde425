/*
 * Creates MRZ scanners by handing the configuration to GalleroSdkMrzScanner.create and returning
 * its Result as is.
 */
package io.gallero.sdk.mrz

import io.gallero.common.Result

class MrzScannerFactory: IMrzScannerFactory {
    /**
     * Kotlin overrides inherit the interface's default, so calling create() with no argument still
     * uses MrzScannerConfiguration.default().
     */
    override fun create(configuration: MrzScannerConfiguration): Result<MrzScanner> {
        return GalleroSdkMrzScanner.create(configuration)
    }
}
