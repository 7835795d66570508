package com.misara.cbb.common.fileupdown;

import com.huawei.bsp.roa.host.Settings;

import java.io.File;

/**
 * Stand-in for the shared file up/download constants: the folders that uploaded and exported files
 * are kept in, from the setting file.updown.dirs (comma separated).
 */
public final class FileUDConst {
    public static final String[] UDFileDirs = Settings.get("file.updown.dirs",
        System.getProperty("java.io.tmpdir") + File.separator + "misara-updown").split(",");

    private FileUDConst() {
    }
}
