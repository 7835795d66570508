/*
 * Static helpers for exporting performance data as CSV files. They count data lines across input
 * file streams, build the file name from collect period, optional indicator group, formatted
 * timestamp and serial number, and build the relative path from the file generation mode in
 * TextConfig. getFilePath calls constructCsvName and timeFormat, then joins the pieces with
 * joinPath, which turns every separator into a forward slash. Time zone type and generation mode
 * are read from ConfigMgr on each call, so results follow the current configuration.
 */
package com.huawei.misara.nbi.text.utils;

import com.alibaba.fastjson.util.IOUtils;
import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.misara.nbi.text.config.ConfigMgr;
import com.huawei.misara.nbi.text.model.GenFilePathConf;
import com.huawei.misara.nbi.text.model.TextConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;

public class ExportUtil {
  
  private ExportUtil() {
    //NA
  }
  
  private final static int ZERO_DEFAULT = 0;
  private final static int ONE_DEFAULT = 1;
  private final static int TWO_DEFAULT = 2;
  private final static int THREE_DEFAULT = 3;
  private final static int EIGHT_DEFAULT = 8;
  private final static int TEN_DEFAULT = 10;
  /**
   * Time zone types: 1 means the JVM default zone and 0 means UTC; timeFormat treats every value
   * other than 1 as UTC.
   */
  private final static int TIME_TYPE_LOCAL = ONE_DEFAULT;

  private static final OssLog LOGGER =
      OssLogFactory.getLogger(ConfigMgr.class);
  private static final int TIME_TYPE_UTC = ZERO_DEFAULT;
  private static final String TIME_FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmm";
  
