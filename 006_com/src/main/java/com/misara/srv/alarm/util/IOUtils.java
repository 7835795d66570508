/*
 * Closes file streams, input streams and buffered readers without throwing. Each overload skips a
 * null argument and turns a failed close into a logged error, so it can sit in a finally block.
 */
package com.misara.srv.alarm.util;

import com.misara.srv.alarm.threshold.util.UMSSLServerUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * IOStream
 * </pre>
 */

public final class IOUtils {

    /**
     * The logger is created for UMSSLServerUtil, so entries from these methods appear under that
     * class name.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(UMSSLServerUtil.class);

    private IOUtils() {
    }

    /**
     * FileInputStream close
     * @param fileInputStream FileInputStream object
     */
    public static void closeQuietly(FileInputStream fileInputStream) {
        // A FileInputStream argument selects this overload over the InputStream one, because Java
        // picks the most specific matching parameter type.
        try {
            if (null != fileInputStream) {
                fileInputStream.close();
            }
        } catch (IOException fileInputStreamEx) {
            LOGGER.error("fileInputStream close failed");
        }
    }
    
    /**
    * InputStream close
    * @param inputStream InputStream object
    */
    public static void closeQuietly(InputStream inputStream) {
        try {
            if (null != inputStream) {
                inputStream.close();
            }
        } catch (IOException fileInputStreamEx) {
            LOGGER.error("fileInputStream close failed");
        }
    }

    /**
    * BufferedReader close
    * @param bufferedReader BufferedReader object
    */
    public static void closeQuietly(BufferedReader bufferedReader) {
        try {
            if (null != bufferedReader) {
                bufferedReader.close();
            }
        } catch (IOException fileInputStreamEx) {
            LOGGER.error("fileInputStream close failed");
        }
    }
}
