package com.huawei.cloudsop.odaehelper.api.conn.file;

import com.huawei.cloudsop.odaehelper.api.exception.DatasetNotFoundException;
import com.huawei.cloudsop.odaehelper.api.exception.ServerException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the data set helper's connection to a file data set: stores files and reads them
 * back. sendEvent answers 0 when the file is stored.
 */
public interface IFileDatasetConn {
    int sendEvent(FileEvent event) throws ServerException, IOException;

    /** Stores the file, replacing one of the same name; the two flags change nothing here. */
    int sendEvent(FileEvent event, boolean compress, boolean overwrite) throws ServerException, IOException;

    /** The stored files, those whose name holds params' "key" when it is given. */
    List<FileEvent> readEvents(String policyName, Map<String, ?> params)
        throws ServerException, DatasetNotFoundException, IOException;

    void close();
}
