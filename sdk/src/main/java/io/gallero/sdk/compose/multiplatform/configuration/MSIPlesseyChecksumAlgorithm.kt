package io.gallero.sdk.compose.multiplatform.configuration

/**
 * Defines which checksum algorithm to use that is calculated from the scanned barcode data.
 *
 */
public enum class MSIPlesseyChecksumAlgorithm {
  /**
   * None checksum algorithm.
   *
   */
  NONE,

  /**
   * Checksum algorithm MOD 10.
   *
   */
  MOD_10,

  /**
   * Checksum algorithm MOD 11/IBM.
   *
   */
  MOD_11_IBM,

  /**
   * Checksum algorithm MOD 11/NCR.
   *
   */
  MOD_11_NCR,

  /**
   * Checksum algorithm MOD 1010.
   *
   */
  MOD_1010,

  /**
   * Checksum algorithm MOD 1110/IBM.
   *
   */
  MOD_1110_IBM,

  /**
   * Checksum algorithm MOD 1110/NCR.
   *
   */
  MOD_1110_NCR
  ;

  /**
   * Serialized as the constant name, so renaming a constant breaks stored values.
   */
  public fun toJson(): String = this.name

  public companion object {
    /**
     * Exact, case-sensitive name match; throws IllegalArgumentException on an unknown name.
     */
    public fun fromJson(json: String): MSIPlesseyChecksumAlgorithm = MSIPlesseyChecksumAlgorithm.valueOf(json)
  }
}
