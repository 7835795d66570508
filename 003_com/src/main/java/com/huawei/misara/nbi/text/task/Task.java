package com.huawei.misara.nbi.text.task;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;
import com.huawei.misara.nbi.text.model.resp.config.IndicatorGroup;
import com.huawei.misara.nbi.text.utils.ExportHandle;
import com.huawei.misara.nbi.text.utils.ExportUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

/**
 * An NBI text export task. The analyzer's configuration gives its name, switch and periods (the
 * exportPeriod entries); the local configuration adds where its data is read from. Run at its
 * period, it reads the data of the last whole collect period and writes the export file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class Task implements Runnable {
    private static final OssLog LOGGER = OssLogFactory.getLog(Task.class);

    /**
     * MINUTE is a long, so collectPeriod * MINUTE is computed in long and cannot overflow int.
     */
    private static final long MINUTE = 60 * 1000L;

    private static final long SECOND = 1000L;

    @JsonProperty("name")
    private String name;

    @JsonProperty("enable")
    private boolean enable;

    @JsonProperty("exportPeriod")
    private int exportPeriod;

    @JsonProperty("collectPeriod")
    private int collectPeriod;

    @JsonProperty("delay")
    private int delay;

    @JsonProperty("startTime")
    private String startTime;

    @JsonIgnore
    private String appName;

    @JsonIgnore
    private String pipelineName;

    @JsonIgnore
    private String dataset;

    /**
     * Minutes the data of a period is waited for after the period ends.
     */
    @JsonIgnore
    private int taskDelay;

    /**
     * When set, the data of a period is labelled with its end time, else with its start time.
     */
    @JsonIgnore
    private boolean useEndTime;

    /**
     * How often the data is read again while none is there, and the seconds between the reads.
     */
    @JsonIgnore
    private int queryNum;

    @JsonIgnore
    private int queryDelay;

    @JsonIgnore
    private int nameForward;

    @JsonIgnore
    private int taskPeriod;

    @JsonIgnore
    private boolean enableIndependentPath;

    @JsonIgnore
    private IndicatorGroup inicatorGroup;

    /**
     * When the task was handed to run, in milliseconds.
     */
    @JsonIgnore
    private long initTime;

    @Override
    public void run() {
        // With a collect period of 0, the floorMod in getTimeId would divide by zero. Without a
        // column group there is nothing to write.
        if (!enable || collectPeriod <= 0 || inicatorGroup == null) {
            LOGGER.warn("task {} is disabled or has no period or columns", name);
            return;
        }
        // The time id is fixed once from initTime. Slow reads and retries therefore never move the
        // task onto a later period.
        long timeId = getTimeId();
        IFileDatasetConn conn = null;
        // Starts empty so the finally block always has a list to close, even when opening the
        // connection fails.
        List<FileEvent> fileEvents = Collections.emptyList();
        try {
            conn = DatasetConnHelper.getInstance().createFileConn(dataset, new HashMap<>());
            fileEvents = readEvents(conn, timeId);
            // Retries at most queryNum times, queryDelay seconds apart, and stops at the first
            // read that gives files. With queryNum 0 only one read is made.
            for (int i = 0; i < queryNum && fileEvents.isEmpty(); i++) {
                Thread.sleep(queryDelay * SECOND);
                fileEvents = readEvents(conn, timeId);
            }
            // Also reached when every read came back empty.
            boolean done = ExportHandle.handle(fileEvents, inicatorGroup, collectPeriod, timeId,
                enableIndependentPath);
            LOGGER.warn("task {} of {} exported: {}", name, timeId, done);
        } catch (DatasetNotFoundException | ServerException | IOException e) {
            LOGGER.error("task {} read dataset {} failed: {}", name, dataset, e.getMessage());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the owner of the thread sees the stop. Nothing is
            // exported then.
            Thread.currentThread().interrupt();
        } finally {
            // The events are closed before the connection they were read from.
            ExportUtil.closeFileEvents(fileEvents);
            if (conn != null) {
                conn.close();
            }
        }
    }

    /**
     * The time of the last whole collect period that ended at least taskDelay minutes before the
     * task was run. Example: collect period 15, delay 5, run at 10:21 gives the period 10:00 to
     * 10:15, labelled 10:00, or 10:15 with useEndTime.
     */
    @JsonIgnore
    public long getTimeId() {
        long periodMillis = collectPeriod * MINUTE;
        // Example: run at 10:21 with delay 5, end is 10:16.
        long end = initTime - taskDelay * MINUTE;
        // Rounds down to the start of the period: 10:16 becomes 10:15. Periods are aligned to the
        // epoch, and floorMod keeps the remainder non-negative.
        end -= Math.floorMod(end, periodMillis);
        // end closes the last whole period, and its start is one period earlier.
        return useEndTime ? end : end - periodMillis;
    }

    private List<FileEvent> readEvents(IFileDatasetConn conn, long timeId)
        throws DatasetNotFoundException, ServerException, IOException {
        Map<String, String> parameters = new HashMap<>();
        // As the export dumps are read by key, the files of a period are read by its time id.
        parameters.put("key", String.valueOf(timeId));
        List<FileEvent> events = conn.readEvents(pipelineName, parameters);
        // A null answer counts as no files, so the retry loop and the finally block never see
        // null.
        return events == null ? Collections.emptyList() : events;
    }
}
