/*
 * Converts exported data streams, in CSV or line-delimited JSON form, into CSV files split by a
 * configured record limit, and copies each finished file from a local temporary folder to HFS.
 * handle picks the CSV or JSON path from the group's format. Both paths share one loop: open a new
 * local file on the first row after every limit boundary, write the optional summary line and the
 * column headers, append one filtered row per input record, and push the file once it is full;
 * pushLastFileToHfs pushes the partial remainder. Column selection and order come from the
 * indicator group's item list, kept in LinkedHashMap insertion order so headers and cells follow
 * the same sequence. JSON values may be converted along a chain of unit rates and rounded to a
 * fixed precision. After each call the temporary folder is swept, under a static flag, for files
 * older than ten minutes and for empty directories.
 */
package com.huawei.misara.nbi.text.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.IOUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.odaehelper.api.conn.file.FileEvent;
import com.huawei.nce.hfs.api.HFSFile;
import com.huawei.nce.hfs.api.HFSFileOutputStream;
import com.huawei.misara.nbi.text.config.ConfigMgr;
import com.huawei.misara.nbi.text.config.ParserUnitTrans;
import com.huawei.misara.nbi.text.model.GenFilePathConf;
import com.huawei.misara.nbi.text.model.UnitConfig;
import com.huawei.misara.nbi.text.model.UnitRate;
import com.huawei.misara.nbi.text.model.resp.config.IndicatorGroup;
import com.huawei.misara.nbi.text.model.resp.config.IndicatorItem;
import com.opencsv.CSVReader;
import com.misara.cbb.common.data.file.CsvFileWriteHandle;
import com.misara.cbb.common.util.JsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Class For Conversion For CSV，JSON
 * It Mainly Converts And Uploads JSON And CSV Files To The HFS
 */

public final class ExportHandle {

    private static final Logger LOGGER = OssLogFactory.getLog(ExportHandle.class);

    /**
     * IO_BUFFER_SIZE = 4096 * 1024
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024 * 1024;

    /**
     * The expired period 10 minutes = 60 * 10 * 1000ms
     */
    private static final long FILE_EXPIRE_PERIOD = 10 * 60 * 1000L;

    /**
     * EMPTY_CHARACTER = ""
     */
    private static final String EMPTY_CHARACTER = "";

    /**
     * TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
     */
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Key of the epoch collection time inside a JSON record. It is compared case-insensitively
     * against indicator keys but looked up in the record with exactly this spelling.
     */
    private static final String TIME_ID = "time_id";

    /**
     * COLLECTION_TIME = "CollectionTime"
     */
    private static final String COLLECTION_TIME = "CollectionTime";

    /**
     * Ten spaces written as the last summary cell when record counting is enabled; the count
     * itself is handed to FileUtil.writeFileRowNumber only after the file's rows are known.
     */
    private static final String SITE_SPACE = "          ";

    /**
     * Result of unit conversion when no rate chain leads from the source unit to the target unit,
     * so such values are exported as 0 at the configured precision.
     */
    private static final Double DOUBLE_DATA_0_0 = 0.0;

    /**
     * Suffix added to both the local and the HFS path when a file is compressed before upload,
     * e.g. a path ending in .csv becomes .csv.gz.
     */
    private static final String COMPRESS_DEFAULT = ".gz";

    /**
     * whether files are cleared
     **/
    private static final AtomicBoolean IS_CLEAR = new AtomicBoolean(false);

    /**
     * constructor
     */
    private ExportHandle() {
        // do nothing
    }

    /**
     * handle the file data from HDFS
     * currently,only support csv and json
     *
     * @param fileEvents Source Data File
     * @param indicatorGroup indicator group
     * @param period Granularity
     * @param timeId Collection Time
     * @param enableIndependentPath whether to use an independent path
     * @return File Upload State
     */
    public static Boolean handle(List<FileEvent> fileEvents, IndicatorGroup indicatorGroup, int period, long timeId,
        boolean enableIndependentPath) {
        LOGGER.warn("The structure of the indicatorGroup is {} perid is {} timeId is {} enableIndependentPath is {}",
            JsonUtil.toJson(indicatorGroup), period, timeId, enableIndependentPath);
        // A null or empty event list returns false before the try block, so neither the stream
        // closing nor the temporary-folder sweep in finally runs in that case.
        if (CollectionUtils.isEmpty(fileEvents)) {
            LOGGER.error("fileEvents is empty.");
            return false;
        }
        LOGGER.warn("the size of the file stream on HDFS is {}", fileEvents.size());
        // Every exception from either path is logged and turned into false, including an
        // ArithmeticException when the configured max records per file is 0, or a
        // NumberFormatException on a non-numeric time value. Files already pushed to HFS before
        // the failure stay there.
        try {
            // A null format matches neither literal and falls through to the unsupported branch;
            // comparison ignores case, so CSV and csv both take the CSV path.
            String fileFomart = indicatorGroup.getFormat();
            if ("csv".equalsIgnoreCase(fileFomart)) {
                return handleCsvFileFromHdfs(fileEvents, indicatorGroup, period, timeId, enableIndependentPath);
            } else if ("json".equalsIgnoreCase(fileFomart)) {
                return handleJsonFileFromHdfs(fileEvents, indicatorGroup, period, timeId, enableIndependentPath);
            } else {
                LOGGER.error("{} format is not supported.", fileFomart);
                return false;
            }
        } catch (Exception e) {
            LOGGER.error("[ExportHandle] download hdfs file occur exception", e);
            return false;
        } finally {
            // close
            ExportUtil.closeFileEvents(fileEvents);

            // clean the temp File Path
            checkAndClearFile(period);

            // Logged after success, failure or exception alike, once the event streams are closed
            // and the temporary folder has been swept.
            LOGGER.warn("[ExportHandle] nbi text export Finish");
        }
    }

