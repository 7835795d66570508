/*
 * Reads and writes .properties files under the app root's pub/config directory and keeps one
 * cached Properties object per file name in a ConcurrentHashMap. Reads always go back to disk but
 * return the object cached first. Saves merge new entries into that cached object and then rewrite
 * the whole file, and only to a file that already exists.
 */
package com.misara.srv.alarm.generator.service.alarm.fowarding;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Config reader.
 */
public final class ConfigReader {

    private static final Logger LOGGER = OssLogFactory.getLogger(ConfigReader.class);
    private static final String APP_PATH = DefaultEnvUtil.getAppRoot() + File.separator + "pub" + File.separator
            + "config" + File.separator;
    private static final String FILE_TYPE = ".properties";
    private static final String USERID = "Sys";
    /**
     * Holds one shared Properties object per file name. getProperties and saveProperty both return
     * or change this same object.
     */
    private static ConcurrentHashMap<String, Properties> configs = new ConcurrentHashMap<>();

    private ConfigReader() {
    }

    /**
     * An IOException is logged, and whatever was loaded up to that point is returned. Callers
     * cannot tell that from a file that simply has fewer entries.
     */
    private static Properties readProFile(String filePath) {
        String resCfgFilePath = filePath;
        File file = FileUtils.getFile(resCfgFilePath);
        Properties prop = new Properties();
        if (null != file) {
            try {
                try (
                        FileInputStream fis = FileUtils.openInputStream(file)) {
                    prop.load(fis);
                }
            } catch (IOException e) {
                LOGGER.error("readFile fail.");
            }
        }
        return prop;
    }

    public static Properties getProperties(String fileName) {

        // The file is read on every call, but putIfAbsent keeps only the first result. Later calls
        // return that cached object, so edits made on disk after the first read are not seen.
        Properties props = readProFile(APP_PATH + fileName);
        configs.putIfAbsent(fileName, props);

        return configs.get(fileName);
    }

    public static String getProperty(String fileName, String key) {
        if (null != getProperties(fileName)) {
            // Each getProperties call rereads the file, so this line reads it a second time.
            return getProperties(fileName).getProperty(key);
        }
        return null;
    }

    public static void saveProperty(String fileName, Properties toSave) throws ServiceException {
        checkFileName(fileName);
        Properties props = new Properties();
        // putIfAbsent gives back the cached object if there is one. Entries are then merged into
        // what other callers already hold.
        Properties prev = configs.putIfAbsent(fileName, props);
        if (null != prev) {
            props = prev;
        }
        // The cache is updated before the file is written. If the write fails, the cache keeps the
        // new values while the file does not.
        props.putAll(toSave);
        refreshFile(fileName, props);
    }

    private static void refreshFile(String fileName, Properties props) throws ServiceException {
        // Saving never creates a file. A name with no existing file raises ServiceException.
        preventCreateFile(APP_PATH + fileName);
        File file = FileUtils.getFile(APP_PATH + fileName);
        if (null != file) {
            try {
                try (FileOutputStream fileOutStream = FileUtils.openOutputStream(file);
                     Writer fw = new OutputStreamWriter(fileOutStream, StandardCharsets.UTF_8)) {
                    // The file is written in UTF-8 with "Sys" as the header comment, and it
                    // contains every cached entry, not only the new ones.
                    props.store(fw, USERID);
                }
            } catch (IOException e) {
                LOGGER.error("Exception occured when save file");
                throw new ServiceException("Save Failed!");
            }
        }
    }

    private static void preventCreateFile(String filePath) throws ServiceException {
        File f = new File(filePath);
        if (f.exists()) {
            return;
        }
        throw new ServiceException("No permisson to create new file!");
    }

    /**
     * checkFileType.
     *
     * @param name file name
     * @throws ServiceException if the file type or file name is invalid
     */
    private static void checkFileName(String name) throws ServiceException {
        // Requires the .properties suffix. After NFKC normalization, the name must also contain at
        // least one letter, digit, underscore or character in the given ideograph range.
        String fileName = name;
        if (!fileName.endsWith(FILE_TYPE)) {
            throw new ServiceException("Error File Type.");
        }
        Pattern pattern = Pattern.compile("[a-zA-Z0-9_\u4e00-\u9fa5]+");
        fileName = Normalizer.normalize(fileName, Normalizer.Form.NFKC);
        Matcher matcher = pattern.matcher(fileName);
        if (!matcher.find()) {
            throw new ServiceException("Error File Name.");
        }
    }
}
