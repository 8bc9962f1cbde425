/*
 * Implements the factory by passing the configuration straight to
 * GalleroSdkTextPatternScanner.create; the interface's default configuration still applies, since
 * Kotlin overrides inherit default arguments.
 */
package io.gallero.sdk.textpattern

import io.gallero.common.Result

class TextPatternScannerFactory : ITextPatternScannerFactory {

    override fun create(configuration: TextPatternScannerConfiguration): Result<TextPatternScanner> {
        return GalleroSdkTextPatternScanner.create(configuration)
    }
}