    /**
     * Config is read on every call, so each new output file picks up the current HFS root;
     * getLocalRoot and getTextCodeFormat work the same way for the local root and the charset.
     */
    private static String getHFSRoot() {
        // get HFS File Path
        String hfsPath = ConfigMgr.getInstance().getExportConfig().getFileGenPath();
        LOGGER.warn("hfsPath is {}", hfsPath);
        return hfsPath;
    }

    private static String getLocalRoot() {

        // get Local File Path
        String localPath = ConfigMgr.getInstance().getExportConfig().getTemporaryFolder();
        LOGGER.warn("localPath is {}", localPath);
        return localPath;
    }

    private static String getTextCodeFormat() {

        // get text encoding
        String textCodeFormat = ConfigMgr.getInstance().getTextConfig().getTextCodeFormat();
        LOGGER.warn("Document Code is {}", textCodeFormat);
        return textCodeFormat;
    }

    /**
     * convert CSV file streams from HDFS and upload them to HFS,
     * splitting the output by the configured max records per file
     *
     * @param fileEvents file stream with HDFS
     * @param indicatorGroup indicator group details
     * @param period Granularity
     * @param timeId Data Collection Time
     */
    private static Boolean handleCsvFileFromHdfs(List<FileEvent> fileEvents, IndicatorGroup indicatorGroup, int period,
        long timeId, boolean enableIndependentPath)
        throws IOException {

        // every Key is the Metric Name,every Value is the Metric Index
        Map<String, Integer> metricName2Index = getmetricName2Index(indicatorGroup);

        // to create a new file or close the original data file
        boolean isNewFile = true;
        // Sequence number of the output file, passed to ExportUtil.getFilePath so files of one
        // call get distinct paths. It is not reset between file events, so one output file can
        // hold rows from several input streams.
        int csvNum = 0;
        // Rows written across all input streams; its remainder by maxCsvNum decides when a file is
        // full, which requires maxCsvNum to be positive.
        long currentNum = 0L;
        // Path configuration fixed for the whole call; only the file number changes between output
        // files.
        GenFilePathConf conf = new GenFilePathConf(timeId, period, indicatorGroup.getId(), enableIndependentPath);
        long maxCsvNum = ConfigMgr.getInstance().getTextConfig().getMaxRecordPerFile();
        CSVReader csvReader = null;
        String[] data = null;
        // Stay empty until the first row arrives; pushLastFileToHfs treats an empty local path as
        // no file having been opened.
        String hfsPath = EMPTY_CHARACTER;
        String localPath = EMPTY_CHARACTER;
        CsvFileWriteHandle csvWriter = null;
        for (FileEvent fileEvent : fileEvents) {
            try {
                // The charset name comes from config; an unknown name raises an IOException that
                // handle turns into false.
                csvReader = new CSVReader(new InputStreamReader(fileEvent.getIs(), getTextCodeFormat()));
                // readNext returns null at the end of the stream; the first row of a stream is
                // treated as data, not as a header.
                for (data = csvReader.readNext(); data != null; data = csvReader.readNext()) {
                    // to create a new document
                    if (isNewFile) {
                        // With maxCsvNum 1000, rows 1, 1001 and 2001 open files 1, 2 and 3
                        // respectively.
                        csvNum++;
                        // The HFS and local paths share conf and number, so each local file maps
                        // to exactly one HFS path.
                        hfsPath = ExportUtil.getFilePath(getHFSRoot(), conf, csvNum);
                        localPath = ExportUtil.getFilePath(getLocalRoot(), conf, csvNum);
                        // the temporary folder is deleted by the cleanup once it is empty
                        mkParentDir(new File(localPath));
                        csvWriter = new CsvFileWriteHandle(localPath, false);

                        // get the collection Time
                        long timeIdFromHdfs = getTimeIdFromCsvData(data, metricName2Index);

                        // writeCsvHeader
                        List<String> headers = metricName2Index.keySet()
                            .stream()
                            .collect(Collectors.toList());

                        // The first row of each output file supplies the time shown in its summary
                        // line, so files of one call can show different times.
                        writeCsvHeader(timeIdFromHdfs, indicatorGroup, headers, csvWriter);
                        isNewFile = false;
                    }
                    // filter data from HDFS
                    List<String> elementsData = filterCsvDataFromHdfs(data, metricName2Index, period);
                    if (csvWriter != null) {
                        csvWriter.putLine(elementsData);
                    }

                    currentNum++;
                    // After row 1000 with maxCsvNum 1000, 1000 % 1000 is 0, so this file is closed
                    // and pushed and the next row opens file 2; after row 999 the flag stays
                    // false.
                    isNewFile = currentNum % maxCsvNum == 0;

                    // A full file records maxCsvNum as its count before upload; the partial last
                    // file gets its remainder in pushLastFileToHfs.
                    if (isNewFile) {
                        // close current csv file
                        closeCsvWriter(csvWriter);

                        // write the record count of the full file
                        modifyRecodes(maxCsvNum, localPath);

                        // upload the full CSV file to HFS
                        pushFiles2Hfs(localPath, hfsPath, enableIndependentPath);
                    }
                }
            } finally {

                // Closes only the reader over this event's stream; the writer stays open, so the
                // current output file continues into the next event.
                IOUtils.close(csvReader);
            }
        }

        // close csv writer
        closeCsvWriter(csvWriter);

        // push file to HFS
        pushLastFileToHfs(currentNum, maxCsvNum, hfsPath, localPath, enableIndependentPath);
        LOGGER.warn("total record number is {}", currentNum);
        return true;
    }

