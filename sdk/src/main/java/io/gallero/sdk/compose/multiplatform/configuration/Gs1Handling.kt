package io.gallero.sdk.compose.multiplatform.configuration

/**
 * Defines the handling for parsing, validating and decoding GS1 data format from barcodes.
 */
public enum class Gs1Handling {
  /**
   * Returns the decoded data as raw without further processing.
   */
  NONE,

  /**
   * Parses the scanned GS1 string for correct structure rules.
   */
  PARSE,

  /**
   * Validates the scanned GS1 string for correct structure rules.
   */
  VALIDATE_STRUCTURE,

  /**
   * Validates and decodes the scanned GS1 string for correct structure rules.
   */
  DECODE_STRUCTURE,

  /**
   * Validates the scanned GS1 string for correct structure rules including the GS1 system.
   */
  VALIDATE_FULL,

  /**
   * Validates and decodes the scanned GS1 string for correct structure rules including the GS1 system.
   */
  DECODE_FULL
  ;

  /**
   * The constant name is the serialized form, so renaming a constant breaks stored JSON.
   */
  public fun toJson(): String = this.name

  public companion object {
    /**
     * valueOf matches names exactly, case included, and throws IllegalArgumentException for an
     * unknown name.
     */
    public fun fromJson(json: String): Gs1Handling = Gs1Handling.valueOf(json)
  }
}
