/*
 * OCR states paired with integer ids for storage; getByDatabaseId maps an id back by scanning
 * values() in order.
 */
package io.gallero.sdk.entity;

import org.jetbrains.annotations.NotNull;

public enum OcrStatus {
    NOT_SCHEDULED(0),
    DONE(1),
    RUNNING(2),
    PENDING(3),
    PENDING_FORCED(4),
    PENDING_ON_CHARGER(5);

    private final int databaseId;

    OcrStatus(int databaseId) {
        this.databaseId = databaseId;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    @NotNull
    public static OcrStatus getByDatabaseId(int id) {
        for (OcrStatus ocrStatus : OcrStatus.values()) {
            if (ocrStatus.getDatabaseId() == id) {
                return ocrStatus;
            }
        }

        // Unknown ids such as 9 or -1 map to NOT_SCHEDULED, the same result as id 0.
        return NOT_SCHEDULED;
    }
}
