package com.misara.mbbcbb.selfcollect.utils;

import com.huawei.cloudsop.odaehelper.api.conn.DatasetConnHelper;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.cloudsop.odaehelper.api.conn.file.IFileDatasetConn;
import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the shared data set tool: stores files in a file data set through the data set
 * helper (DatasetConnHelper).
 */
public final class OdaeTool {
    private OdaeTool() {
    }

    /**
     * Whether a file data set of the name can be opened.
     */
    public static boolean isDatasetExist(String datasetName) {
        try {
            DatasetConnHelper.getInstance().createFileConn(datasetName, Collections.emptyMap()).close();
            return true;
        } catch (ServerException | DatasetNotFoundException e) {
            return false;
        }
    }

    public static void sendFile2ODAE(String datasetName, List<FileEvent> files) throws IOException {
        IFileDatasetConn conn;
        try {
            conn = DatasetConnHelper.getInstance().createFileConn(datasetName, Collections.emptyMap());
        } catch (ServerException | DatasetNotFoundException e) {
            throw new IOException("data set " + datasetName + " cannot be opened", e);
        }
        try {
            for (FileEvent file : files) {
                if (conn.sendEvent(file, false, true) != 0) {
                    throw new IOException("file " + file.getFileName() + " not stored in " + datasetName);
                }
            }
        } catch (ServerException e) {
            throw new IOException("data set " + datasetName + " failed", e);
        } finally {
            conn.close();
        }
    }
}