    /**
     * push the last file to HFS
     *
     * @param currentNum currentLine
     * @param maxCsvNum the max value of file
     * @param hfsPath HFS File Path
     * @param localPath Local File Path
     */
    private static void pushLastFileToHfs(long currentNum, long maxCsvNum, String hfsPath, String localPath,
        boolean isNeedZip)
        throws IOException {

        // Pushes only when a file was opened and its last row did not already trigger a push. For
        // example, 2500 rows with maxCsvNum 1000 push a third file counted 500, while exactly 2000
        // rows push nothing here.
        if (!StringUtils.isEmpty(localPath) && currentNum % maxCsvNum != 0) {
            if (ConfigMgr.getInstance()
                .isEnableNumberOfDataRecords()) {
                long lineCount = currentNum % maxCsvNum;
                FileUtil.getInstance()
                    .writeFileRowNumber(localPath, lineCount);
            }
            // push the file to HFS
            pushFiles2Hfs(localPath, hfsPath, isNeedZip);
        }
        LOGGER.warn("Pushing a CSV File to the hfs[{}]", hfsPath);
    }

    /**
     * Returns the value of the first column named CollectionTime, ignoring case, or 0 when the
     * group has no such column. A non-numeric cell, or a column index beyond the row's length,
     * throws, and handle then returns false.
     */
    private static long getTimeIdFromCsvData(String[] data, Map<String, Integer> metricName2Index) {
        long timeIdFromHdfs = 0L;
        for (Map.Entry<String, Integer> entry : metricName2Index.entrySet()) {
            String key = entry.getKey();
            if (COLLECTION_TIME.equalsIgnoreCase(key)) {
                String timeId = data[entry.getValue()];
                timeIdFromHdfs = Long.parseLong(timeId);
                break;
            }
        }
        return timeIdFromHdfs;
    }

    /**
     * write the CSV header lines
     *
     * @param timeId collection time
     * @param indicatorGroup indicator group
     * @param headers column headers
     * @param csvWriter csvWriter
     */
    static void writeCsvHeader(long timeId, IndicatorGroup indicatorGroup, List<String> headers,
        CsvFileWriteHandle csvWriter)
        throws IOException {
        // Builds the optional summary line from the enabled parts in fixed order: group name,
        // description, formatted time, count placeholder. If none is enabled, that line is
        // skipped; the column header line is always written.
        List<String> csvFileFirstHead = new LinkedList<>();
        LOGGER.warn("start to writeCsvHeader.");
        if (ConfigMgr.getInstance()
            .isEnableIndicatorGroupName()) {
            csvFileFirstHead.add(indicatorGroup.getName());
        }
        if (ConfigMgr.getInstance()
            .isEnableIndicatorGroupDescription()) {
            csvFileFirstHead.add(indicatorGroup.getDesc());
        }
        if (ConfigMgr.getInstance()
            .isEnableFileCreationTime()) {
            // The same zone type setting formats the summary time and the row times, so both use
            // one time zone.
            int exportDataTimeZoneType = ConfigMgr.getInstance()
                .getTextConfig()
                .getExportDataTimeZoneType();
            String formatTime = ExportUtil.timeFormat(timeId, exportDataTimeZoneType, TIME_FORMAT);
            csvFileFirstHead.add(formatTime);
        }

        if (ConfigMgr.getInstance()
            .isEnableNumberOfDataRecords()) {
            csvFileFirstHead.add(SITE_SPACE);
        }

        if (!csvFileFirstHead.isEmpty()) {
            csvWriter.putLine(csvFileFirstHead);
        }

        LOGGER.warn("end to writeCsvHeader.");

        // Headers are indicator names in list order, the same order in which the filter methods
        // emit cells.
        csvWriter.putLine(headers);
    }

