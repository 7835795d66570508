/*
 * Moves each published text perf file into the northbound area under a renumbered name. receiveMsg
 * only queues the path. A single background thread started in init takes the paths in order, reads
 * the time id from each file name, builds the new name and calls PerfFileTrans2NbUtils.trans2Nb.
 * The serial counters and latestTimeId are used only from that thread.
 */
package com.misara.srv.syncoindi.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.syncoindi.model.PerfFileSpec;
import com.misara.srv.syncoindi.service.inf.IPerfEntitySuber;
import com.misara.srv.syncoindi.utils.EnvUtils;
import com.misara.srv.syncoindi.utils.PerfFileTrans2NbUtils;
import com.misara.srv.syncoindi.utils.PmsTextUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class TextPerfNbProxyService implements IPerfEntitySuber {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TextPerfNbProxyService.class);
    /**
     * Queue length above which receiveMsg drops new paths.
     */
    private static final int FILE_PATHS = 100;
    private final LinkedBlockingQueue<String> filePaths = new LinkedBlockingQueue<>();
    // 文件名前缀、当前15分钟时间点文件序号
    private final Map<String, Integer> fileSerialNum = new HashMap<>();
    /**
     * Time id whose serial numbers fileSerialNum currently holds.
     */
    private long latestTimeId;
    @Autowired
    @Qualifier("textPerfAccessService")
    private TextPerfAccessService textPerfAccessService;

    @PostConstruct
    public void init() {
        subscribe();
        Executors.newSingleThreadExecutor().execute(this::transferToNb);
    }

    /**
     * Runs forever on the single executor thread. A runtime failure for one file, such as a name
     * without '_' or '.', is logged and the loop moves on to the next path; an interrupt is logged
     * and the flag restored.
     */
    private void transferToNb() {
        while (true) {
            try {
                String filePath = filePaths.take();
                String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);
                LOGGER.info("[TextPerfNorthBoundProxy]will transfer {} to northbound dir", fileName);

                // A name that fails to parse yields 0, and such files are skipped without
                // transfer.
                long timeId = getFileTimeId(fileName);
                if (timeId == 0) {
                    continue;
                }
                String newFileName = getNewFileName(fileName, timeId);

                LOGGER.info("[TextPerfNorthBoundProxy]filename after merge is {}", newFileName);
                PerfFileTrans2NbUtils.trans2Nb(filePath, newFileName, timeId);
            } catch (InterruptedException e) {
                LOGGER.warn("[TextPerfNorthBoundProxy]transferToNb error: {}", e.getMessage());
                Thread.currentThread().interrupt();
            } catch (RuntimeException e) {
                LOGGER.error("[TextPerfNorthBoundProxy]transferToNb error", e);
            }
        }
    }

    private long getFileTimeId(String fileName) {
        long timeId;
        try {
            PerfFileSpec perfFileSpec = PmsTextUtil.parseFileName(fileName);
            timeId = perfFileSpec.getTimeId();
        } catch (ServiceException e) {
            LOGGER.error("[TextPerfNorthBoundProxy]parsePerfFileSpec error", e);
            timeId = 0;
        }
        return timeId;
    }

    /**
     * Numbers files per prefix within one time id; the prefix is everything before the last '_'
     * and the suffix starts at the last '.'. For abc_07.csv the prefix is abc, so the first such
     * file of a time id becomes abc_01.csv and the next one abc_02.csv. Any change of time id,
     * even back to an earlier one, resets all counters.
     */
    private String getNewFileName(String fileName, long timeId) {
        if (timeId != latestTimeId) {
            fileSerialNum.clear();
            latestTimeId = timeId;
        }
        String namePrefix = fileName.substring(0, fileName.lastIndexOf('_'));
        String nameSuffix = fileName.substring(fileName.lastIndexOf('.'));
        Integer latestSerialNum = fileSerialNum.getOrDefault(namePrefix, 0);
        fileSerialNum.put(namePrefix, latestSerialNum + 1);
        return namePrefix + "_" + String.format(Locale.ENGLISH, "%02d", latestSerialNum + 1) + nameSuffix;
    }

    @Override
    public void receiveMsg(String entityHandle) {
        // A level-2 super forwards nothing northbound.
        if (EnvUtils.isLevel2Super()) {
            return;
        }

        // Because the check is strictly greater than, up to 101 paths can be queued; put does not
        // block here because the queue is unbounded.
        if (filePaths.size() > FILE_PATHS) {
            LOGGER.warn("[TextPerfNorthBoundProxy]more than {} files are not handled, will drop new files",
                    filePaths.size());
            return;
        }
        try {
            filePaths.put(entityHandle);
            LOGGER.info("[TextPerfNorthBoundProxy]receive one msg");
        } catch (InterruptedException e) {
            LOGGER.warn("[TextPerfNorthBoundProxy]put filepath into queue has InterruptedException", e);
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void subscribe() {
        textPerfAccessService.acceptSuber(this);
    }

}
