package io.gallero.sdk.camera.sensor;

/**
 * Represents a listener of significant moves.
 */
public interface SignificantMoveListener {

    /**
     * These are preset thresholds. The lower one reacts to smaller moves.
     */
    float THRESHOLD_LOW  = 0.6f;
    float THRESHOLD_HIGH = 5.0f;

    float getSignificantMoveThreshold();

    void onSignificantMove();


}
