package io.gallero.sdk

/**
 * This interface loads an implementation of [Initializable]
 * each time it is accessed. Based on the available classes,
 * it is either provided by the core module: [GalleroSDKInitializer],
 * or by the BarcodeScanner-only module: [GalleroBarcodeScannerSDKInitializer].
 */
public interface SdkInitializer {

    companion object {
        @JvmStatic
        val implementation: Initializable
            get() {
                // The core initializer takes precedence. The barcode-only class is tried only when
                // the core class is absent. If neither exists, ClassNotFoundException propagates.
                val initializerClass = try {
                    Class.forName("io.gallero.sdk.GalleroSDKInitializer")
                } catch (e: ClassNotFoundException) {
                    Class.forName("io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer")
                }

                // Reads the static Companion field of the Kotlin companion object, which must
                // implement Initializable.
                return initializerClass.getDeclaredField("Companion").get(null) as Initializable
            }
    }

}
