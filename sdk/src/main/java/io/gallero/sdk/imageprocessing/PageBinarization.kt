package io.gallero.sdk.imageprocessing

enum class PageBinarization {
  DISABLED,
  ENABLED,
  ENABLED_IF_BINARIZATION_FILTER_SET
  ;

  /**
   * Converts PageBinarization to a serializable string representation.
   * @return String value of the enum that can be serialized to JSON
   */
  fun toJson(): String {
    return this.name
  }
  
  /**
   * fromJson accepts only the exact constant names that toJson writes, case included. Any other
   * string makes valueOf throw IllegalArgumentException.
   */
  companion object {
    /**
     * Creates a PageBinarization from a JSON string value.
     * @param json a String containing the PageBinarization value
     * @return PageBinarization enum constant corresponding to the JSON string
     */
    @JvmStatic fun fromJson(json: String) = PageBinarization
    .valueOf(json)
  }

}