  /**
   * 功能描述: 统计所有文件的数据行数
   *
   * @param fileEvents  fileEvents
   * @return long count
   * @throws UnsupportedEncodingException 不支持编码异常
   * @throws IOException IO异常
   */
  public static long getTotalCount(List<FileEvent> fileEvents)
      throws IOException, UnsupportedEncodingException {
    long count = ZERO_DEFAULT;
    // When record counting is off, no stream is read and 0 is returned; an empty list also yields
    // 0.
    if (ConfigMgr.getInstance().isEnableNumberOfDataRecords()) {
      String textCodeFormat = ConfigMgr.getInstance().getTextConfig().getTextCodeFormat();
      for (FileEvent fileEvent : fileEvents) {
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
          inputStreamReader = new InputStreamReader(
              fileEvent.getIs(), textCodeFormat);
          bufferedReader = new BufferedReader(inputStreamReader);
          // Reads the stream to its end, and closing the InputStreamReader also closes the
          // underlying FileEvent stream, so these streams cannot be read again afterwards.
          count += bufferedReader.lines().count();
        } finally {
          IOUtils.close(bufferedReader);
          IOUtils.close(inputStreamReader);
        }
      }
    }
    return count;
  }
    
  /**
   * 功能描述: <br>
   * 输出流关闭
   * close fileEvent
   *
   * @param fileEvents 文件
   */
  public static void closeFileEvents(List<FileEvent> fileEvents) {
    if (null != fileEvents) {
      // A null list is a no-op.
      fileEvents.forEach(fileEvent -> IOUtils.close(fileEvent.getIs()));
    }
  }
  
  /**
   * 功能描述: 构建csv文件名称  PM_60_197201010000Z_01.csv
   *
   * @param logTimeStamp 日志时间戳
   * @param collectPeriod 采集周期
   * @param serialNo 文件编号
   * @return fileName
   */
  public static String constructCsvName(long logTimeStamp, 
      int collectPeriod, String indicatorGroupID, int serialNo) {
    StringBuilder sb = new StringBuilder();
    sb.append("PM").append('_');
    // A null or empty group id leaves out the IG segment entirely.
    if (!StringUtils.isEmpty(indicatorGroupID)) {
      sb.append("IG");
      sb.append(indicatorGroupID);
      sb.append('_');
    }
    sb.append(collectPeriod).append('_');
    int exportDataTimeZoneType = ConfigMgr.getInstance()
        .getTextConfig().getExportDataTimeZoneType();

    //获取时间戳
    String filenameTime = timeFormat(logTimeStamp,
        exportDataTimeZoneType, TIME_FORMAT_YYYYMMDDHHMM);
    sb.append(filenameTime);

    // Z: utc时间
    String timeFlag = "";
    // Example: period 60, group 5, type 0 and serial 1 give PM_IG5_60_<yyyyMMddHHmm>Z_01.csv. With
    // type 1 the Z is left out, and a type such as 2 is formatted in UTC but also gets no Z.
    if (exportDataTimeZoneType == TIME_TYPE_UTC) {
      timeFlag = "Z";
    }
    sb.append(timeFlag).append('_');
    //获取文件生成序号
    String num = getSerialNo(serialNo);
    sb.append(num).append(".csv");
    LOGGER.warn("constructCsvName is end.");
    return sb.toString();
  }

  private static String getSerialNo(int serialNo) {
    // Pads to two digits only below ten: 7 gives 07, and 12 gives 12.
    return serialNo < TEN_DEFAULT
        ? "0" + serialNo : String.valueOf(serialNo);
  }

  /**
   * 功能描述: 获取文件时间
   *
   * @param logTimeStamp 文件日志时间
   * @param exportDataTimeZoneType 时区类型 0 utc 1 本地时区
   * @param timeFormat 时间格式
   * @return fileTime
   */
  public static String timeFormat(long logTimeStamp, 
      int exportDataTimeZoneType, String timeFormat) {
    TimeZone zone = TimeZone.getTimeZone("UTC");
    if (TIME_TYPE_LOCAL == exportDataTimeZoneType) {
      // Calendar.getInstance uses the JVM default time zone, so local output depends on the host
      // setting.
      zone = Calendar.getInstance().getTimeZone();
    }
    Date date = new Date(logTimeStamp);
    // A new formatter is made on each call, since SimpleDateFormat instances hold mutable state
    // and must not be shared between threads.
    DateFormat df = new SimpleDateFormat(timeFormat, Locale.ENGLISH);
    df.setTimeZone(zone);

    return df.format(date);
  }

  /**
   * 功能描述: 构建文件路径
   *       获取将要导出到服务器上的文件相对路径：
   *       相关配置项：文件生成模式、文件生成路径、文件生成路径独立、采集器组ID
   *
   * @param rootPath 根路径
   * @param conf 生成文件路径相关配置
   * @param serialNo 文件编号
   * @return requestPath
   */
  public static String getFilePath(String rootPath, 
      GenFilePathConf conf, int serialNo) {
    long time = conf.getTime();
    int collectPeriod = conf.getCollectPeriod();
    String indicatorGroupID = conf.getIndicatorGroupId();
    boolean enableIndependentPath = conf.isEnableIndependentPath();
    LOGGER.warn("time is {}, "
        + "collectPeriod is {} indicatorGroupID is {} serialNo is {}", 
        time, collectPeriod, indicatorGroupID, serialNo);
    String path  = null;

    TextConfig textConfig = ConfigMgr.getInstance().getTextConfig();
    int timeZoneType = textConfig.getExportDataTimeZoneType();
    // 文件名称
    String fileName = constructCsvName(time,
        collectPeriod, indicatorGroupID, serialNo);
    String formattedDate = timeFormat(time,
        timeZoneType, TIME_FORMAT_YYYYMMDDHHMM);

    // With yyyyMMddHHmm, the first eight characters are the yyyyMMdd day and the rest is HHmm;
    // both are used as directory levels.
    String octalDate = formattedDate.substring(ZERO_DEFAULT, EIGHT_DEFAULT);
    String hourMinute = formattedDate.substring(EIGHT_DEFAULT);
    int mode = textConfig.getFileGenMode();
    // Mode 3 gives root[/group]/period/date/HHmm/file; mode 2 gives root[/group]/file; mode 1 and
    // any other value give root[/group]/date/file.
    switch (mode) {
      // Mode 3 includes a non-empty group directory even when enableIndependentPath is false,
      // unlike modes 1 and 2.
      case THREE_DEFAULT: {
        if (StringUtils.isEmpty(indicatorGroupID)) {
          path = joinPath(rootPath, String.valueOf(collectPeriod),
              octalDate, hourMinute, fileName);
        } else {
          path = joinPath(rootPath,
              indicatorGroupID, String.valueOf(collectPeriod),
              octalDate, hourMinute, fileName);
        }
        break;
      }
      case TWO_DEFAULT: {
        if (enableIndependentPath && !StringUtils.isEmpty(indicatorGroupID)) {
          path = joinPath(rootPath, indicatorGroupID, fileName);
        } else {
          path = joinPath(rootPath, fileName);
        }
        break;
      }
      case ONE_DEFAULT:
      default: {
        if (enableIndependentPath && !StringUtils.isEmpty(indicatorGroupID)) {
          path = joinPath(rootPath, indicatorGroupID, octalDate, fileName);
        } else {
          path = joinPath(rootPath, octalDate, fileName);
        }
        break;
      }
    }
    LOGGER.warn("constructFullFilePath is end");
    return path;
  }

  /**
   * 功能描述: 拼接路径
   *
   * @param subPaths subPaths
   * @return String path
   */
  public static String joinPath(String... subPaths) {
    StringBuilder sb = new StringBuilder();
    for (String subPath: subPaths) {
      // NFKC folds compatibility characters, such as full-width slashes, into their plain forms
      // before the separator check.
      subPath = Normalizer.normalize(subPath, Normalizer.Form.NFKC);
      sb.append(subPath);
      // A separator is added only when the part lacks one, so a trailing slash or backslash is not
      // doubled.
      if (!subPath.endsWith("\\") && !subPath.endsWith("/")) {
        sb.append("/");
      }
    }
    // 将原路径中所有"\"替换为"/"
    String wholePath = sb.toString().replaceAll("\\\\", "/");
    // 去除末尾的分隔符
    wholePath = wholePath.substring(0, wholePath.length() - 1);
    return wholePath;
  }
}
