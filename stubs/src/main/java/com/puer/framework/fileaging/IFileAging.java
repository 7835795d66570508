package com.puer.framework.fileaging;

import com.puer.framework.fileaging.model.AgingPolicy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/*
 * Stand-in for the platform's file aging service. A task ages the folder of its policy: every basic
 * aging time (seconds) it deletes the files under the folder last modified more than agingInterval
 * basic aging times ago (the caller's "aging cycle"). Tasks run on one daemon thread until removed.
 */
public class IFileAging {
    private static final Logger LOGGER = LoggerFactory.getLogger(IFileAging.class);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "file-aging");
        thread.setDaemon(true);
        return thread;
    });

    private final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public String addTask(AgingPolicy policy, int basicAgingTime) {
        String taskId = UUID.randomUUID().toString();
        long period = Math.max(1, basicAgingTime);
        long maxAgeMillis = TimeUnit.SECONDS.toMillis(period * policy.getAgingInterval());
        Path folder = Paths.get(policy.getAgingAbsolutePath());
        tasks.put(taskId, executor.scheduleAtFixedRate(() -> age(folder, maxAgeMillis), period, period,
            TimeUnit.SECONDS));
        return taskId;
    }

    public boolean removeTask(String taskId) {
        ScheduledFuture<?> task = tasks.remove(taskId);
        return task != null && task.cancel(false);
    }

    /** Deletes the files under the folder last modified longer ago than the given age. */
    private static void age(Path folder, long maxAgeMillis) {
        if (!Files.isDirectory(folder)) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAgeMillis;
        try (Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                if (Files.getLastModifiedTime(file).toMillis() < oldest) {
                    Files.deleteIfExists(file);
                }
            }
        } catch (IOException | UncheckedIOException e) {
            LOGGER.warn("aging of {} failed: {}", folder, e.getMessage());
        }
    }
}
