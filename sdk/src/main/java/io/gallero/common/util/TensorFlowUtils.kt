package io.gallero.common.util

import android.os.Build

/**
 * Kotlin wrapper over JNI function
 * Use prepareTensorFlow() to execute TensorFlow native settings
 */
class TensorFlowUtils {
    companion object {

        // Devices with this models can't use GPU cache
        private val MODELS_WITHOUT_GPU_PROGRAM_CACHING = listOf(
            "SAMSUNG_SM-S908",
            "SAMSUNG_SM-S906",
            "SAMSUNG_SM-S901",
        )

        // Devices with this models can't use accelerator
        private val MODELS_WITHOUT_GPU_ACCELERATION = listOf(
            "CAT_S52",
            "BLACKVIEW_BV4900",
            "REDMI_ANGELICA",
            "REDMI_ANGELICAN",
            "REDMI_M2006C3MNG",
            "REDMI_M2006C3MG",
            "REDMI_DANDELION",
            "REDMI_220233L2G",
            "REDMI_M2006C3LC",
            "REDMI_M2006C3LG",
            "REDMI_M2006C3LI",
            "REDMI_M2006C3LVG",
            "REDMI_CATTAIL",
            "REDMI_M2006C3MII",
            "REDMI_GALAHAD",
            "REDMI_M2004J19C",
            "REDMI_M2004J19G",
            "REDMI_M2010J19SI",
            "SAMSUNG_SM-G530FZ",
        )

        // Devices from this brands can't support GPU acceleration
        private val BRANDS_WITHOUT_GPU_ACCELERATION = listOf("WIKO")

        /**
         * Configure native TensorFlow.
         *
         * @param allowXnnpackAcceleration -- optimize calculations on the CPU with XNNPACK
         *
         * @param allowGpuAcceleration -- run calculations on GPU, if the device supports it
         */
        @JvmStatic
        fun prepareTensorFlow(allowXnnpackAcceleration: Boolean, allowGpuAcceleration: Boolean) {
            // Holds "BRAND_MODEL" in upper case, e.g. brand "samsung" and model "SM-S908" give
            // "SAMSUNG_SM-S908". Matching is exact, so a model "SM-S908B" is not in the list.
            val brandName = getDeviceModelByBrandName()
            val deviceBrand = getDeviceBrandName()

            // Caching is only ever switched off here, never on; other devices keep whatever native
            // default applies.
            if (brandName in MODELS_WITHOUT_GPU_PROGRAM_CACHING) {
                allowGpuProgramCaching(false)
            }

            // Devices with this models can't support GPU acceleration
            if (deviceBrand !in BRANDS_WITHOUT_GPU_ACCELERATION &&
                brandName !in MODELS_WITHOUT_GPU_ACCELERATION &&
                // TF with GPU acceleration requires Android 6.0 and upper
                Build.VERSION.SDK_INT > 22 /* Build.VERSION_CODES.LOLLIPOP_MR1 */ ) {
                // The caller's flag only takes effect when no brand, model or API exclusion
                // applies; otherwise GPU is forced off.
                allowGpuAcceleration(allowGpuAcceleration)
            } else {
                allowGpuAcceleration(false)
            }

            // Passed through unchanged for every device.
            allowXnnpackAcceleration(allowXnnpackAcceleration)
        }

        private fun getDeviceModelByBrandName() : String{
            return getDeviceBrandName() + "_" + getDeviceModelName()
        }

        private fun getDeviceModelName() = Build.MODEL.uppercase()
        private fun getDeviceBrandName() = Build.BRAND.uppercase()

        @JvmStatic
        private external fun allowXnnpackAcceleration(enable: Boolean)

        @JvmStatic
        private external fun allowGpuAcceleration(enable: Boolean)

        @JvmStatic
        private external fun allowGpuProgramCaching(enable: Boolean)

        @JvmStatic
        external fun precompilePrograms(codeCacheDirPath: String)
    }
}
