/*
 * Subscribes to TextPerfAccessService at startup and, for each published file path, runs a
 * ParseTextAndReportTask on its own fixed pool of 15 threads with an unbounded queue.
 */
package com.misara.srv.syncoindi.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.syncoindi.service.inf.IPerfEntitySuber;
import com.misara.srv.syncoindi.tasks.ParseTextAndReportTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class TextPerfAdapter implements IPerfEntitySuber {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TextPerfAdapter.class);
    private static final int MAX_THREAD_NUM = 15;
    /**
     * Up to five waiting parse tasks are allowed; beyond that, newly published files are dropped.
     */
    private static final int DROP_NEW_TASK_THRESHOLD = 5;

    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
            MAX_THREAD_NUM, MAX_THREAD_NUM, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<>());

    @Autowired
    @Qualifier("textPerfAccessService")
    private TextPerfAccessService textPerfAccessService;

    /**
     * Registers with the publisher once the injected TextPerfAccessService is set.
     */
    @PostConstruct
    public void init() {
        subscribe();
    }

    @Override
    public void receiveMsg(String entityHandle) {
        // Drops the file with only a warning when more than DROP_NEW_TASK_THRESHOLD tasks are
        // waiting; otherwise the published path is passed on unchanged.
        if (!checkUnfinishedTaskCnt()) {
            return;
        }
        String filePath = entityHandle;
        threadPool.execute(new ParseTextAndReportTask(filePath));
    }

    @Override
    public void subscribe() {
        textPerfAccessService.acceptSuber(this);
    }

    private boolean checkUnfinishedTaskCnt() {
        long unfinishedTaskCnt = threadPool.getQueue().size();
        if (unfinishedTaskCnt > 0) {
            LOGGER.info("[TextPerfAccess]{} TextPerfAdapter tasks is not finished!", unfinishedTaskCnt);
        }
        if (unfinishedTaskCnt > DROP_NEW_TASK_THRESHOLD) {
            LOGGER.warn(
                    "[TextPerfAccess]too many TextPerfAdapter tasks not finished, will drop this time_id's perf data");
            return false;
        }
        return true;
    }

}