    /**
     * Screening Data from HDFS
     *
     * @param data data from HDFS
     * @param metricName2IndexMap metricName2IndexMap
     * @param period Granularity
     * @return data after filtering
     */
    private static List<String> filterCsvDataFromHdfs(String[] data, Map<String, Integer> metricName2IndexMap,
        int period) {
        List<String> elementsData = new LinkedList<>();
        int exportDataTimeZoneType = ConfigMgr.getInstance()
            .getTextConfig()
            .getExportDataTimeZoneType();

        // Walks the name-to-index map in insertion order and emits a cell for each column whose
        // index lies inside the row. An out-of-range column is dropped unless its index is 10001,
        // which emits the period, so a short row can yield fewer cells than there are headers.
        for (Map.Entry<String, Integer> entry : metricName2IndexMap.entrySet()) {
            if (data.length > entry.getValue()) {
                String key = entry.getKey();

                if (COLLECTION_TIME.equalsIgnoreCase(key)) {
                    String timeId = data[entry.getValue()];
                    // CollectionTime cells must hold epoch numbers; they are rewritten with
                    // TIME_FORMAT in the configured zone type, and a non-numeric value throws.
                    String formatTimeId = ExportUtil.timeFormat(Long.parseLong(timeId), exportDataTimeZoneType,
                        TIME_FORMAT);
                    elementsData.add(formatTimeId);
                } else {
                    elementsData.add(data[entry.getValue()]);
                }
            } else {
                // index 10001 marks the granularity period column
                if (entry.getValue() == 10001) {
                    elementsData.add(String.valueOf(period));
                }
            }
        }
        return elementsData;
    }

    /**
     * Emits exactly one cell per indicator in insertion order, never dropping a column. Values
     * present in the record are copied, time-formatted or unit-converted; absent ones become the
     * period, a collection time or an empty string, chosen by the column name.
     */
    private static List<Object> filterJsonDataFromHdfs(Map<String, Object> data, int period, long timeId,
        Map<String, String> metricName2IndicatorMap, Map<String, UnitConfig> indicator2UnitConfig) {
        // Rate chains per unit type, fetched from the shared parser once per record.
        Map<String, Map<String, UnitRate>> unit2RateMap = ParserUnitTrans.INSTANCE.getUnit2RateMap();
        List<Object> elementsData = new LinkedList<>();
        int exportDataTimeZoneType = ConfigMgr.getInstance()
            .getTextConfig()
            .getExportDataTimeZoneType();

        for (Map.Entry<String, String> entry : metricName2IndicatorMap.entrySet()) {
            if (data.containsKey(entry.getValue())) {
                // Matching is on the indicator key, so any column mapped to time_id is formatted
                // as a date; String.valueOf accepts either a number or a numeric string.
                if (TIME_ID.equalsIgnoreCase(entry.getValue())) {
                    long timeIdFromHdfs = Long.parseLong(String.valueOf(data.get(entry.getValue())));

                    elementsData.add(ExportUtil.timeFormat(timeIdFromHdfs, exportDataTimeZoneType, TIME_FORMAT));
                } else {
                    // Unit conversion applies only to numeric values
                    if (isNumeric(data.get(entry.getValue())
                        .toString())) {

                        // Conversion applies only when the indicator has a unit config. The value
                        // is parsed as a double, walked along its unit type's rate chain, then
                        // rounded by getPrecision; for example, 3.14159 at precision 2 becomes the
                        // string 3.14.
                        UnitConfig indicatorUnitConfig = indicator2UnitConfig.get(entry.getValue());
                        if (indicatorUnitConfig != null) {

                            String sourceUnit = indicatorUnitConfig.getSourceUnit();
                            String targetUnit = indicatorUnitConfig.getTargetUnit();
                            int precision = indicatorUnitConfig.getPrecision();
                            String unitType = indicatorUnitConfig.getUnitType();
                            // An unknown unit type yields a null map, which getRateFrom2Unit turns
                            // into 0.0 unless source and target units are equal.
                            Map<String, UnitRate> rateMap = unit2RateMap.get(unitType);
                            double value = Double.parseDouble(data.get(entry.getValue())
                                .toString());
                            Double convertedValue = getRateFrom2Unit(sourceUnit, targetUnit, value, rateMap);
                            String precisionValue = getPrecision(convertedValue, precision);
                            elementsData.add(precisionValue);
                        } else {
                            // Numbers written with an uppercase E, such as 1.5E3, are added as a
                            // Double whose text is 1500.0; other numeric values keep the type
                            // fastjson produced.
                            if (data.get(entry.getValue())
                                .toString()
                                .contains("E")) {
                                elementsData.add(Double.valueOf(data.get(entry.getValue())
                                    .toString()));
                            } else {
                                elementsData.add(data.get(entry.getValue()));
                            }
                        }
                    } else {
                        elementsData.add(data.get(entry.getValue()));
                    }
                }
            } else {
                // Absent keys are resolved by column name, not by indicator key: GranularityPeriod
                // and CollectionTime get generated values, and every other column gets an empty
                // cell.
                if ("GranularityPeriod".equalsIgnoreCase(entry.getKey())) {
                    // add the granularity period as default value
                    elementsData.add(String.valueOf(period));
                } else if (COLLECTION_TIME.equalsIgnoreCase(entry.getKey())) {
                    // use time_id from the data if present, otherwise the given collection time
                    String timeFormat;
                    if (data.containsKey(TIME_ID)) {
                        long hdfsTimeId = Long.parseLong(String.valueOf(data.get(TIME_ID)));
                        timeFormat = ExportUtil.timeFormat(hdfsTimeId, exportDataTimeZoneType, TIME_FORMAT);
                    } else {
                        timeFormat = ExportUtil.timeFormat(timeId, exportDataTimeZoneType, TIME_FORMAT);
                    }
                    elementsData.add(timeFormat);
                } else {
                    // filter the field and assign the default value
                    elementsData.add(EMPTY_CHARACTER);
                }
            }
        }
        return elementsData;
    }

