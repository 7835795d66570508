/*
 * Reads a downloaded CSV performance file, turns each data row into a map of indicator values
 * keyed for ODAE, and sends the batch to a topic chosen by the file's indicator group. run() first
 * derives a PerfFileSpec from the file name. It then reads all CSV records, takes the second
 * record as column names, and passes each later row through buildOdaeData(). Indicator keys from
 * the group are mapped to CSV column names through a properties file loaded once when the class
 * initialises, so every task shares that lookup table.
 */
package com.misara.srv.syncoindi.tasks;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.util.PathUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.selfcollect.producer.OdaeProducerProxy;
import com.misara.srv.syncoindi.model.PerfFileSpec;
import com.misara.srv.syncoindi.utils.PmsTextUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;
import org.apache.commons.lang3.StringUtils;

public class ParseTextAndReportTask implements Runnable {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(ParseTextAndReportTask.class);

    private static final String TOPIC_PREFIX = "topic_collect_u2kpms_";

    private static final int READ_BATCH_SIZE = 100;

    private static final int COMMON_PROP_NUM = 3;

    private static final int SECONDS_IN_MINITE = 60;
    private static final int INDEX_LINE = 2;
    private static final String RES_ID_COLUMN_NAME = "ResourceID";

    /**
     * Maps indicator keys to the column names used in the CSV header; it is filled once by the
     * static block below and only read afterwards.
     */
    private static final Properties INDICATOR_NAMES = new Properties();

    static {
        String configFilePath = StringUtils.join(Arrays.asList(SysEnvironment.getAppRoot(),
                "pub", "i18n", DefaultEnvUtil.getOssLang(), "controller_indicator.properties"), File.separator);

        configFilePath = PathUtil.checkFilePath(configFilePath);
        // If loading fails, the error is logged and the table stays empty. Every indicator lookup
        // in buildOdaeData() then finds no column name and yields a null value, instead of
        // stopping the class.
        try (InputStream inputStream = Files.newInputStream(Paths.get(configFilePath))){
            INDICATOR_NAMES.load(inputStream);
        } catch (IOException e) {
            LOGGER.error("failed to load controller indicator properties, IOException");
        }
    }

    private final String filePath;

    public ParseTextAndReportTask(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // Takes the text after the last separator; with no separator lastIndexOf gives -1, so the
        // whole path is used as the name.
        String fileName = filePath.substring(filePath.lastIndexOf(File.separator) + 1);

        LOGGER.info("[TextPerfAccess]begin to parse {}", fileName);

        //解析生成的性能文件
        PerfFileSpec perfFileSpec = parsePerfFileSpec(fileName);
        // The file name carries the indicator group, period and time, so a name that cannot be
        // parsed ends the task without opening the file.
        if (perfFileSpec == null) {
            return;
        }

        // One topic per EMS resource id, e.g. id abc gives topic_collect_u2kpms_abc.
        String oadeTopicName = TOPIC_PREFIX + perfFileSpec.getIndicatorGroup().getEmsResourceId();
        try (InputStream inputStream = Files.newInputStream(Paths.get(filePath));
             InputStreamReader streamReader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
             CSVParser csvMapReader = new CSVParser(streamReader, CSVFormat.DEFAULT)) {
            // All records are loaded at once; READ_BATCH_SIZE only sizes the initial list and does
            // not split the send.
            List<CSVRecord> csvRecords = csvMapReader.getRecords();
            LOGGER.warn("[ParseTextAndReportTask]:csvRecords size is {}",csvRecords.size());

            // At least two records are needed because the first is skipped and the second holds
            // the column names; a file with exactly two records still sends an empty list.
            if (csvRecords.size() < 2) {
                LOGGER.error("[ParseTextAndReportTask]:csv {} format error ",fileName);
                return;
            } else {
                CSVRecord csvRecord;
                List<String> headers = new ArrayList<>();//保存结构体名称
                List<Map<String, Object>> datas = new ArrayList<>(READ_BATCH_SIZE);
                Map<String, String> lineMap; //保存一组结构体名称到value的映射的的集合
                // The header row is not passed to buildOdaeData, so the output holds one entry
                // per record from index 2 on; e.g. 5 records give 3 entries.
                for ( int head = 1;head < csvRecords.size(); head++) {
                    csvRecord = csvRecords.get(head);
                    lineMap = new HashMap<>();
                    for (int i = 0; i < csvRecord.size(); i++) {//第一行获取每个property名
                        if (head == 1) {
                            Iterator<String> it = csvRecord.iterator();
                            while(it.hasNext()){
                                headers.add(it.next());
                            }
                        } else{
                            // Column i of a data row is keyed by the i-th header name, so values
                            // are matched to headers by position.
                            lineMap.put(headers.get(i), csvRecord.get(i));//保存property名以及对应的value,即指标值。
                        }
                    }
                    LOGGER.info("[ParseTextAndReportTask]:perfFileSpec are {}",JsonUtil.toJson(perfFileSpec));
                    LOGGER.info("[ParseTextAndReportTask]:lineMap are {}",JsonUtil.toJson(lineMap));
                    if (head > 1) {
                        datas.add(buildOdaeData(perfFileSpec, lineMap));//构造保存value的集合;
                    }
                }

                LOGGER.info("[ParseTextAndReportTask]:oadeTopicName are {}",JsonUtil.toJson(datas));

                LOGGER.warn("[ParseTextAndReportTask]:oadeTopicName is {}",oadeTopicName);
                reportToODAE(oadeTopicName, datas);
            }
        } catch (IOException e) {
            LOGGER.error("[TextPerfAccess]open file {} error", fileName);
        }

        // Reached after a send and after an IOException, but not after the early return for a
        // short file.
        LOGGER.info("[TextPerfAccess]parseAndReport {} finished", fileName);
    }

