package com.misara.srv.nbi.dispatcher.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DeleteInvFileMgr {

    private static final DeleteInvFileMgr ODELETEINVFILEMGR = new DeleteInvFileMgr();
    private static final Logger LOGGER = OssLogFactory.getLogger(DeleteInvFileMgr.class);
    /**
     * Pending folder paths, shared between the registering threads and the timer thread, and
     * guarded by LOCK.
     */
    private static final List<String> LSTINVFILENAMES = new ArrayList<String>();
    private static final Object LOCK = new Object();

    /**
     * Empty Constructor
     */
    private DeleteInvFileMgr() {

    }

    /**
     * method to get the DeleteInvFileMgr instance
     *
     * @return the DeleteInvFileMgr instance
     */
    public static DeleteInvFileMgr getinstance() {
        return ODELETEINVFILEMGR;
    }

    /**
     * It will delete the folders created for misara collector sync
     */
    public void handleDeleteFileTask() {
        // The lock is held for the whole deletion, so a registration made during a run waits and
        // is kept for the next run instead of being lost by the clear.
        synchronized (LOCK) {
            for (String folderName : LSTINVFILENAMES) {
                deleteFromInvPath(folderName);
            }
            // Entries are cleared even when their deletion failed, so a folder is attempted only
            // once.
            LSTINVFILENAMES.clear();
        }
    }

    /**
     * It will register a folder to be deleted by the next delete task
     *
     * @param strFileName the folder path
     */
    public static void addInvFilesName(String strFileName) {
        synchronized (LOCK) {
            // Duplicates are allowed; the second deletion finds the folder missing and returns.
            LSTINVFILENAMES.add(strFileName);
        }
    }

    /**
     * It will delete the folders created for misara collector sync
     *
     * @param folderName the folder path
     */
    private void deleteFromInvPath(String folderName) {

        try {
            // Resolving the canonical path turns links and ".." into the real target before
            // deletion.
            File folder = new File(folderName).getCanonicalFile();
            LOGGER.info("Deleting the folder {} after sync ", folder);
            // A folder that is already gone is not an error.
            if (!folder.exists()) {
                return;
            }
            FileUtils.deleteDirectory(folder);

        } catch (IOException e) {
            // An I/O failure is logged without its cause, and the remaining folders are still
            // processed.
            LOGGER.info("IOException misaraCollectorSync");
        }
    }

}
