/*
 * Wraps a name and display state in a new FieldProperties and pairs it with a key.
 */
package io.gallero.sdk.check.entity;

import io.gallero.sdk.genericdocument.FieldProperties;
import io.gallero.sdk.genericdocument.FieldProperties.DisplayState;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class FieldPropertiesPairs {
   public static Pair createFieldPair(String name, DisplayState displayState, String key) {
      FieldProperties fieldProperties = new FieldProperties(name, displayState);
      // The key becomes the pair's first element and the properties its second.
      return TuplesKt.to(key, fieldProperties);
   }
}
