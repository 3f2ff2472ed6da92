/*
 * Wraps one single-thread executor for the whole process.
 */
package com.velbedor.pptsq.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs work on one shared background thread. */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        // Tasks run one at a time in submission order, so a long task delays every later one.
        executor.execute(task);
    }
}
