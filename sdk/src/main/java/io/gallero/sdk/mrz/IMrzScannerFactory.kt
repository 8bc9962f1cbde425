package io.gallero.sdk.mrz

import io.gallero.common.Result

/** Factory to be used for creating {@link MrzScanner} instances. */
interface IMrzScannerFactory {
    /**
     * Calling create() without arguments uses MrzScannerConfiguration.default() as the
     * configuration.
     */
    fun create(configuration: MrzScannerConfiguration = MrzScannerConfiguration.default()): Result<MrzScanner>
}
