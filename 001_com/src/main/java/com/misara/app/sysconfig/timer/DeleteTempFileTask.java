/*
 * Periodically deletes plain files older than five minutes from three temporary directories:
 * import, import/UploadDir and export, under the app temp dir with its service segment swapped.
 * init starts a Timer that runs a new task instance after a three-minute delay and then every 20
 * minutes. Each run collects canonical file paths into a static set, then deletes the old files.
 * It drops entries that were deleted, that have vanished or that raised SecurityException. Files
 * not yet old enough stay in the set for later runs, and destory cancels the timer.
 */
package com.misara.app.sysconfig.timer;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class DeleteTempFileTask extends TimerTask {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(DeleteTempFileTask.class);

    private static final long DEFAULT_DELAY_TIME = 3 * 60 * 1000L;

    // 定义清理的文件夹
    private static final String TEMP_FILE_PATH_IMP =
            DefaultEnvUtil.getAppTmpDir().replace("MisaraBasicService",
                    "MisaraBasicWebsite") + "/import";

    private static final String TEMP_FILE_PATH_UPLOAD =
            DefaultEnvUtil.getAppTmpDir().replace("MisaraBasicService",
                    "MisaraBasicWebsite") + "/import/UploadDir";

    private static final String TEMP_FILE_PATH_EXP =
            DefaultEnvUtil.getAppTmpDir().replace("MisaraBasicService",
                    "MisaraBasicWebsite") + "/export";

    /**
     * Only files directly inside each directory are collected and subdirectories are not descended
     * into, so the upload subdirectory is listed separately.
     */
    private static final String[] TEMP_FILE_PATH =
            {TEMP_FILE_PATH_IMP, TEMP_FILE_PATH_EXP, TEMP_FILE_PATH_UPLOAD};

    // 存放临时文件
    private static Set<String> tempFiles = new LinkedHashSet<String>();

    /**
     * A file is deleted once its last modification is more than 300000 ms before the run time; 126
     * gives a 1200000 ms period between runs.
     */
    private static final long LASTMODIFIED = 5 * 60 * 1000L;

    private static final long PERIOD = 20 * 60 * 1000L;

    private static final long MINIDELAYTIME = 3 * 60 * 1000L;

    private Timer timer;

    @Override
    public void run() {
        initFileList();
        if (tempFiles.isEmpty()) {
            return;
        }
        delete();
    }

    /**
     * 将待清理的临时文件加入文件集合
     */
    private void initFileList() {
        for (String filePath : TEMP_FILE_PATH) {
            File temporaryDirectory = new File(filePath);
            // A directory that does not exist or cannot be listed is skipped.
            if (!temporaryDirectory.exists() || temporaryDirectory.listFiles() == null) {
                continue;
            }

            for (File file : temporaryDirectory.listFiles()) {
                if (file.isFile()) {
                    try {
                        tempFiles.add(file.getCanonicalPath());
                    } catch (IOException e) {
                        LOGGER.error("fail to add file, IOException");
                    }
                }
            }
        }
    }

    /**
     * 定时删除临时文件
     */
    private void delete() {
        LOGGER.warn("[Begin], start cleaning the temp file ");

        long currentTime = new Date().getTime();
        Iterator<String> iter = tempFiles.iterator();
        while (iter.hasNext()) {
            File toBeDeleted = new File(iter.next());
            try {
                if (!toBeDeleted.exists()) {
                    iter.remove();
                    continue;
                }

                // If delete() returns false, the path stays in the set and is tried again on the
                // next run.
                if (currentTime - toBeDeleted.lastModified() > LASTMODIFIED && toBeDeleted.delete()) {
                    iter.remove();
                    LOGGER.warn("[Commoninfo]: delete temp file success! file name : {}", toBeDeleted.toString());
                }
            } catch (SecurityException e) {
                LOGGER.error("[ServiceException]: delete temp file failed! file name : {}", toBeDeleted.toString());
                iter.remove();
            }
        }

        LOGGER.warn("[End], end clean the temp file ");
    }

    /**
     * 初始化定时器
     */
    public void init() {
        timer = new Timer();

        // The timer runs this new instance, not the one init is called on; the two share state
        // only through the static set.
        DeleteTempFileTask deleteTask = new DeleteTempFileTask();
        timer.schedule(deleteTask, getMiniDelayTime(), PERIOD);
        LOGGER.warn("[Commoninfo]: Initialize Timer for deleting tempFile !!!! Successful !!! {} , {}, {}, {}",
                TEMP_FILE_PATH, LASTMODIFIED, PERIOD, getMiniDelayTime());
    }

    /**
     * 释放定时器任务资源
     */
    public void destory() {
        if (null != timer) {
            timer.cancel();
        }
    }

    /**
     * 取最小延时时间
     *
     * @return 最小延时时间（毫秒）
     */
    private long getMiniDelayTime() {
        // Both constants are 180000, so the comparison is false and DEFAULT_DELAY_TIME is
        // returned, putting the first run three minutes after init.
        if (MINIDELAYTIME < DEFAULT_DELAY_TIME) {
            return MINIDELAYTIME;
        }
        return DEFAULT_DELAY_TIME;
    }
}
