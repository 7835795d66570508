/*
 * Collects the paths of a named file from the per-application directories under the platform's
 * public root. isAllPubFilePath lists the directory names there, takes each name's application
 * prefix and pairs that prefix with every directory name. listAllPubFilePath then either searches
 * a matching directory's pub folder for files whose names end with the given name, or probes one
 * exact customized_pub path inside a non-matching directory. Found paths go into one of two
 * caller-supplied lists, every path is built by getJoinPath, and both roots are read once in the
 * static block and shared by all calls.
 */
package com.misara.app.sysconfig.as.util;

import com.huawei.bsp.as.util.IOUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

public final class FileResourceUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(FileResourceUtil.class);

    private static final String CUSTOMED_PUB_KEY = "customized_pub";

    private static final String PUB_KEY = "pub";

    private static final String VERSION_SEPAR = "-";

    private static String ossRoot = "";

    private static String pubRoot = "";

    static {
        // A missing OSS root is only logged and does not stop the class from loading.
        pubRoot = DefaultEnvUtil.getOssPubRoot();
        ossRoot = DefaultEnvUtil.getOssRoot();
        if (ossRoot == null || ossRoot.isEmpty()) {
            LOGGER.error("get OSS_ROOT failed." + "OSS_ROOT is empty");
        }
    }

    private FileResourceUtil() {
    }

    // pub/customized_pub/$appname/pub/$fileName
    private static String getPubFilePathExtend(String appName, String fileName) {
        // For example, appName com.a and fileName x.xml give pub/customized_pub/com.a/pub/x.xml,
        // joined with the platform separator.
        return getJoinPath(PUB_KEY, CUSTOMED_PUB_KEY, appName, PUB_KEY, fileName);
    }

    // 用文件分隔符连接各部分
    private static String getJoinPath(String... args) {
        StringBuffer retStr = new StringBuffer();
        for (String arg : args) {
            // A separator is added only once something has been written, so there is never a
            // leading separator; an empty first part is dropped, while an empty later part yields
            // two separators in a row.
            if (!retStr.toString().isEmpty()) {
                retStr.append(File.separator);
            }

            retStr.append(arg);
        }

        return retStr.toString();
    }

    // Eg: dirName=a-b-c return=a
    private static String getAppNameFromDirName(String fileName) {
        // 取第一个分隔符之前的部分
        int index = fileName.indexOf(VERSION_SEPAR);
        // A directory named -x gives an empty name, which the caller skips.
        if (index >= 0) {
            return fileName.substring(0, index);

        } else {
            return fileName;
        }
    }

    public static boolean isAllPubFilePath(final String fileName, List<String> filePathList,
            List<String> filePathListExtend) {
        // Null lists give false; otherwise the result is true even when nothing is found or the
        // root is missing, and results are only appended, never cleared.
        if (null == filePathList || null == filePathListExtend) {
            return false;
        }

        File pubPathFile = new File(pubRoot);
        if (pubPathFile.exists() && pubPathFile.isDirectory()) {
            // 遍历pub路径下所有模块
            String[] allAppsName = pubPathFile.list();
            if (ArrayUtils.isNotEmpty(allAppsName)) {
                for (String app : allAppsName) {
                    // 例如pub路径下存在com.xxx.oss-x-y-z、com.xxx.oss-r-t-y等目录
                    String appName = getAppNameFromDirName(app);
                    if (appName.isEmpty()) {
                        continue;
                    }

                    // Each prefix is paired with every directory name, so N directories lead to
                    // N×N checks.
                    for (String name : allAppsName) {
                        listAllPubFilePath(fileName, filePathList, filePathListExtend, appName, name);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Example: prefix com.x, taken from com.x-1-2, against directory com.y-3 probes
     * pubRoot/com.y-3/pub/customized_pub/com.x/pub/fileName; against com.x-1-2 itself it takes the
     * pub-folder branch.
     */
    private static void listAllPubFilePath(final String fileName, List<String> filePathList,
            List<String> filePathListExtend, String appName, String allAppsName) {
        // allAppName is $appname or $appname-x or $appname-x-y or $appname-x-y-z
        if (allAppsName.indexOf(appName + VERSION_SEPAR) != 0 && !allAppsName.equals(appName)) {
            // allAppName与appName不同就查找customized_pub
            // $pubRoot/$allAppsName/pub/customized_pub/$appname/pub/$fileName
            String filePath = getJoinPath(pubRoot, allAppsName, getPubFilePathExtend(appName, fileName));
            File tmpFile = new File(filePath);
            if (tmpFile.exists() && tmpFile.isFile()) {
                filePathListExtend.add(IOUtil.getPath(tmpFile));
            }
        } else {
            // allAppName与appName相同刚查找pub
            // $pubRoot/$allAppsName/pub/*$fileName
            String path = getJoinPath(pubRoot, allAppsName, PUB_KEY);
            // The trailing separator lets each listed name be appended directly to form a full
            // path.
            path += File.separator;
            final String tmp = fileName;
            String[] fl = new File (path).list (new FilenameFilter(){
                public boolean accept(File f, String fname){
                   // This is a suffix match, so fileName x.xml also picks up my_x.xml.
                   return fname.endsWith(tmp);
                }
             });
           // list returns null when the pub folder is missing or cannot be read, and the list is
           // then left unchanged.
           if(fl != null)
           {
               for (String file : fl) {
                   String fullpath = path + file;
                   File tmpFile = new File(fullpath);
                   if (tmpFile.exists() && tmpFile.isFile()) {
                       filePathList.add(IOUtil.getPath(tmpFile));
                   }
               }
           }
        }
      }
}
