/*
 * Reads a whole text file into one string, returning null and logging an error when the read
 * throws an IOException.
 */
package com.misara.srv.nbi.dispatcher.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * 文件工具类
 */
public final class FileUtil {

    /**
     * LOGGER
     */
    private static final OssLog LOGGER = OssLogFactory.getLog(FileUtil.class);

    private FileUtil() {
    }

    /**
     * 读文件
     *
     * @param filePathName filePathName
     * @return 文件内容
     */
    static String readFile(String filePathName) {
        String result = null;
        try {
            // Lines are joined with no separator, so line breaks are dropped from the result.
            result = String.join("", Files.readAllLines(Paths.get(filePathName)));
        } catch (IOException e) {
            LOGGER.error("Read File Fail");
        }
        return result;
    }
}
