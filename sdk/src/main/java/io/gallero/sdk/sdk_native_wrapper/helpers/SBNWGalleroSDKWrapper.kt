package io.gallero.sdk.sdk_native_wrapper.helpers

import android.app.Application
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.documentscanner.DocumentScanner

class SBNWGalleroSDKWrapper(val application: Application) {

    /**
     * The Gallero SDK instance created for the application.
     */
    val galleroSDK: GalleroSDK = GalleroSDK(application)


    /**
     * Property initializers run in order, so galleroSDK already exists here. One detector is
     * shared for the wrapper's lifetime.
     */
    val contourDetector: DocumentScanner by lazy { galleroSDK.createDocumentScanner().getOrThrow() }

}
