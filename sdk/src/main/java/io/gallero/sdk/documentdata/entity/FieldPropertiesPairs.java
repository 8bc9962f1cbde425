/*
 * Builds a Kotlin Pair that maps a key to a new FieldProperties made from a name and a display
 * state.
 */
package io.gallero.sdk.documentdata.entity;

import io.gallero.sdk.genericdocument.FieldProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class FieldPropertiesPairs {

    public static Pair pair(final String name, FieldProperties.DisplayState displayState, final String key) {
        final FieldProperties field = new FieldProperties(name, displayState);
        // The key comes first and the properties second, matching the key-to-value order Kotlin
        // maps expect.
        return TuplesKt.to(key, field);
    }
}
