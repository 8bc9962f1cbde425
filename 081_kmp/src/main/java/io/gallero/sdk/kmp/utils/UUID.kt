/*
 * Wraps java.util.UUID; outside this module, instances come only from random() or fromString(),
 * which throws IllegalArgumentException on malformed text.
 */
package io.gallero.sdk.kmp.utils

public class UUID internal constructor(internal val value: java.util.UUID) {
  public companion object {
    public fun random(): UUID {
      return UUID(java.util.UUID.randomUUID())
    }
    public fun fromString(value: String): UUID {
      return UUID(java.util.UUID.fromString(value))
    }
  }

  override fun toString(): String = value.toString()

  internal fun toJavaUUID(): java.util.UUID = value
}
