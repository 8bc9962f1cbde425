/*
 * Ties a cleanup action to an object's reachability. Each Disposer weakly references a target on a
 * shared queue. Once the collector clears the target, the reference is enqueued, and a daemon
 * thread takes it and calls dispose. A static registry gains each Disposer on construction and
 * drops it on dispose.
 */
package io.gallero.sdk.dispose;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public class Disposer extends WeakReference<Object> {

    static {
        // Started during class initialization, before any Disposer exists; as a daemon it does not
        // keep the JVM running.
        Thread disposerThread = new Thread(new ReaperThread());
        disposerThread.setName("Disposer-Thread");
        disposerThread.setDaemon(true);
        disposerThread.start();
    }

    public static final class ReaperThread implements Runnable {

        private ReaperThread() {
        }

        @Override
        public void run() {
            // Blocks in remove until a cleared reference arrives. Throwables are caught so one
            // failing cleanup does not end the loop.
            ReferenceQueue<Object> queue = Disposer.getQueue();

            // noinspection InfiniteLoopStatement
            for (; ; )
                try {
                    ((Disposer) queue.remove()).dispose();
                } catch (Throwable t) {
                }
        }
    }

    private static final ReferenceList<Disposer> registry = new ReferenceList<Disposer>();
    private static final ReferenceQueue<Object> queue = new ReferenceQueue<Object>();

    private final ReferenceList.Node<Disposer> node;
    private final Disposable disposable;

    /**
     * Volatile so that a value set by the reaper thread is visible to callers of isDisposed.
     */
    private volatile boolean disposed = false;

    public Disposer(Object target, Disposable disposable) {
        super(target, queue);

        this.disposable = disposable;
        synchronized (registry) {
            node = registry.add(this);
        }
    }

    public void dispose() {
        // Calls made after disposal has finished return here without touching the registry.
        if (disposed) return;
        synchronized (registry) {
            registry.remove(node);
        }
        disposed = true;
        disposable.dispose();
    }

    public boolean isDisposed() {
        return disposed;
    }

    public static ReferenceQueue getQueue() {
        return queue;
    }
}
