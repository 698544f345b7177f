/*
 * Creates each pool thread as a PriorityThread with this name prefix and priority kind;
 * AppExecutors passes kind 1 for the cache pool and 2 for the scheduler.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String threadName;
    public final int threadPriority;

    public NamedThreadFactory(String threadName, int threadPriority) {
        this.threadName = threadName;
        this.threadPriority = threadPriority;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new AppExecutors.PriorityThread(threadName, runnable, threadPriority);
    }
}
