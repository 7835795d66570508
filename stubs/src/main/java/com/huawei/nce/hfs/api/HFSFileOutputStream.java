package com.huawei.nce.hfs.api;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;

// Stand-in for the platform's HFS file output stream: writes the HFS file where HFSFile places it
// on the local disk.
public class HFSFileOutputStream extends FileOutputStream {
    public HFSFileOutputStream(HFSFile file) throws FileNotFoundException {
        super(file);
    }
}
