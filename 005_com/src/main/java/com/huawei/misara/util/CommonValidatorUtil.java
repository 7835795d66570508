/*
 * Screens file paths for a fixed set of forbidden characters. vaildatePath resolves a File to its
 * canonical path and passes it to isValidPath. isValidPath rejects a null or empty path and any
 * path that holds a listed character.
 */
package com.huawei.misara.util;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.text.Normalizer;
import java.util.Locale;

/**
 * common validator util
 */
public final class CommonValidatorUtil {
    private static final OssLog LOGGER = OssLogFactory.getLogger(CommonValidatorUtil.class);

    /**
     * Entries are matched as substrings. The semicolon appears twice, and the newline pair is
     * already caught by the lone newline, so these repeats do not change any result.
     */
    private static final String[] INVALIDCHARS = new String[] {"<", ">", ",", ";", "~", "!", "`", "@", "\r", "\n", "\n\r",
        "'", "\\", "\"", ";", "&"};

    private CommonValidatorUtil() {
    }

    /**
     * vaildate file path
     */
    public static boolean vaildatePath(File file) {
        try {
            // The canonical form resolves . and .. segments first, and an IOException from that
            // resolution counts as invalid.
            String path = file.getCanonicalPath();
            if (isValidPath(path)) {
                return true;
            }
            LOGGER.error("invalid file path,please check!");
            return false;
        } catch (IOException ex) {
            LOGGER.error("invalid file path,occur some exception,please check!");
            return false;
        }
    }

    /**
     * check filePath characters,if includes illegal chars, return false
     *
     * @param path
     * @return true/false
     */
    public static boolean isValidPath(String path) {
        if (null == path || path.isEmpty()) {
            return false;
        }
        // NFKC folds compatibility forms, so a fullwidth less-than sign becomes '<' and is
        // rejected like the plain one.
        String tmpPath = Normalizer.normalize(path, Normalizer.Form.NFKC);
        for (String invalidChar : INVALIDCHARS) {
            invalidChar = Normalizer.normalize(invalidChar, Normalizer.Form.NFKC);
            if (tmpPath.toLowerCase(Locale.ENGLISH).contains(invalidChar)) {
                return false;
            }
        }
        return true;
    }
}
