/*
 * Holds a lookup table that turns a TextOrientation constant into a small case number for switch
 * statements: index the table by the constant's ordinal, then switch on the stored value.
 */
package io.gallero.sdk.businesscard;

import io.gallero.textorientation.model.TextOrientation;

/** Maps {@link TextOrientation} ordinals to switch case indices. */
public final class TextOrientationSwitchMap {
    /**
     * The table is sized to the count of TextOrientation constants. The six listed constants get 1
     * to 6 in listing order, and any unlisted constant keeps the default 0, which matches none of
     * those cases. Example: TEXT_ORIENTATION_ROTATED90 reads back 4.
     */
    public static final int[] $SwitchMap$io$gallero$textorientation$model$TextOrientation;

    static {
        $SwitchMap$io$gallero$textorientation$model$TextOrientation = new int[TextOrientation.values().length];
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_NOTRECOGNIZED.ordinal()] = 1;
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_LOWCONFIDENCE.ordinal()] = 2;
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_NORMAL.ordinal()] = 3;
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_ROTATED90.ordinal()] = 4;
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_ROTATED180.ordinal()] = 5;
        $SwitchMap$io$gallero$textorientation$model$TextOrientation[TextOrientation.TEXT_ORIENTATION_ROTATED270.ordinal()] = 6;
    }
}
