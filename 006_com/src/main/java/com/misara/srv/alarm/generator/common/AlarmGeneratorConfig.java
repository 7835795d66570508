/*
 * Loads key-value settings from digi_delay.properties in the application's config directory and
 * returns them with caller-given defaults. A single instance, built on the first getInstance call,
 * reads the file in its constructor. Each getCfgValue call then runs readFile, which reloads the
 * file only when more than two minutes have passed since the last successful load.
 */
package com.misara.srv.alarm.generator.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;

public class AlarmGeneratorConfig {

	public static final String APP_NAME = "com.misara.srv.alarm";
	private static final Logger LOGGER = OssLogFactory.getLogger(AlarmGeneratorConfig.class);

	/**
	 * Replaced as a whole only after a successful load, so a failed read keeps the previous
	 * settings.
	 */
	private Properties prop = new Properties();
	/**
	 * Stays 0 until a load succeeds, so the first call always reads, and a file that fails to load
	 * is tried again on every call.
	 */
	private long lastReadTime;

	private AlarmGeneratorConfig() {
		readFile();
	}

	private static String getConfigPath() {
		String INVALID_HEAD = "null/";
		// Example: with / as separator, an app root of /opt/app gives
		// /opt/app/module/alarm/com.misara.srv.alarm/config.
		String path = DefaultEnvUtil.getAppRoot() + File.separator + "module/alarm" + File.separator + APP_NAME + File.separator + "config";

		// strip the prefix left when no app root is set
		if (path.startsWith(INVALID_HEAD)) {
			path = path.substring(INVALID_HEAD.length());
		}

		LOGGER.info("CalculationConfig path : {}", path);
		return path;
	}

	private static String getConfigFile() {
		return getConfigPath() + File.separator + "digi_delay.properties";
	}

	/**
	 * Singleton Pattern without synchronized.<br/>
	 * 
	 * @return instance of class
	 */
	public static AlarmGeneratorConfig getInstance() {
		return InsHolder.config;
	}

	/**
	 * Class for thread-safe instance.<br/>
	 * 
	 */
	private static class InsHolder {

		/**
		 * Built when InsHolder is first touched, which only getInstance does, so creation is lazy
		 * and happens once.
		 */
		public static final AlarmGeneratorConfig config = new AlarmGeneratorConfig();

		private InsHolder() {
		}
	}

	private synchronized void readFile() {
		long currentTime = System.currentTimeMillis();
		long redoeadPeriod = 2 * 60 * 1000; // 2min
		// Example: after a load at 0 ms, a call at 90000 ms reuses prop, and a call at 130000 ms
		// reloads because 130000 exceeds 120000.
		if (currentTime - lastReadTime > redoeadPeriod) {
			// need to read config file;
			File cfgFile = new File(getConfigFile());
			try (InputStream in = Files.newInputStream(cfgFile.toPath())) {
				Properties tmp = new Properties();
				tmp.load(in);
				prop = tmp;
				this.lastReadTime = currentTime;
			} catch (IOException e) {
				LOGGER.error("failed to read {}", cfgFile.getName());
			}
		}
	}

	/**
	 * If no read has succeeded yet, prop is empty and this call returns defaultValue.
	 */
	public String getCfgValue(String key, String defaultValue) {
		readFile();
		String cfgValue = prop.getProperty(key);
		// An empty value counts as unset, so a line such as key= yields defaultValue.
		if (null == cfgValue || cfgValue.isEmpty()) {
			cfgValue = defaultValue;
		}
		return cfgValue;
	}

	public Integer getCfgValue(String key, Integer defaultValue) {
		readFile();
		String cfgValue = prop.getProperty(key);
		if (null != cfgValue && !cfgValue.isEmpty()) {
			// A value that is present but not numeric, such as "5s", falls back to defaultValue
			// with a warning.
			Integer intvalue = defaultValue;
			try {
				intvalue = Integer.parseInt(cfgValue);
			} catch (NumberFormatException e) {
				LOGGER.warn("Error while parse number", e.getMessage());
			}
			return intvalue;
		} else {
			LOGGER.warn("{} is null or empty. maybe it is not configured.", key);
			return defaultValue;
		}
	}

}
