/*
 * Runs Runnables on one of two shared static executors, picked by a Priority value. Both executors
 * use unbounded LinkedBlockingQueues, so once the core threads are busy, new tasks wait in the
 * queue rather than starting threads up to MAX_POOL_SIZE. With 4 processors, NORMAL_EXECUTOR keeps
 * 5 core threads and LOW_EXECUTOR keeps 1. NamedThreadFactory gives each thread a numbered name
 * and a fixed priority.
 */
package cn.callalin.android.saturn.core.compatible.http.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ThreadPool {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    public static final ThreadPoolExecutor LOW_EXECUTOR
            = new ThreadPoolExecutor(1, MAX_POOL_SIZE,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(Thread.MIN_PRIORITY));

    public static final ThreadPoolExecutor NORMAL_EXECUTOR
            = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
            10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory(Thread.NORM_PRIORITY));

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * This counter is shared by all factories, so each factory gets a distinct middle number
         * in its thread names.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup threadGroup;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority;

        public NamedThreadFactory(int priority) {
            this.priority = priority;
            threadGroup = Thread.currentThread().getThreadGroup();
            // LOW_EXECUTOR's factory is created first. Its threads are named "pool-1-1-thread-1",
            // "pool-1-1-thread-2", and so on. NORMAL_EXECUTOR's threads then get
            // "pool-5-2-thread-N".
            namePrefix = "pool-" + priority + "-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the JVM choose its default. Threads are non-daemon, so queued
            // work can keep the process alive.
            Thread t = new Thread(threadGroup, r, namePrefix + threadNumber.getAndIncrement(), 0);
            t.setDaemon(false);
            t.setPriority(priority);
            return t;
        }
    }

    public enum Priority {
        LOW,
        NORMAL
    }

    public static void execute(Runnable runnable, Priority priority) {
        // Only LOW goes to the low-priority pool. NORMAL and a null priority both fall to
        // NORMAL_EXECUTOR.
        if (priority == Priority.LOW) {
            LOW_EXECUTOR.execute(runnable);
        } else {
            NORMAL_EXECUTOR.execute(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        execute(runnable, Priority.NORMAL);
    }

    public static void addTask(Runnable runnable) {
        execute(runnable);
    }
}
