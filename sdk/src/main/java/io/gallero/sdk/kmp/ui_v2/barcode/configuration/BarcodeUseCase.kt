/*
 * Root of a closed set of scanning modes, each identified by a _type string. The companion invoke
 * picks the subclass whose name matches that tag and throws IllegalArgumentException when the tag
 * is unknown or missing. The other factories call each mode's no-argument constructor.
 */
package io.gallero.sdk.kmp.ui_v2.barcode.configuration

import io.gallero.sdk.kmp.common.ToJsonConfiguration
import kotlinx.serialization.json.JsonObject

sealed class BarcodeUseCase {
	
	abstract val _type: String
	
	companion object {
		operator fun invoke(source: Map<String, Any?>): BarcodeUseCase {
			return when (source["_type"]) {
				"SingleScanningMode" -> SingleScanningMode(source)
				"MultipleScanningMode" -> MultipleScanningMode(source)
				"FindAndPickScanningMode" -> FindAndPickScanningMode(source)
				else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
			}
		}
		
		fun singleScanningMode(): SingleScanningMode {
			return SingleScanningMode()
		}
		
		fun multipleScanningMode(): MultipleScanningMode {
			return MultipleScanningMode()
		}
		
		fun findAndPickScanningMode(): FindAndPickScanningMode {
			return FindAndPickScanningMode()
		}
	}
	
	abstract fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JsonObject
}
