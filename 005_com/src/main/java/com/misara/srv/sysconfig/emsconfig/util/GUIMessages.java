/*
 * Loads localized GUI message strings from a properties file under the application root. The file
 * is chosen once, lazily, by setFile from the system locale: en_US picks the English file and
 * every other locale picks the Chinese one. The choice is cached in the static msgFile. Each
 * public constant is filled during class initialization by getFromPropertyByLoc, which reopens and
 * re-parses the whole file for every key, so the file is read once per constant. A missing file or
 * a missing key leaves that constant null.
 */
package com.misara.srv.sysconfig.emsconfig.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public class GUIMessages {

	private static final String ZN_PATH = "//pub//i18n//zh_CN//com.misara.srv.sysconfig_zh_CN.properties";
	private static final String EN_PATH = "//pub//i18n//en_US//com.misara.srv.sysconfig_en_US.properties";

	private static final Logger LOGGER = OssLogFactory.getLog(GUIMessages.class);

	/**
	 * Message file in use; null until the first lookup calls setFile, after which later lookups
	 * reuse it unless setFile is called again.
	 */
	static File msgFile;

	/**
	 * Builds the path from getEnvPath plus the locale-specific relative path. The locale string
	 * must equal en_US exactly, so en_GB or a bare en also gets the Chinese file.
	 */
	public static void setFile() {
		Locale loc = SysEnvironment.getLocale();
		String path;
		if ("en_US".equals(loc.toString())) {

			path = getEnvPath() + EN_PATH;
			msgFile = new File(path);
		} else {

			path = getEnvPath() + ZN_PATH;
			msgFile = new File(path);
		}

	}

	/**
	 * Constants are initialized in textual order while the class loads. LOGGER is declared above
	 * them, so it is ready if a lookup fails. msgFile has no initializer, so the file chosen by
	 * the first lookup is kept.
	 */
	public static final String TEMPLATE_STARTED = getFromPropertyByLoc("TEMPLATE_STARTED");

	public static final String TEMPLATE_FAILED = getFromPropertyByLoc("TEMPLATE_FAILED");

	public static final String TEMPLATE_COMPLETED = getFromPropertyByLoc("TEMPLATE_COMPLETED");

	public static final String NO_RESOURCES = getFromPropertyByLoc("NO_RESOURCES");

	public static final String BATCH_FAILED = getFromPropertyByLoc("BATCH_FAILED");

	public static final String BATCH_SENT = getFromPropertyByLoc("BATCH_SENT");

	public static final String BATCH_COMPLETED = getFromPropertyByLoc("BATCH_COMPLETED");

	public static final String OPERATION_COMPLETED = getFromPropertyByLoc("OPERATION_COMPLETED");

	public static final String MONITOING_STARTED = getFromPropertyByLoc("MONITOING_STARTED");

	public static final String INVALID_INVENTORY = getFromPropertyByLoc("INVALID_INVENTORY");

	public static final String MONITOING_FAILED = getFromPropertyByLoc("MONITOING_FAILED");

	public static final String MONITOING_FINISHED = getFromPropertyByLoc("MONITOING_FINISHED");

	public static final String FAILED_TO_CLEAR_FAILURE_INFO = getFromPropertyByLoc("FAILED_TO_CLEAR_FAILURE_INFO");

	public static final String FAILED_TO_CLEAR_DELETEED_INSTANCE_INFO = getFromPropertyByLoc(
			"FAILED_TO_CLEAR_DELETEED_INSTANCE_INFO");

	public static final String FAILED_TO_CLEAR_SESSION_INFO = getFromPropertyByLoc("FAILED_TO_CLEAR_SESSION_INFO");

	public static final String FAILED_TO_CLEAR_OPERATION_MESSAGES = getFromPropertyByLoc(
			"FAILED_TO_CLEAR_OPERATION_MESSAGES");

	public static final String FAILED_TO_GET_MONI_INST_INFO = getFromPropertyByLoc("FAILED_TO_GET_MONI_INST_INFO");

	public static final String FAILED_TO_GET_TEMPLATE_INFO = getFromPropertyByLoc("FAILED_TO_GET_TEMPLATE_INFO");

	public static final String STARTED_GET_INVENTORY = getFromPropertyByLoc("STARTED_GET_INVENTORY");

	public static final String FAILED_TO_GET_INVENTORY = getFromPropertyByLoc("FAILED_TO_GET_INVENTORY");

	public static final String FINISHED_GET_INVENTORY = getFromPropertyByLoc("FINISHED_GET_INVENTORY");

	public static final String FAILED_TO_SEND_BATCH = getFromPropertyByLoc("FAILED_TO_SEND_BATCH");

	public static final String STOP_BATCH = getFromPropertyByLoc("STOP_BATCH");

	public static final String MONITOING_STOPED = getFromPropertyByLoc("MONITOING_STOPED");

	public static final String STARTED_GETTING_INVENTORY = getFromPropertyByLoc("STARTED_GETTING_INVENTORY");
	
	public static final String FINISHED_GETTING_INVENTORY = getFromPropertyByLoc("FINISHED_GETTING_INVENTORY");

	public static final String STARTED_LOADING_CUSTOM_TABLES = getFromPropertyByLoc("STARTED_LOADING_CUSTOM_TABLES");
	
	public static final String FINISHED_LOADING_CUSTOM_TABLES = getFromPropertyByLoc("FINISHED_LOADING_CUSTOM_TABLES");
	
	public static final String STARTED_INSTANCE_CREATION = getFromPropertyByLoc("STARTED_INSTANCE_CREATION");
	/**
	 * Returns the value for keyStr, or null when the key is absent or the file cannot be opened or
	 * read. Failures are only logged, never thrown, so callers must accept null.
	 */
	public static String getFromPropertyByLoc(String keyStr) {
		if (null == msgFile) {
			setFile();
		}
		
		String valueStr = null;
		// try-with-resources closes the stream even when load fails.
		try (FileInputStream fileInput = new FileInputStream(msgFile)) {

			Properties properties = new Properties();
			properties.load(fileInput);
			valueStr = properties.getProperty(keyStr);

		} catch (FileNotFoundException e) {
			LOGGER.error("File not found exception occured");
		} catch (IOException e) {
			LOGGER.error("IOException exception occured");
		}
		
		return valueStr;
	}

	/**
	 * Returns the application root from DefaultEnvUtil with a leading "null/" prefix removed, e.g.
	 * "null/opt/app" becomes "opt/app". A null root is returned unchanged, and string
	 * concatenation then renders it as the text "null".
	 */
	public static final String getEnvPath() {
		final String invalidHead = "null/";
		String result = DefaultEnvUtil.getAppRoot();
		if ((null != result) && result.startsWith(invalidHead)) {
			result = result.substring(invalidHead.length());
		}
		return result;
	}

}
