/*
 * Holds settings for reading a European health insurance card: which issuing countries are
 * allowed, birth and expiration year ranges, and limits on country detection attempts and frame
 * counts. It is Parcelable and can be built from a JSONObject, which goes through toMap, or from a
 * map. It can be written back out with toJson and copied with clone_2.
 */
package io.gallero.sdk.ehicscanner

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.documentdata.EuropeanHealthInsuranceCardIssuingCountry
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

@Parcelize
data class EuropeanHealthInsuranceCardRecognizerConfiguration(
    var allowedCountries: List<EuropeanHealthInsuranceCardIssuingCountry> = emptyList(),
    var minBirthYear: Int = 0,
    var maxBirthYear: Int = 2999,
    var minExpirationYear: Int = 0,
    var maxExpirationYear: Int = 2999,
    var maxCountryDetectionAttempts: Int = 5,
    var minEqualFrameCount: Int = 4,
    var maxAccumulatedFrameCount: Int = 10
) : Parcelable {

  constructor(json: JSONObject) : this(toMap(json))

  /**
   * Each key is read only when present; otherwise the same default as the primary constructor is
   * used. Numeric values may be any Number and are truncated by toInt, so 1990.7 becomes 1990. A
   * key that is present with a non-number value fails the cast and throws.
   */
  constructor(map: Map<String, Any>) : this(
      allowedCountries = if (map.containsKey("allowedCountries")) {
        (map["allowedCountries"] as List<Any?>).map { EuropeanHealthInsuranceCardIssuingCountry.fromJson(it as String) }.toList()
      } else {
        emptyList()
      },
      minBirthYear = if (map.containsKey("minBirthYear")) {
        (map["minBirthYear"] as Number).toInt()
      } else {
        0
      },
      maxBirthYear = if (map.containsKey("maxBirthYear")) {
        (map["maxBirthYear"] as Number).toInt()
      } else {
        2999
      },
      minExpirationYear = if (map.containsKey("minExpirationYear")) {
        (map["minExpirationYear"] as Number).toInt()
      } else {
        0
      },
      maxExpirationYear = if (map.containsKey("maxExpirationYear")) {
        (map["maxExpirationYear"] as Number).toInt()
      } else {
        2999
      },
      maxCountryDetectionAttempts = if (map.containsKey("maxCountryDetectionAttempts")) {
        (map["maxCountryDetectionAttempts"] as Number).toInt()
      } else {
        5
      },
      minEqualFrameCount = if (map.containsKey("minEqualFrameCount")) {
        (map["minEqualFrameCount"] as Number).toInt()
      } else {
        4
      },
      maxAccumulatedFrameCount = if (map.containsKey("maxAccumulatedFrameCount")) {
        (map["maxAccumulatedFrameCount"] as Number).toInt()
      } else {
        10
      }
  )

  companion object {
    @JvmStatic
    fun default_(): EuropeanHealthInsuranceCardRecognizerConfiguration =
        EuropeanHealthInsuranceCardRecognizerConfiguration()
  }

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default_()): JSONObject = JSONObject().apply {
    // Each country is written with its own toJson, the counterpart of fromJson above. An empty
    // list is written as an empty array rather than left out.
    put("allowedCountries", JSONArray().apply { allowedCountries.forEach { put(it.toJson()) } })
    put("minBirthYear", minBirthYear)
    put("maxBirthYear", maxBirthYear)
    put("minExpirationYear", minExpirationYear)
    put("maxExpirationYear", maxExpirationYear)
    put("maxCountryDetectionAttempts", maxCountryDetectionAttempts)
    put("minEqualFrameCount", minEqualFrameCount)
    put("maxAccumulatedFrameCount", maxAccumulatedFrameCount)
  }

  /**
   * map builds a new list, so the copy does not share the list with this instance, but the country
   * objects themselves are shared.
   */
  fun clone_2(): EuropeanHealthInsuranceCardRecognizerConfiguration =
      EuropeanHealthInsuranceCardRecognizerConfiguration(allowedCountries.map { it }, minBirthYear, maxBirthYear,
          minExpirationYear, maxExpirationYear, maxCountryDetectionAttempts, minEqualFrameCount,
          maxAccumulatedFrameCount)
}
