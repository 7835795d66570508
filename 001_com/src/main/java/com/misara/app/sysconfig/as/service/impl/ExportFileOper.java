/*
 * Prepares tabular report data for an xls export and hands it to PoiWriter. convertHeader reads
 * the unit in each header's last parentheses and fills two shared maps, keyed by the original
 * header text, with the new Mb or Mb/s header and the divisor. switchDataMap and switchHeaderMap
 * apply those maps to the data rows and the header list, so convertHeader has to run first.
 * getFileName and getFilePath choose where the file goes, getPoiWriter creates the writer with the
 * headers, and exportExcel lays each row out in header order before writing the workbook.
 */
package com.misara.app.sysconfig.as.service.impl;

import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;

public class ExportFileOper {
    /**
     * 日志
     */
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ExportFileOper.class);

    /**
     * 带宽单位定义
     */
    private static final String BANDWIDTH_DEFINE = "Mb/s";
    private static final String BANDWIDTH_BITS_DEFINE = "Mb/s";
    private static final String BYTES_DEFINE = "Mb";
    private static final String BITS_DEFINE = "Mb";

    private static final int NUM_128 = 128;
    private static final int NUM_127 = 127;
    private static final int NUM_0 = 0;
    /**
     * This constant holds 1024.
     */
    private static final int NUM_1024 = 1024;
    private static final int NUM_1000 = 1000;
    private static final int NUM_1000000 = 1000000;
    private static final int NUM_2 = 2;

    /**
     * 获取Excel文件名
     *
     * @param orgFileName orgFileName
     * @return Excel文件名
     */
    public String getFileName(String orgFileName) {
        String fileName = "";
        File filepath = new File(getFilePath());
        // The filter counts every file in the report directory whose name contains orgFileName
        // anywhere. If "daily" already matches two files, the result is "daily2". If the directory
        // is missing, list returns null, which is handled as no match.
        String[] fs = filepath.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.contains(orgFileName);
            }
        });
        if (fs != null && fs.length > 0) {
            fileName = orgFileName + fs.length;
        } else {
            fileName = orgFileName;
        }
        // A name longer than 128 characters is cut to its first 127; for example, 130 characters
        // become 127.
        if (fileName.length() > NUM_128) {
            fileName = fileName.substring(NUM_0, NUM_127);
        }
        return fileName;
    }

    /**
     * 获取Excel文件路径
     *
     * @return Excel文件路径
     */
    public String getFilePath() {
        // The report directory is derived from this service's var path by swapping the service
        // directory name, and it ends in "var/puer_data/report/" with a trailing slash.
        return SysEnvironment.getVarPath().replace("MisaraBasicService", "MisaraReportWebsite")
                + File.separator + "var" + File.separator + "puer_data" + File.separator + "report" + "/";
    }

    /**
     * 获取PoiWriter
     *
     * @param headers  表头集合
     * @param fileName 文件名
     * @return PoiWriter
     */
    public PoiWriter getPoiWriter(List<String> headers, String fileName) {
        PoiWriter poiWriter = null;
        try {
            // The PoiWriter constructor throws IOException when the name resolves outside the
            // directory, and this method then returns null, so callers must check the result.
            poiWriter = new PoiWriter(fileName, new File(getFilePath()));
            poiWriter.setHeaders(headers);
        } catch (IOException e) {
            return null;
        }
        return poiWriter;
    }

    /**
     * 将表头中的单位转换，从b/s到Mb/s;从b到Mb
     * 将数据表中的数字单位匹配修改
     * 例如指标名称："CPU使用率化(b/s)" 实现"CPU使用率化(Mb/s)"
     * 例如指标名称："内存使用率化(b)" 实现"内存使用率化(Mb)"
     *
     * @param headers        headers
     * @param convertedHeader convertedHeader
     * @param convertedTimes convertedTimes
     */
    public void convertHeader(List<String> headers, Map<String, String> convertedHeader,
                              Map<String, BigDecimal> convertedTimes) {
        if (CollectionUtils.isEmpty(headers)) {
            LOGGER.warn("[NULL], convertHeader.headers is null or is empty");
            return;
        }

        // Bandwidth uses decimal divisors: b/s is divided by 1,000,000 and kb/s by 1000, so
        // 2,500,000 b/s becomes 2.50 Mb/s.
        Map<String, BigDecimal> bandWidth = getUnitMap("b/s", NUM_1000000, "kb/s", NUM_1000);
        // Divisors to Mb: b by 1024 * 1024, kb by 1024; e.g. 1536 kb becomes 1.50 Mb.
        Map<String, BigDecimal> bytes = getUnitMap("b", NUM_1024 * NUM_1024, "kb", NUM_1024);

        for (String header : headers) {
            // Headers without both parentheses are left unconverted. The last pair is used, so
            // "Rate (avg)(kb/s)" gives the unit "kb/s" and the title "Rate (avg)".
            if (-1 == header.lastIndexOf('(') || -1 == header.lastIndexOf(')')) {
                continue;
            }
            String unit = header.substring(header.lastIndexOf('(') + 1, header.lastIndexOf(')'));
            String title = header.substring(0, header.lastIndexOf('('));
            if (null == unit) {
                continue;
            }

            String definedUnit = null;
            BigDecimal times = null;
            // Lowercasing with a fixed English locale lets "KB/S" match "kb/s" whatever the
            // default locale is.
            unit = unit.toLowerCase(Locale.ENGLISH);
            // Only the units b/s, kb/s, b and kb are recognised, and any other unit keeps the
            // header out of both maps.
            if (null != bandWidth.get(unit)) {
                definedUnit = BANDWIDTH_DEFINE;
                times = bandWidth.get(unit);
            } else if (null != bandWidth.get(unit)) {
                definedUnit = BANDWIDTH_BITS_DEFINE;
                times = bandWidth.get(unit);
            } else if (null != bytes.get(unit)) {
                definedUnit = BYTES_DEFINE;
                times = bytes.get(unit);
            } else if (null != bytes.get(unit)) {
                definedUnit = BITS_DEFINE;
                times = bytes.get(unit);
            }
            // A header gets an entry in both maps or in neither, always under its original text,
            // which is what switchDataMap and switchHeaderMap look up.
            if (null != definedUnit) {
                String tempHeader = title + '(' + definedUnit + ')';
                convertedHeader.put(header, tempHeader);
                convertedTimes.put(header, times);
            }
        }
    }

    /**
     * 转换Map方法
     *
     * @param baseUnit   baseUnit
     * @param baseTimes  baseTimes
     * @param kiloUnit   kiloUnit
     * @param kiloTimes  kiloTimes
     * @return Map<String, BigDecimal> Map
     */
    private Map<String, BigDecimal> getUnitMap(String baseUnit, int baseTimes, String kiloUnit, int kiloTimes) {
        // Keys are unit strings, and values are the divisors that turn a value in that unit into
        // the Mb-based unit.
        Map<String, BigDecimal> bytes = new HashMap<>();
        bytes.put(baseUnit, new BigDecimal(baseTimes));
        bytes.put(kiloUnit, new BigDecimal(kiloTimes));
        return bytes;
    }

    /**
     * @param hisDataMap      原数据
     * @param convertedHeader convertedHeader
     * @param convertedTimes  convertedTimes
     * @return 表头Map
     */
    public List<Map<String, Object>> switchDataMap(List<Map<String, Object>> hisDataMap, Map<String, String> convertedHeader,
                                                   Map<String, BigDecimal> convertedTimes) {
        // New row maps are built, so the input rows are not changed.
        List<Map<String, Object>> tempHisDataMap = new ArrayList<>(hisDataMap.size());
        for (Map<String, Object> rowMap : hisDataMap) {
            Map<String, Object> tempRowMap = new HashMap<>();
            for (Map.Entry<String, Object> entry : rowMap.entrySet()) {
                String header = entry.getKey();
                Object value = entry.getValue();
                // A converted column is renamed and divided. For example, "Traffic(kb/s)" with
                // value "2500" and divisor 1000 becomes "Traffic(Mb/s)" = "2.50". The value's text
                // must be a valid number here, otherwise BigDecimal throws NumberFormatException.
                if (null != convertedHeader.get(header)
                        && null != convertedTimes.get(header)) {
                    String newHeader = convertedHeader.get(header);
                    // Null, empty, "-" and "--" are placeholders that are moved under the new
                    // header unchanged.
                    if (null != value && !"".equals(value) && !"-".equals(value) && !"--".equals(value)) {
                        BigDecimal tempValue = new BigDecimal(value.toString());
                        BigDecimal time = convertedTimes.get(header);
                        // divide is called without a scale, so it needs an exact quotient. Every
                        // divisor here is a product of powers of 2 and 5, which gives a finite
                        // decimal, and rounding to two places happens only afterwards.
                        tempValue = tempValue.divide(time);
                        tempRowMap.put(newHeader, tempValue.setScale(NUM_2, BigDecimal.ROUND_HALF_UP).toPlainString());
                    } else {
                        tempRowMap.put(newHeader, value);
                    }
                } else {
                    if (null != value && !"".equals(value) && !"-".equals(value) && !"--".equals(value)) {
                        // Text that splits into more than two pieces on "-", such as "1-2-3", is
                        // kept as text and never parsed.
                        if (value.toString().split("-").length > NUM_2) {
                            tempRowMap.put(header, value);
                        } else {
                            // isNumeric accepts digits only, so "7" becomes "7.00" while "12.5" or
                            // "-3" is kept as the original value.
                            if (!isNumeric(String.valueOf(value))) {
                                tempRowMap.put(header, value);
                            } else {
                                BigDecimal tempValue = new BigDecimal(value.toString());
                                tempRowMap.put(header, tempValue.setScale(NUM_2, BigDecimal.ROUND_HALF_UP).toPlainString());
                            }
                        }
                    } else {
                        tempRowMap.put(header, value);
                    }
                }
            }
            tempHisDataMap.add(tempRowMap);
        }
        return tempHisDataMap;
    }

    /**
     * 字符串是否数值
     *
     * @param text text
     * @return boolean
     */
    private boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * 转为新的表头
     *
     * @param headers         headers
     * @param convertedHeader convertedHeader
     * @return List<String> 表头
     */
    public List<String> switchHeaderMap(List<String> headers, Map<String, String> convertedHeader) {
        List<String> newHeaders = new ArrayList<>(headers.size());
        for (String header : headers) {
            // A header without a conversion keeps its text, and the output keeps the input order.
            if (null == convertedHeader.get(header)) {
                newHeaders.add(header);
            } else {
                String newString = convertedHeader.get(header);
                newHeaders.add(newString);
            }
        }
        return newHeaders;
    }

    /**
     * @param poiWriter  poiWriter
     * @param hisDataMap 历史数据
     * @param headers    headers
     */
    public void exportExcel(PoiWriter poiWriter, List<Map<String, Object>> hisDataMap, List<String> headers) {
        try {
            // Cells follow the header order. A header missing from a row adds no cell, so the
            // later values in that row shift one column left.
            for (Map<String, Object> rowMap : hisDataMap) {
                List<Object> rowList = new ArrayList<Object>();
                for (String header : headers) {
                    for (Map.Entry<String, Object> entry : rowMap.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // The value is passed as is; translate runs inside addRow.
                        if (key.equals(header)) {
                            rowList.add(value);
                        }
                    }
                }
                poiWriter.addRow(rowList);
            }
            // The workbook is written once, after all rows have been added.
            poiWriter.export();
        } catch (IOException e) {
            LOGGER.error("[ServiceException]: poiWriter error {}");
        }
    }

    /**
     * 特殊字符开头的值前添加制表符转译处理
     *
     * @param value value
     * @return value
     */
    private String translate(String value) {
        // Null, "--" and values starting with "[" are returned unchanged.
        if (null == value || value.equals("--") || value.startsWith("[")) {
            return value;
        }
        // The pattern matches leading characters that are neither CJK unified ideographs nor word
        // characters. NFKC first turns full-width symbols into plain ones, so "＝1" and "-5" both
        // get a tab prefix.
        Pattern patten = Pattern.compile("^[^\\u4e00-\\u9fa5\\w]+");
        String inputValue = Normalizer.normalize(value, Normalizer.Form.NFKC);
        if (patten.matcher(inputValue).find()) {
            return "\t" + value;
        }
        return value;
    }

}
