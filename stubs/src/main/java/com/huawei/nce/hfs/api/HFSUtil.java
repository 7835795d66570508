package com.huawei.nce.hfs.api;

/**
 * Stand-in for the shared file system's helper: confirms a file written to the shared file system.
 */
public final class HFSUtil {
    private HFSUtil() {
    }

    /**
     * 0 when the written file is there, -1 when it is not.
     */
    public static int afterWrite(HFSFile file) {
        return file != null && file.isFile() ? 0 : -1;
    }
}
