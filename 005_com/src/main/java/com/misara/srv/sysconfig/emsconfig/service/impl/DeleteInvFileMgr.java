/*
 * Keeps a shared queue of sync folder names and deletes the matching directories under the
 * collector sync root. Callers queue names through the static addInvFilesName, and a timer-driven
 * handleDeleteFileTask later deletes each queued folder and empties the queue. Both run under one
 * lock, so a name added during a pass waits until that pass ends. deleteOldFiles separately sweeps
 * the root by name pattern. IO failures are logged and not rethrown.
 */
package com.misara.srv.sysconfig.emsconfig.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.sysconfig.emsconfig.common.Constants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DeleteInvFileMgr
{
    private static final String U_TRAFFIC = "_misaRa";

    private static final DeleteInvFileMgr DELETE_INV_FILE_MGR = new DeleteInvFileMgr();
    private static final Logger LOGGER = OssLogFactory.getLogger(DeleteInvFileMgr.class);

    /**
     * Folder names relative to the sync root, waiting for deletion; every access is under LOCK,
     * and duplicates are allowed.
     */
    private static final List<String> STRING_ARRAY_LIST = new ArrayList<String>();

    private static final Object LOCK = new Object();

    private DeleteInvFileMgr()
    {

    }

    public static DeleteInvFileMgr getinstance()
    {
        return DELETE_INV_FILE_MGR;
    }

    public void handleDeleteFileTask()
    {
        String folderName = null;

        synchronized (LOCK)
        {
            for (String folder : STRING_ARRAY_LIST)
            {
                folderName = folder;
                // Each folder is handled in its own try block, so an IOException on one name does
                // not stop the rest of the loop.
                deleteFromInvPath(folderName);
            }
            // Clearing under the same lock drops every name from this pass, including those whose
            // deletion failed, so failed names are not retried.
            STRING_ARRAY_LIST.clear();
        }

    }

    public static void addInvFilesName(String strFileName)
    {
        synchronized (LOCK)
        {
            STRING_ARRAY_LIST.add(strFileName);
        }
    }

    private void deleteFromInvPath(String folderName)
    {
        File folder = null;

        try
        {
            // The name is concatenated to the root string as-is, with no separator added, and
            // canonicalized before the existence check.
            folder = new File(Constants.COLLECT_SYNC_DATA_ROOT_PATH + folderName).getCanonicalFile();
            LOGGER.info("Deleting the folder {} after sync ", folder);

            // A folder that is already gone is skipped quietly, for example a name that was queued
            // twice and deleted on its first occurrence.
            if (!folder.exists())
            {
                return;
            }

            FileUtils.deleteDirectory(folder);

        }
        catch (IOException e)
        {
            LOGGER.info("IOException misaraCollectorSync", e);
        }
    }

    /**
     * Deletes every entry directly under the sync root whose name contains "_misaRa"; listFiles
     * returns null when the root is missing or not a directory.
     */
    public void deleteOldFiles()
    {
        File folder = null;
        try
        {
            folder = new File(Constants.COLLECT_SYNC_DATA_ROOT_PATH).getCanonicalFile();
            File[] listFiles = folder.listFiles();

            if (null != listFiles)
            {
                for (File oFile : listFiles)
                {
                    String fileName = oFile.getName();
                    long milliseconds = new Date().getTime();

                    if (fileName.contains(U_TRAFFIC))
                    {
                        // The delete is recursive; an IOException here ends the whole sweep,
                        // because the catch sits outside the loop.
                        FileUtils.deleteDirectory(oFile);
                    }
                }
            }

        }
        catch (IOException e)
        {
            LOGGER.info("IOException misaraCollectorSync", e);
        }

    }

}