    // Use Java code to determine if the String type is a numeric type
    private static boolean isNumeric(String value) {
        // Use regular expressions for determination
        Pattern pattern = Pattern.compile("^([\\+|-]?\\d+(.{0}|\\.\\d+))([Ee][\\+|-]?\\d+)?$");
        // Accepts an optional sign, digits, an optional fraction and an optional exponent: 12,
        // -3.5, 2e10 and 1.5E-3 match, while .5, 1. and 1,000 do not. The pattern is recompiled on
        // each call.
        return pattern.matcher(value)
            .matches();
    }

    /**
     * Walks a unit chain recursively: each step divides by the start unit's nextRate and moves to
     * its nextUnit until the target unit is reached. With A to B at rate 1024 and B to C at 1024,
     * a value of 2048 in A gives 2 in B and 0.001953125 in C. If the map, the unit or its next
     * unit is missing before the target is reached, 0.0 is returned.
     */
    private static Double getRateFrom2Unit(String startUnit, String endUnit, Double value,
        Map<String, UnitRate> curUnitMap) {
        if (startUnit.equals(endUnit)) {
            return value;
        }

        if (curUnitMap != null && curUnitMap.get(startUnit) != null
            && curUnitMap.get(startUnit)
            .getNextUnit() != null) {
            Double nextRate = value / curUnitMap.get(startUnit)
                .getNextRate();
            String nextStartUnit = curUnitMap.get(startUnit)
                .getNextUnit();

            return getRateFrom2Unit(nextStartUnit, endUnit, nextRate, curUnitMap);
        } else {
            return DOUBLE_DATA_0_0;
        }
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot whatever the default locale; precision 0 gives
     * no fraction, e.g. 2.6 becomes 3.
     */
    private static String getPrecision(Double value, Integer precision) {
        return String.format(Locale.ROOT, "%." + precision + "f", value);
    }

    /**
     * Get indicator group Indicator—Unit Mapping Relationship
     *
     * @param indicatorGroup indicator group
     * @return indicator group Indicator—Unit Mapping Relationship
     */
    private static Map<String, UnitConfig> getIndicator2UnitConfig(IndicatorGroup indicatorGroup) {
        // Maps each indicator key to its unit config, which may be null. A duplicate key keeps the
        // last item's config, and an empty list or null group gives an empty map, so no value is
        // converted.
        Map<String, UnitConfig> indicator2UnitConfig = new LinkedHashMap<>();
        if (indicatorGroup != null) {
            List<IndicatorItem> inicatorList = indicatorGroup.getInicatorList();
            if (CollectionUtils.isNotEmpty(inicatorList)) {
                for (IndicatorItem indicator : inicatorList) {
                    indicator2UnitConfig.put(indicator.getIndicator(), indicator.getUnitConfig());
                }
            } else {
                LOGGER.error("The indicator set is empty.");
            }
        } else {
            LOGGER.error("indicatorGroup is null.");
        }
        return indicator2UnitConfig;
    }

    /**
     * Get the Data Index Mapping Relationship of Each Detail in indicator group
     *
     * @param indicatorGroup indicator group
     * @return the Data Index Mapping Relationship
     */
    private static Map<String, Integer> getmetricName2Index(IndicatorGroup indicatorGroup) {
        // Insertion order here fixes both header and cell order for CSV output. Two items with the
        // same name collapse into one column that keeps the first item's position but the last
        // item's index.
        Map<String, Integer> metricName2IndexMap = new LinkedHashMap<>();
        if (indicatorGroup != null) {
            List<IndicatorItem> inicatorList = indicatorGroup.getInicatorList();
            if (CollectionUtils.isNotEmpty(inicatorList)) {
                for (IndicatorItem indicator : inicatorList) {
                    metricName2IndexMap.put(indicator.getName(), indicator.getIndex());
                }
            } else {
                LOGGER.error("The indicator set is empty.");
            }
        } else {
            LOGGER.error("indicatorGroup is null.");
        }
        return metricName2IndexMap;
    }

    /**
     * Get the Name—Indicator Mapping Relationship of Each Detail in indicator group
     *
     * @param indicatorGroup indicator group
     * @return the Name—Indicator Mapping Relationship
     */
    private static Map<String, String> getmetricName2Indicator(IndicatorGroup indicatorGroup) {
        // Same ordering and duplicate rules as the index map, keyed by name with the indicator key
        // as value; the JSON path reads record fields by that key.
        Map<String, String> metricName2IndicatorMap = new LinkedHashMap<>();
        if (indicatorGroup != null) {
            List<IndicatorItem> inicatorList = indicatorGroup.getInicatorList();
            if (CollectionUtils.isNotEmpty(inicatorList)) {
                for (IndicatorItem indicator : inicatorList) {
                    metricName2IndicatorMap.put(indicator.getName(), indicator.getIndicator());
                }
            } else {
                LOGGER.error("The indicator set is empty.");
            }
        } else {
            LOGGER.error("indicatorGroup is null.");
        }
        return metricName2IndicatorMap;
    }

    /**
     * Processing File Streams from HDFS
     *
     * @param fileEvents File Stream
     * @param indicatorGroup indicator group
     * @param period Granularity
     * @param timeId Collection Time
     * @return File Upload State
     * @throws IOException If An Exception Occurs During File Processing
     */
    private static Boolean handleJsonFileFromHdfs(List<FileEvent> fileEvents, IndicatorGroup indicatorGroup, int period,
        long timeId, boolean enableIndependentPath)
        throws IOException {

        //  Get indicator group Name—Indicator Mapping Relationship
        Map<String, String> name2Ind = getmetricName2Indicator(indicatorGroup);

        // Obtain indicator group Indicator—Unit Mapping Relationship
        Map<String, UnitConfig> ind2Unit = getIndicator2UnitConfig(indicatorGroup);

        // to create a new file or close the original data file
        boolean isNewFile = true;
        // Counters and paths work as in the CSV path: numbering and row counts run across all
        // events of the call.
        int csvNum = 0;
        long currentNum = 0L;
        long maxCsvNum = ConfigMgr.getInstance()
            .getTextConfig()
            .getMaxRecordPerFile();
        BufferedReader bufferedReader = null;
        String line = null;
        String hfsPath = EMPTY_CHARACTER;
        String loPath = EMPTY_CHARACTER;
        CsvFileWriteHandle csvWriter = null;
        GenFilePathConf conf = new GenFilePathConf(timeId, period, indicatorGroup.getId(), enableIndependentPath);
        for (FileEvent fileEvent : fileEvents) {
            try {
                bufferedReader = new BufferedReader(new InputStreamReader(fileEvent.getIs(), getTextCodeFormat()));
                // Reading stops at the end of the stream or at the first empty line, so lines
                // after a blank line in the same stream are not read.
                for (line = bufferedReader.readLine(); !StringUtils.isEmpty(line); line = bufferedReader.readLine()) {
                    // to create a new document
                    if (isNewFile) {
                        csvNum++;
                        hfsPath = ExportUtil.getFilePath(getHFSRoot(), conf, csvNum);
                        loPath = ExportUtil.getFilePath(getLocalRoot(), conf, csvNum);
                        mkParentDir(new File(loPath));
                        csvWriter = new CsvFileWriteHandle(loPath, false);

                        // get the collection Time
                        long timeIdFromHdfs = getTimeFromJsonData(line, name2Ind, timeId);

                        // writeCsvHeader
                        List<String> headers = name2Ind.keySet()
                            .stream()
                            .collect(Collectors.toList());
                        // The summary time comes from the first record of each output file via
                        // getTimeFromJsonData, which parses that line a second time.
                        writeCsvHeader(timeIdFromHdfs, indicatorGroup, headers, csvWriter);
                        isNewFile = false;
                    }

                    // Each line must hold one JSON object; fastjson parses it into a string-keyed
                    // map through the JsonReference type token, and a malformed line throws,
                    // ending the export with false.
                    @SuppressWarnings("unchecked") Map<String, Object> jsonObject = (Map<String, Object>) JSON
                        .parseObject(line, new JsonReference().getType());

                    // filter data from HDFS
                    List<Object> elementsData = filterJsonDataFromHdfs(jsonObject, period, timeId, name2Ind, ind2Unit);
                    if (csvWriter != null) {
                        csvWriter.putLine(elementsData);
                    }

                    currentNum++;
                    // Same split rule as the CSV path: with maxCsvNum 500, record 500 closes and
                    // pushes file 1, and record 501 opens file 2.
                    isNewFile = currentNum % maxCsvNum == 0;

                    if (isNewFile) {
                        // close current csv file
                        closeCsvWriter(csvWriter);

                        // write the record count of the full file
                        modifyRecodes(maxCsvNum, loPath);

                        // upload the full CSV file to HFS
                        pushFiles2Hfs(loPath, hfsPath, enableIndependentPath);
                    }
                }
            } finally {
                // Closing the reader closes this event's stream, while the writer stays open
                // across events.
                IOUtils.close(bufferedReader);
            }
        }
        // close csv writer
        closeCsvWriter(csvWriter);

        // push file to HFS
        pushLastFileToHfs(currentNum, maxCsvNum, hfsPath, loPath, enableIndependentPath);
        return true;
    }

    /**
     * Called only for full files, so the count passed is maxCsvNum. Nothing is written when record
     * counting is disabled; writeCsvHeader checks the same flag, so the placeholder cell is absent
     * then too.
     */
    private static void modifyRecodes(long maxCsvNum, String localPath) {
        if (ConfigMgr.getInstance()
            .isEnableNumberOfDataRecords()) {
            FileUtil.getInstance()
                .writeFileRowNumber(localPath, maxCsvNum);
        }
    }

    /**
     * Scans columns in order and stops at the first decisive one: a present column whose indicator
     * key is time_id gives that value, and an absent column named CollectionTime gives the passed
     * timeId. If neither occurs, 0 is returned.
     */
    private static long getTimeFromJsonData(String line, Map<String, String> metricName2IndicatorMap, long timeId) {
        Map<String, Object> data = JSON.parseObject(line, new JsonReference().getType());
        long timeIdFromHdfs = 0L;
        for (Map.Entry<String, String> entry : metricName2IndicatorMap.entrySet()) {
            if (data.containsKey(entry.getValue())) {
                if (TIME_ID.equalsIgnoreCase(entry.getValue())) {
                    timeIdFromHdfs = Long.parseLong(String.valueOf(data.get(entry.getValue())));
                    break;
                }
            } else {
                if (COLLECTION_TIME.equalsIgnoreCase(entry.getKey())) {
                    timeIdFromHdfs = timeId;
                    break;
                }
            }
        }
        return timeIdFromHdfs;
    }

    /**
     * Type token whose getType yields Map<String, Object> from its generic superclass, letting
     * fastjson's parseObject build a string-keyed map.
     */
    static class JsonReference extends TypeReference<Map<String, Object>> {
    }

    /**
     * push file to hfs
     *
     * @param localPath local path
     * @param hfsPath hfs path
     * @throws IOException IOException
     */
    public static void pushFiles2Hfs(String localPath, String hfsPath, boolean isNeedZip)
        throws IOException {

        LOGGER.warn("[ExportHandle] start to push File to HFS");
        String newLocalPath = localPath;
        String newHfsPath = hfsPath;
        // Compression is chosen by the global CSV zip setting or by the caller's flag, which both
        // export paths fill with enableIndependentPath. The gzip copy is written beside the
        // original, and both paths gain the suffix, e.g. a.csv becomes a.csv.gz locally and on
        // HFS.
        if (ConfigMgr.getInstance()
            .getTextConfig()
            .isCsvZip() || isNeedZip) {
            LOGGER.warn("isGzip set to true, so need compress file.");
            FileUtil.getInstance()
                .zipFile(newLocalPath.concat(COMPRESS_DEFAULT), new File(newLocalPath));

            LOGGER.warn("pushing a CSV File to the hfs[{}]", newHfsPath.concat(COMPRESS_DEFAULT));

            newLocalPath = newLocalPath.concat(COMPRESS_DEFAULT);
            newHfsPath = newHfsPath.concat(COMPRESS_DEFAULT);
        }
        File localFile = new File(newLocalPath);
        HFSFile hfsFile = new HFSFile(newHfsPath);
        // The HFS parent directory is created before the output stream to the file is opened.
        mkParentDir(hfsFile);
        InputStream is = null;
        HFSFileOutputStream os = null;
        try {
            is = Files.newInputStream(Paths.get(newLocalPath));
            os = new HFSFileOutputStream(hfsFile);

            // hfs file permission
            boolean isPosix = FileSystems.getDefault()
                .supportedFileAttributeViews()
                .contains("posix");
            LOGGER.warn("isPosix is {}", isPosix);
            // When the default file system supports POSIX attributes, the HFS file is set to owner
            // read-write and group read before any data is copied.
            if (isPosix) {
                Set<PosixFilePermission> permissions = PosixFilePermissions.fromString("rw-r-----");
                Files.setPosixFilePermissions(hfsFile.toPath(), permissions);
            }
            // Both streams are closed in finally whether or not the copy succeeds; the local file
            // and any .gz copy are left for checkAndClearFile to remove once they are older than
            // ten minutes.
            copy(is, os);
            LOGGER.warn("push file is success.");
        } finally {
            if (is != null) {
                IOUtils.close(is);
            }
            if (os != null) {
                IOUtils.close(os);
            }
            LOGGER.warn("[ExportHandle] push {} to HFS {} success", localFile.getCanonicalPath(),
                hfsFile.getCanonicalFile());
        }
    }

    /**
     * Copies in 4 MiB chunks until read returns -1, writing only the bytes each read returned;
     * flushing and closing both streams is left to the caller.
     */
    private static void copy(InputStream is, OutputStream os)
        throws IOException {
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int input = is.read(buffer);
        while (input != -1) {
            os.write(buffer, 0, input);
            input = is.read(buffer);
        }
    }

    /**
     * Resolves the parent to a canonical, normalized path before creating it. Creation outcomes
     * are only logged, not thrown, so a directory that could not be made shows up when the file is
     * opened afterwards.
     */
    private static void mkParentDir(File file)
        throws IOException {
        File parentFile = file.getParentFile();
        if (parentFile != null && Paths.get(parentFile.getCanonicalPath())
            .normalize()
            .toFile()
            .mkdirs()) {
            if (!parentFile.mkdirs()) {
                LOGGER.error("make the parent dir {} in HFS failed.", file.getCanonicalPath());
            }
        } else {
            LOGGER.warn("make the parent dir {} failed.", file.getCanonicalPath());
        }
    }

    /**
     * close CSV Writer
     *
     * @param csvWriter csvWriter
     */
    static void closeCsvWriter(CsvFileWriteHandle csvWriter) {
        if (csvWriter != null) {
            csvWriter.close();
        }
    }

    /**
     * clear temporary file timely
     *
     * @param period granularity
     */
    private static void checkAndClearFile(int period) {
        LOGGER.warn("[checkAndClearFile] start to check and clear Historical File");
        String localFilePath = ConfigMgr.getInstance()
            .getExportConfig()
            .getTemporaryFolder();
        // FileUtils.getFile only builds a File object from the configured path; existence is
        // checked later by the directory test in clearLocalFile.
        File localFile = FileUtils.getFile(localFilePath);
        try {
            // compareAndSet lets one thread sweep at a time; a thread that finds the flag already
            // set skips the sweep rather than waiting, and the flag is cleared after
            // clearLocalFile returns.
            if (IS_CLEAR.compareAndSet(false, true)) {
                if (localFile != null) {
                    // The period argument is only logged; file age alone decides what is removed.
                    clearLocalFile(System.currentTimeMillis(), localFile, period);
                }
                IS_CLEAR.set(false);
            }
        } catch (IOException e) {
            LOGGER.error("[checkAndClearFile] clear Historical File failed");
        }
        LOGGER.warn("[checkAndClearFile] finish to check and clear Historical File");
    }

    /**
     * Recursively walks the temporary folder. Plain files last modified more than
     * FILE_EXPIRE_PERIOD ago are deleted, and other entries are visited again, which descends into
     * directories and only logs for unexpired files.
     */
    private static void clearLocalFile(Long currentTimeMillis, File localFile, int period)
        throws IOException {

        if (localFile.isDirectory()) {
            File[] localHistoryFiles = localFile.listFiles();
            // listFiles returns null on an I/O error or an unreadable directory, which ends this
            // branch without deleting anything.
            if (localHistoryFiles == null) {
                return;
            }
            // A directory already empty when visited is deleted, the configured root included; one
            // emptied during this same pass stays until the next sweep.
            if (localHistoryFiles.length <= 0) {
                boolean isDelete = localFile.delete();
                if (!isDelete) {
                    LOGGER.error("Failed to delete the local file.");
                }
            }
            for (File localHistoryFile : localHistoryFiles) {
                if (!localHistoryFile.isDirectory()
                    && (currentTimeMillis - localHistoryFile.lastModified()) > FILE_EXPIRE_PERIOD) {
                    File historicalFile = FileUtils.getFile(localHistoryFile.getCanonicalPath());
                    if (historicalFile != null && historicalFile.exists()) {
                        LOGGER.warn("[checkAndClearFile] Local historical file is out of time success,fileName is {}",
                            historicalFile.getName());
                        boolean isDelete = historicalFile.delete();
                        // A failed delete is only logged as false; the walk continues with the
                        // next entry.
                        LOGGER.warn("delete the history file is {}", isDelete);
                    }
                } else {
                    clearLocalFile(currentTimeMillis, localHistoryFile, period);
                }
            }
        } else {
            // Reached for plain files that are not expired, and for a configured root that is not
            // a directory.
            LOGGER.warn("[checkAndClearFile] Local File Path is not Expired , period = {}", period);
        }

    }
}
