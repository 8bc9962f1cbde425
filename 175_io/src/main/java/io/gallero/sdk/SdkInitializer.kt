package io.gallero.sdk

interface SdkInitializer {
    companion object {
        /**
         * Returns the companion of the full SDK initializer, or of the barcode scanner SDK
         * initializer if the full SDK is not present.
         */
        @JvmStatic
        fun getImplementation(): Initializable {
            // The full SDK class wins; the barcode-only initializer is loaded only when the full
            // one is absent.
            val implementationClass = try {
                Class.forName("io.gallero.sdk.GalleroSDKInitializer")
            } catch (e: ClassNotFoundException) {
                Class.forName("io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer")
            }
            // A Kotlin companion is a static field named Companion, so it is read with a null
            // receiver.
            return implementationClass.getDeclaredField("Companion").get(null) as Initializable
        }
    }
}
