/*
 * Checks how Task.getTimeId picks the collect period to export from the start time, the delay and
 * the useEndTime label.
 */
package com.huawei.misara.nbi.text.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.Instant;

import org.junit.jupiter.api.Test;

class TaskTest {
    @Test
    void exportsTheLastWholePeriodBeforeTheDelay() {
        // A collect period of 15 minutes and a 5-minute delay. At 10:21, minus 5 gives 10:16,
        // which rounds down to the period end 10:15. The period is labelled 10:00 by its start.
        Task task = new Task();
        task.setCollectPeriod(15);
        task.setTaskDelay(5);
        task.setInitTime(Instant.parse("2024-05-01T10:21:00Z").toEpochMilli());
        assertEquals(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli(), task.getTimeId());
        // The same period labelled by its end, 10:15.
        task.setUseEndTime(true);
        assertEquals(Instant.parse("2024-05-01T10:15:00Z").toEpochMilli(), task.getTimeId());
        // useEndTime is still set here. At 10:19, minus 5 gives 10:14, which rounds down to an end
        // of 10:00.
        task.setInitTime(Instant.parse("2024-05-01T10:19:00Z").toEpochMilli());
        assertEquals(Instant.parse("2024-05-01T10:00:00Z").toEpochMilli(), task.getTimeId());
    }
}