    /**
     * 生成上报数据
     */
    private Map<String, Object> buildOdaeData(PerfFileSpec perfFileSpec, Map<String, String> nameValuePairs) {
        // Builds one ODAE record from three common fields plus one entry per indicator in the
        // group, hence the capacity of size + COMMON_PROP_NUM.
        Map<String, String> indiNameIdMap = perfFileSpec.getIndicatorGroup().getIndiNameIdMap();
        Map<String, Object> odaeData = new HashMap<>(indiNameIdMap.size() + COMMON_PROP_NUM);
        odaeData.put("time_id", perfFileSpec.getTimeId());
        // The period is sent in seconds, e.g. a 15-minute period becomes 900.
        odaeData.put("period", perfFileSpec.getPeriodMinute() * SECONDS_IN_MINITE);
        odaeData.put("res_ins_id", getResourceID(nameValuePairs));

        String resSpec = perfFileSpec.getIndicatorGroup().getEmsResourceId(); //resourceSpecId
        String indicatorName;
        String indicatorId;
        String indicatorValue;
        for (Map.Entry<String, String> nameIdPair: indiNameIdMap.entrySet()) {
            //根据指标key从properties中获取csv文件中的指标名称
            indicatorName = INDICATOR_NAMES.getProperty(nameIdPair.getKey());
            indicatorId = nameIdPair.getValue();
            indicatorValue = nameValuePairs.get(indicatorName);
            // The key combines resource spec and indicator id, e.g. spec abc and id 7 give
            // rabc_i7. An indicator whose column is absent from the row is still added, with a
            // null value.
            odaeData.put("r" + resSpec + "_i" + indicatorId, indicatorValue);
        }
        return odaeData;
    }

    /**
     * 获取网元id
     * ResourceID字段需要去除首尾双引号，否则OADE拿到的ins_Id是带双引号的
     */
    private String getResourceID(Map<String, String> nameValuePairs) {
        // Only one pair of surrounding quotes is removed, e.g. the value "abc" including its
        // quotes becomes abc, while abc without quotes is returned unchanged. A row without a
        // ResourceID column yields null.
        String resourceID = nameValuePairs.get(RES_ID_COLUMN_NAME);
        if (resourceID != null && resourceID.startsWith("\"") && resourceID.endsWith("\"")) {
            resourceID = resourceID.substring(1, resourceID.length() - 1);
        }
        return resourceID;
    }

    /**
     * Returns true once send() completes without a ServiceException, and false after logging one.
     */
    private boolean reportToODAE(String oadeTopicName, List<Map<String, Object>> datas) {
        try {
            OdaeProducerProxy.getStreamProducer().send(oadeTopicName, datas);

            return true;
        } catch (ServiceException e) {
            LOGGER.warn("[TextPerfAccess]send to odae error", e);
        }

        return false;
    }

    /**
     * A ServiceException from PmsTextUtil is logged and mapped to null, which run() treats as a
     * signal to stop.
     */
    protected PerfFileSpec parsePerfFileSpec(String fileName) {
        try {
            return PmsTextUtil.parseFileName(fileName);
        } catch (ServiceException e) {
            LOGGER.error("[TextPerfAccess]parsePerfFileSpec error", e);
        }

        return null;
    }

}
