package com.huawei.nce.hfs.api;

import com.huawei.bsp.roa.host.Settings;

import java.io.File;

/**
 * Stand-in for a file of the shared file service: a path of that service, kept under the local
 * directory set by the setting hfs.root.
 */
public class HFSFile extends File {
    private static final long serialVersionUID = 1L;

    private final String hfsPath;

    public HFSFile(String hfsPath) {
        super(new File(Settings.get("hfs.root", System.getProperty("java.io.tmpdir") + File.separator + "hfs")),
            hfsPath);
        this.hfsPath = hfsPath;
    }

    @Override
    public File getParentFile() {
        String parent = new File(hfsPath).getParent();
        return parent == null ? null : new HFSFile(parent);
    }
}
