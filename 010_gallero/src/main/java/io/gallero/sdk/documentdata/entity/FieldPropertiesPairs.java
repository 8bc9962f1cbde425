/*
 * Pairs a route string with new FieldProperties built from a name and a display state.
 */
package io.gallero.sdk.documentdata.entity;

import io.gallero.sdk.genericdocument.FieldProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class FieldPropertiesPairs {
    public static Pair pairFieldProperties(String name, FieldProperties.DisplayState state, String route) {
        // The route becomes the pair's first element.
        return TuplesKt.to(route, new FieldProperties(name, state));
    }
}
