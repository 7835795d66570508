package com.huawei.cloudsop.odaehelper.api.conn.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Stand-in for the data set helper's file event: one file of a file data set, as a stream with
 * its file name and partition policy.
 */
public class FileEvent {
    private final InputStream is;

    private final String fileName;

    private final String policyName;

    /** The file at the path, opened for reading. */
    public FileEvent(String filePath, String policyName) throws FileNotFoundException {
        this(new FileInputStream(filePath), new File(filePath).getName(), policyName);
    }

    public FileEvent(InputStream is, String fileName, String policyName) {
        this.is = is;
        this.fileName = fileName;
        this.policyName = policyName;
    }

    public InputStream getIs() {
        return is;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPolicyName() {
        return policyName;
    }
}
