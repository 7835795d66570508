/*
 * Reads a text file into lines behind checks on path, file type and size, parses pipe-separated
 * lines into ServiceInfo records, and screens paths for dot segments. getLines passes the
 * canonical path through isSafePath, reads the file's attributes without following links, and then
 * reads at most MAX_FILE_SIZE bytes through a bounded reader. getSrvs takes such a list of lines
 * and turns each line that has enough fields into a ServiceInfo.
 */
package com.misara.app.sysconfig.ems;

import com.huawei.baize.base.io.BoundedInputStreamReaderUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.pubbean.ems.ServiceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 读取文件工具类
 */
public final class ReadFileUtils {
    /**
     * 匹配含有路径穿越片段的路径
     */
    public static final Pattern PATTERN = Pattern.compile("(.*([/\\\\]{1}[\\.\\.]{1,2}|[\\.\\.]{1,2}[/\\\\]{1}|"
            + "\\.\\.).*|\\.)");

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ReadFileUtils.class);

    // file size
    private static final int MAX_FILE_SIZE = 1024 * 2048;

    private static final int ARRAY_LENGTH = 3;

    private static final int PORT_INDEX = 2;

    private ReadFileUtils() {
    }

    /**
     * Returns an empty list, never null, when the path is rejected, when the target is not a
     * regular file (a symlink counts as not regular), or when any IOException occurs; the size
     * limit is 1024*2048 = 2,097,152 bytes.
     */
    public static List<String> getLines(String path) {
        List<String> result = new ArrayList<>();
        try {
            File file = new File(path);
            String canonPath = file.getCanonicalPath();
            if (!isSafePath(canonPath)) {
                return result;
            }
            Path filePath = file.toPath();
            BasicFileAttributes attr =
                    Files.readAttributes(filePath, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);

            if (!attr.isRegularFile()) {
                LOGGER.error("[Commonerror]: ReadFileUtils#readFile fail. Not a regular file");
            } else {
                result = BoundedInputStreamReaderUtils.readAllLines(file.toPath(), MAX_FILE_SIZE);
            }
        } catch (IOException e) {
            LOGGER.error("[ServiceException]:exp is {} ", e.getMessage());
        }
        return result;
    }

    /**
     * from file lines to srv
     *
     * @param lines file lines
     * @return srv
     */
    public static List<ServiceInfo> getSrvs(List<String> lines) {
        List<ServiceInfo> result = new ArrayList<>();
        for (String str : lines) {
            // Example: 2|U2000|13170 gives srvId 2, emsType U2000 and port 13170. Lines with fewer
            // than three fields are skipped, extra fields are ignored, and a non-numeric id or
            // port throws NumberFormatException out of the loop.
            String[] array = str.split("\\|");
            if (array.length >= ARRAY_LENGTH) {
                ServiceInfo srv = new ServiceInfo();
                srv.setSrvId(Integer.parseInt(array[0]));
                srv.setEmsType(array[1]);
                srv.setPort(Integer.parseInt(array[PORT_INDEX]));
                result.add(srv);
            }
        }
        return result;
    }

    /**
     * 判断路径的安全性
     *
     * @param filePath 路径
     * @return 安全通过true/不通过false
     */
    public static boolean isSafePath(String filePath) {
        // The pattern matches any path that holds .., a separator next to one or two dots, or is
        // exactly one dot, so a canonical path such as /opt/.cfg/a is also rejected.
        if (null == filePath || filePath.isEmpty()) {
            return false;
        }
        String norFilePath = Normalizer.normalize(filePath, Normalizer.Form.NFKC);
        Matcher matcher = PATTERN.matcher(norFilePath);

        return !matcher.matches();
    }

}
