/*
 * Runs the CSV export process periodically on a java.util.Timer, starting 30 seconds after the
 * bean initializes. On destruction it deletes the CSV files under the north export path and then
 * cancels the timer.
 */
package com.misara.srv.northbound.timer;

import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.io.ModelFileMgr;
import com.misara.srv.northbound.process.ExportCsvProcess;

import java.util.Timer;
import java.util.TimerTask;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 北向接口开启 导csv定时任务
 *
 */
@Service
public class ExportCsvTimer {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExportCsvTimer.class);

    /**
     * Timer runs all of its tasks on one background thread, so export runs never overlap.
     */
    private final Timer timer = new Timer();

    @Autowired
    private ExportCsvProcess exportCsvProcess;

    /**
     * Bean初始化
     *
     */
    @PostConstruct
    public void start() {
        LOGGER.info("ExportCsvTimer start in.");
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                exportCsvProcess.doExportCsvProcess();
            }
        };
        // The delay is 30000 ms, and the period is CYCLETIME truncated to int milliseconds.
        // Timer.schedule uses fixed-delay timing, so a slow export pushes back the start of later
        // runs.
        timer.schedule(task, 30000, NorthBoundConstant.CYCLETIME.intValue());
        LOGGER.info("ExportCsvTimer start out.");
    }


    /**
     * Bean销毁
     */
    @PreDestroy
    public void stop() {
        LOGGER.info("ExportCsvTimer begin destroy.");
        // The files are deleted before the timer is cancelled. An export already running on the
        // timer thread can still be writing during the deletion.
        ModelFileMgr.delCsvFile(ModelFileMgr.getNorthExportPath());
        timer.cancel();
        LOGGER.info("ExportCsvTimer end destroy.");
    }
}
