/*
 * Hands out one shared ReentrantReadWriteLock per document id and creates it on first request, so
 * all callers using the same id lock on the same object.
 */
package io.gallero.sdk.docprocessing;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.jetbrains.annotations.NotNull;

/**
 * This provider ensures that the only single lock will be received for one document id
 */

@Singleton
public class DocumentLockProvider {
    private final HashMap<String, ReentrantReadWriteLock> locks = new HashMap<>();

    @Inject
    DocumentLockProvider() {

    }

    @NotNull
    public ReentrantReadWriteLock getLock(String documentId) {
        // Locking the map makes the lookup and the insert one atomic step, so two threads cannot
        // create different locks for one id. Entries are never removed.
        synchronized (locks) {
            ReentrantReadWriteLock lock = locks.get(documentId);
            if (lock != null) return lock;

            lock = new ReentrantReadWriteLock();
            locks.put(documentId, lock);
            return lock;
        }
    }
}
