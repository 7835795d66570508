/*
 * Every hour, deletes temporary perf files under PERF_FILE_HOME_DIR that are at least a day old,
 * then removes directories left empty below that root, keeping the root itself.
 */
package com.misara.srv.syncoindi.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.syncoindi.utils.CommonContants;

import java.io.File;
import java.util.Date;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.FileFileFilter;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@EnableScheduling
public class TmpPerfFileAgingService {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(TmpPerfFileAgingService.class);

    /**
     * Runs at minute zero of each hour. ageFileFilter with acceptOlder true accepts files whose
     * last-modified time is not newer than the cutoff 24 hours ago, and FileFileFilter.FILE
     * excludes directories.
     */
    @Scheduled(cron = "0 0 * * * ?")
    public void aging() {
        LOGGER.info("[TextPerfAccess]begin to age tmp perf files");
        Date date = new Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        IOFileFilter timeFilter = FileFilterUtils.ageFileFilter(date, true);
        IOFileFilter filter = new AndFileFilter(FileFileFilter.FILE, timeFilter);
        aging(new File(CommonContants.PERF_FILE_HOME_DIR), filter, false);
    }

    /**
     * iterateFiles with TrueFileFilter as the directory filter descends into every subdirectory,
     * so the call at the root already deletes expired files in the whole tree. Children are
     * visited before the emptiness check, so a parent sees its removed subdirectories as gone. Any
     * empty directory below the root is then deleted regardless of its age, while the root is not.
     */
    private void aging(File currentDir, IOFileFilter filter, boolean deleteIfEmpty) {
        if (currentDir == null || !currentDir.exists()) {
            return;
        }
        // delete expired tmp files under current dir
        Iterator<File> fileItr = FileUtils.iterateFiles(currentDir, filter, TrueFileFilter.INSTANCE);
        while (fileItr.hasNext()) {
            File file = fileItr.next();
            deleteFile(file);
        }

        // travel child dir of current file
        File[] childDirs = currentDir.listFiles(File::isDirectory);
        if (childDirs != null) {
            for (File childDir : childDirs) {
                aging(childDir, filter, true);
            }
        }

        String[] childFiles = currentDir.list();
        if (deleteIfEmpty && (childFiles == null || childFiles.length == 0)) {
            deleteFile(currentDir);
        }
    }

    /**
     * A failed delete is only logged, and the walk continues.
     */
    private void deleteFile(File file) {
        if (!file.delete()) {
            LOGGER.error("[TextPerfAccess]delete tmp file {} error", file.getName());
        } else {
            LOGGER.info("[TextPerfAccess]tmp file {} deleted", file.getName());
        }
    }
}
