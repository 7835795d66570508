/*
 * Chooses the next free numbered name for a CSV file in a folder by scanning names of the form
 * <orgFileName>_<number>.csv. getFileName validates its inputs and asks getCurrentMaxFileIndex for
 * the next number; that method collects the numeric suffixes through obtainAllFileIndex and adds
 * one to the largest. Numbers below 10 are padded to two digits.
 */
package com.misara.srv.northbound.io;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.northbound.handle.post.GetExportCsvHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public final class ModelFileMgrName {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(GetExportCsvHandle.class);

    /**
     * 文件后缀
     */
    private static final String SUFFIX = ".csv";


    private ModelFileMgrName() {

    }

    /**
     * 获取目标文件名，会根据path路径下已存文件生成合理文件名，即：在最大后缀的基础上+1
     * <p>
     * 例：pathA路径下已存在文件fileA_01.csv，fileA_02.csv，则方法返回fileA_03.csv
     *
     * @param filePath     文件路径
     * @param orgFileName  原文件名
     * @return 文件名
     * @throws ServiceException ServiceException
     */
    public static String getFileName(String filePath, String orgFileName) throws ServiceException {
        if (StringUtils.isEmpty(filePath) || StringUtils.isEmpty(orgFileName)) {
            LOGGER.error("filePath or orgFileName is Empty.");
            throw new ServiceException("filePath or orgFileName is Empty.");
        }

        Integer currentMaxIndex = getCurrentMaxFileIndex(filePath, orgFileName);
        // Pads single digits: index 3 gives fileA_03.csv, while index 12 gives fileA_12.csv
        // unchanged.
        if (currentMaxIndex < 10) {
            return new StringBuilder().append(orgFileName).append("_").append("0").append(currentMaxIndex).append(SUFFIX).toString();
        }
        return orgFileName + "_" + currentMaxIndex + SUFFIX;
    }

    /**
     * 获得文件夹下原始文件名对应的最大序列号
     *
     * @param filePath         文件路径
     * @param originalFileName 文件名
     * @return 文件索引号
     */
    private static int getCurrentMaxFileIndex(String filePath, String originalFileName) {
        File dir = new File(filePath);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist, so index 0 comes back and the
        // name ends in _00.
        if (files == null) {
            return 0;
        }
        int fileNum;
        List<Integer> lstFile = obtainAllFileIndex(files, originalFileName);
        if (CollectionUtils.isEmpty(lstFile)) {
            // No matching files in an existing folder starts numbering at 1, giving _01.
            fileNum = 1;
        } else {
            Collections.sort(lstFile);
            // After an ascending sort the last entry is the largest, e.g. suffixes [2, 1] sort to
            // [1, 2] and give 3.
            fileNum = lstFile.get(lstFile.size() - 1) + 1;
        }
        return fileNum;
    }

    /**
     * 返回所有文件的后缀序号
     *
     * @param files            文件集合
     * @param originalFileName 源文件名字
     * @return 文件索引号
     */
    private static List<Integer> obtainAllFileIndex(File[] files, String originalFileName) {
        List<Integer> lstFile = new ArrayList<>(files.length);
        for (File file : files) {
            String fileName = file.getName();
            // Matching is by prefix, so for fileA a file named fileAB_05.csv also counts and can
            // raise the index.
            if (!fileName.startsWith(originalFileName) || !fileName.endsWith(SUFFIX)) {
                continue;
            }
            // Removes the extension so the suffix is read from the base name, e.g. fileA_02.csv
            // becomes fileA_02.
            fileName = fileName.substring(0, fileName.lastIndexOf('.'));
            if (!fileName.contains("_")) {
                continue;
            }
            // Takes the text after the last underscore; fileA_02 yields "02", parsed as 2.
            String fileIndexStr = fileName.substring(fileName.lastIndexOf("_") + 1, fileName.length());
            try {
                Integer fileIndex = Integer.parseInt(fileIndexStr);
                lstFile.add(fileIndex);
            } catch (NumberFormatException e) {
                // Suffixes that are not integers are logged and ignored rather than stopping the
                // scan.
                LOGGER.error("getMax Index fileName Error file name is {}{} ", fileName, SUFFIX);
            }
        }
        return lstFile;
    }
}
