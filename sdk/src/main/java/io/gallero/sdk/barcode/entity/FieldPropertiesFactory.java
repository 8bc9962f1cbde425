/*
 * Pairs rawValue, as the first element, with a FieldProperties built from name and displayState;
 * rawValue is passed last but leads the pair.
 */
package io.gallero.sdk.barcode.entity;

import io.gallero.sdk.genericdocument.FieldProperties;

import kotlin.Pair;
import kotlin.TuplesKt;

public abstract class FieldPropertiesFactory {
    public static Pair createFieldPair(String name, FieldProperties.DisplayState displayState, String rawValue) {
        return TuplesKt.to(rawValue, new FieldProperties(name, displayState));
    }
}
