package sdk.base.common.util.concurrent.executor;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks off the calling thread: each type has its own background thread, so the tasks of one
 * type run one after another in the order they were given.
 */
public final class TaskExecutor {

    private static final Map<Integer, ExecutorService> EXECUTORS = new HashMap<>();

    public static void execute(int type, Runnable task) {
        ExecutorService executor;
        synchronized (EXECUTORS) {
            executor = EXECUTORS.get(type);
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
                EXECUTORS.put(type, executor);
            }
        }
        executor.execute(task);
    }
}
