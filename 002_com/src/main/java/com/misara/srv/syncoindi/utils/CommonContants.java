/*
 * Holds fixed paths for performance files: a perf_data folder under the application share
 * directory, plus the HFS root and the northbound text output folder, which callers join as root +
 * relative dir + day.
 */
package com.misara.srv.syncoindi.utils;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;

/**
 * 通用常量定义
 *
 */
public final class CommonContants {
    /**
     * perf文件的目录前缀
     */
    public static final String PERF_FILE_HOME_DIR = DefaultEnvUtil.getAppShareDir() + File.separator + "perf_data";

    /**
     * hfs目录前缀
     */
    static final String HFS_DIR_PREFIX = File.separator + "opt" + File.separator + "backup" + File.separator + "ftpboot"
        + File.separator;
    /**
     * NB PERF文件的相对路径
     */
    static final String NBI_PERF_RELATIVE_DIR =
        "hfs_public" + File.separator + "nbi" + File.separator + "text" + File.separator + "pfm_output" + File.separator;

    private CommonContants() {
    }
}
