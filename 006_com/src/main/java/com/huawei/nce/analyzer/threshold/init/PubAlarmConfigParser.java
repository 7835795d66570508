/*
 * Downloads this service's published configuration files from the deploy agent's pub-files REST
 * endpoint and turns them into in-memory lookups and database threshold rows. initConfig asks for
 * the file list on port 32040 and retries every 15 seconds until one attempt succeeds. parseConfig
 * then fetches each listed file by its etag, on the port named in that list, and passes the
 * content to importers chosen by file name. The indicator file becomes per-severity
 * ThresholdEntity rows merged into the database, followed by refreshes of periods, linkage and
 * new-model rules; topic and URL files only replace the fields read by getAlertTopics and
 * getResUrl.
 */
package com.huawei.nce.analyzer.threshold.init;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.huawei.baize.resource.exception.BaizeResourceException;
import com.huawei.baize.resource.json.JsonMapperUtils;
import com.huawei.baize.resource.json.JsonParseUtils;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.host.Settings;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.nce.analyzer.threshold.db.ResIndicatorMapper;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyAdaptMapper;
import com.huawei.nce.analyzer.threshold.db.ThresholdPolicyMapper;
import com.huawei.nce.analyzer.threshold.init.task.DefaultThresholdAdapter;
import com.huawei.nce.analyzer.threshold.model.AlarmResIndicator;
import com.huawei.nce.analyzer.threshold.model.IndicatorInitInfo;
import com.huawei.nce.analyzer.threshold.model.NewModeTopic;
import com.huawei.nce.analyzer.threshold.model.ThresholdPolicyInfo;
import com.huawei.nce.analyzer.threshold.task.NewModelThresholdRule;
import com.huawei.nce.analyzer.utils.LinkageUtil;
import com.misara.srv.alarm.generator.service.AlarmGeneratorSrv;
import com.misara.srv.alarm.threshold.db.model.ThresholdEntity;
import com.misara.srv.alarm.threshold.service.impl.ThresholdService;
import com.misara.srv.alarm.threshold.task.model.AlarmInfoModel;
import com.misara.srv.alarm.util.DBMapperProxy;
import com.misara.srv.alarm.util.StrUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.util.StringUtils;

public class PubAlarmConfigParser {

    private static final Logger LOGGER = OssLogFactory.getLogger(PubAlarmConfigParser.class);
    private static final String GET_PUB_FILE_CONTENT = "/rest/plat/deploy-agent/v1/pub-files";

    /**
     * Scheme and host of the deploy agent (setting deploy.agent.host); empty: the REST host of the settings.
     */
    private static final String DEPLOY_AGENT_HOST = Settings.get("deploy.agent.host", "https://127.0.0.1");

    /**
     * Eager single instance; all configuration state below lives on it, so every caller of
     * getInstance shares one copy.
     */
    private static final PubAlarmConfigParser INSTANCE = new PubAlarmConfigParser();

    /**
     * 预阈值的阈值类型是2
     */
    private static final int PRE_THRESHOLD_TYPE = 2;

    /**
     * Content of the last alarm_res_indicator.json that parsed; each load replaces the whole list,
     * and a parse failure keeps the previous one.
     */
    private List<AlarmResIndicator> alarmResIndicatorList = new ArrayList<>();

    /**
     * Topic groups from res_topic.json, read by getAlertTopics; empty until that file loads.
     */
    private List<NewModeTopic> newModelTopics = new ArrayList<>();

    /**
     * Rows of alarm_info.json, merged into the database as a whole by loadAlarmInfo.
     */
    private List<AlarmInfoModel> newAlarmInfoModels = new ArrayList<>();
    /**
     * 资源类型和资源URL Map
     */
    private Map<String, Object> resUrl = new HashMap<>();
    /**
     * 默认的告警阈值等级，固定为1~5
     */
    private final List<Integer> defaultAlarmThreshold = Arrays.asList(1, 2, 3, 4, 5);

    /**
     * 设置默认的预阈值，表明预阈值等级
     */
    private final List<Integer> defaultPreAlarmThreshold = Arrays.asList(7, 8, 9);

    /**
     * keyPeriod的key是resourceTypeId_indicatorId
     * value是支持的周期
     */
    private final Map<String, Set<String>> keyPeriod = new HashMap<>();

    public static PubAlarmConfigParser getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化方法，用于获取配置参数content
     */
    public void initConfig() {
        // The loop ends only when parseConfig returns; a ServiceException is logged and retried,
        // while any other exception leaves the loop and propagates to the caller.
        boolean initSuccess = false;
        int tryTimes = 0;
        while (!initSuccess) {
            try {
                // The wait comes before every attempt, including the first, so the first request
                // goes out no sooner than 15 seconds after the call.
                TimeUnit.SECONDS.sleep(15);
            } catch (InterruptedException e) {
                // An interrupt is only logged, and the attempt still goes ahead.
                LOGGER.error("init alarm config sleep error {}", e);
            }
            try {
                // 拉取config文件
                LOGGER.warn("getAllPubMessage --- start --- tryTime {}", tryTimes);
                tryTimes = tryTimes + 1;
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("project-name", "NCE");
                paramMap.put("stage-name", "Product");
                paramMap.put("service-name", "PerfAlarmMgmtService");
                paramMap.put("process-type", "perfalarmmgmtservice");
                RestfulParametes restfulParametes = new RestfulParametes();
                restfulParametes.setParamMap(paramMap);
                // The list request always goes to port 32040; the files themselves are later
                // fetched on the port that the list returns.
                String url = getPubFileUrl("32040");
                RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
                // A null response or empty body is rejected before the status is checked, so the
                // status-based message below only appears for non-empty bodies.
                if (response == null || StringUtils.isEmpty(response.getResponseContent())) {
                    throw new ServiceException("get pub file content is empty");
                }

                String content = Optional.of(response)
                        .filter(result -> result.getStatus() == 200)
                        .map(RestfulResponse::getResponseContent)
                        .orElseThrow(() -> new ServiceException("get all pub file content failed, HTTP Status:" + response.getStatus()));
                LOGGER.warn("getAllPubMessage --- response content:{}", content);
                //解析pubFiles
                parseConfig(content);
                // Reached once every listed file has been handled; a file that is skipped, or
                // whose import only logs an error, does not make the attempt fail.
                initSuccess = true;
            } catch (ServiceException e) {
                LOGGER.error("get all pub file content failed:{}", e);
            }
        }
    }

    /**
     * 解析配置文件
     *
     * @param pubChange 拉取的配置文件
     */
    public void parseConfig(String pubChange) {
        LOGGER.warn("start parse pub content");

        //解析配置文件信息
        JSONObject fileListJson = JSONObject.parseObject(pubChange);

        // The list is read as a JSON object holding a port and a files entry, which is itself a
        // JSON object mapping each file name to its etag.
        String port = fileListJson.getString("port");

        JSONObject files = JSONObject.parseObject(fileListJson.getString("files"));

        //依次加载各个配置文件
        for (String fileName : files.keySet()) {
            String fileTag = files.getString(fileName);

            // An empty etag skips the file; a failed fetch also yields empty content and is
            // skipped, so one bad file does not stop the others.
            if (fileTag.isEmpty()) {
                LOGGER.warn("{} this file tag is empty, maybe had deleted, ignore it", fileName);
                continue;
            }

            String fileContent = getPubFileContent(fileTag, port);
            if (fileContent.isEmpty()) {
                LOGGER.warn("{} content is empty, ignore it", fileName);
                continue;
            }
            // Files are handled in the key order of the files object, so this code does not fix
            // the order in which importers run across files.
            importConfig(fileName, fileContent);
        }
    }

    /**
     * Each importer checks the name itself with contains and ignores files that are not its own,
     * so any name containing a known file name, such as one with a path prefix, counts as that
     * file.
     */
    private void importConfig(String fileName, String fileContent) {
        LOGGER.warn("currnet load file {}", fileName);
        //指标配置文件导入数据
        importResIndicator(fileName, fileContent);

        //topic配置文件导入数据
        importResTopic(fileName, fileContent);

        //alarm info文件导入数据
        importAlarmInfo(fileName, fileContent);

        //resUrl文件导入数据
        importResUrl(fileName, fileContent);
    }

    private void importResUrl(String fileName, String fileContent) {
        if (fileName.contains("res_url.json")) {
            try {
                // The whole map is replaced by this file's content; if parsing fails, the previous
                // map stays in use.
                resUrl = JsonMapperUtils.toJsonObject(fileContent);
            } catch (BaizeResourceException e) {
                LOGGER.error("load {} error {}", fileName, e);
            }
        }
    }

    private void importAlarmInfo(String fileName, String fileContent) {
        if (fileName.contains("alarm_info.json")) {
            try {
                // The list is replaced before the merge; a parse failure skips the database step
                // and keeps the old list, while a SQL failure is only logged.
                newAlarmInfoModels = JsonParseUtils.parseArray(fileContent, AlarmInfoModel.class);
                try {
                    loadAlarmInfo();
                } catch (SQLException e) {
                    LOGGER.error("parse alarm info and merge into db failed {}", e);
                }
            } catch (BaizeResourceException e) {
                LOGGER.error("load {} error {}", fileName, e);
            }
        }
    }

    private void importResTopic(String fileName, String fileContent) {
        if (fileName.contains("res_topic.json")) {
            try {
                newModelTopics = JsonParseUtils.parseArray(fileContent, NewModeTopic.class);
            } catch (BaizeResourceException e) {
                LOGGER.error("load file {} error {}", fileName, e);
            }
        }
    }

    private void importResIndicator(String fileName, String fileContent) {
        if (fileName.contains("alarm_res_indicator.json")) {
            try {
                alarmResIndicatorList = JsonParseUtils.parseArray(fileContent, AlarmResIndicator.class);
            } catch (BaizeResourceException e) {
                LOGGER.error("load file {} error {}", fileName, e);
                // Returning here keeps the previous list and skips every database and refresh step
                // below.
                return;
            }

            try {
                // These steps run in this order, and a SQLException stops the remaining ones; all
                // of them run again on every load of the indicator file, not only the first.
                loadAlarmResInd();
                //更新ResInd的Period
                AlarmGeneratorSrv.updateThresholdPeriodCfgMap(keyPeriod);
                //更新联动阈值配置
                updateLinkage();

                //执行新模型阈值规则初始化
                NewModelThresholdRule newModelThresholdRule = new NewModelThresholdRule();
                newModelThresholdRule.doInitTask();

            } catch (SQLException e) {
                LOGGER.error("parse alarm config and merge into db failed {}", e);
            }
        }
    }

    /**
     * keyPeriod is never cleared here, so keys from an earlier load stay until the same key is
     * written again.
     */
    private void loadAlarmResInd() throws SQLException {
        LOGGER.warn("[alarm-res] start load alarm_res_indicator to db");
        //阈值数据
        List<ThresholdEntity> thresholds = new LinkedList<>();
        //当前配置文件中的数据
        Set<String> currentData = new HashSet<>();
        //拼装阈值和周期数据
        for (AlarmResIndicator alarmResIndicator : alarmResIndicatorList) {
            String resType = alarmResIndicator.getResType();
            List<IndicatorInitInfo> indicatorInfoList = alarmResIndicator.getIndicatorInitInfoList();
            for (IndicatorInitInfo indicatorInfo : indicatorInfoList) {
                //设置周期数据
                keyPeriod.put(StrUtil.joinStr(resType, indicatorInfo.getIndicatorName()), indicatorInfo.getPeriods());

                List<IndicatorInitInfo.ThresholdData> thresholdDataList = indicatorInfo.getThresholdDataList();

                // Each indicator starts from the full default severity set, 1 to 5, or 7 to 9 when
                // its threshold type is 2; configured severities are removed below, and whatever
                // remains is filled in afterwards.
                List<Integer> severityList = new ArrayList<>(defaultAlarmThreshold);
                if (indicatorInfo.getThresholdType() == PRE_THRESHOLD_TYPE) {
                    severityList = new ArrayList<>(defaultPreAlarmThreshold);
                }

                //设置阈值数据
                for (IndicatorInitInfo.ThresholdData thresholdData : thresholdDataList) {
                    ThresholdEntity thresholdEntity = new ThresholdEntity();
                    thresholdEntity.setResourceTypeId(resType);
                    thresholdEntity.setIndicatorId(indicatorInfo.getIndicatorName());
                    thresholdEntity.setCompareLogic(indicatorInfo.getCompareLogic());
                    thresholdEntity.setSeverity(thresholdData.getSeverity());
                    thresholdEntity.setRaiseValue(thresholdData.getValue());
                    // The configured value serves as both the raise value and the clear value.
                    thresholdEntity.setClearValue(thresholdData.getValue());
                    thresholdEntity.setTriggerType(indicatorInfo.getTriggerType());
                    thresholdEntity.setWindow(getWindowByTrigger(indicatorInfo.getTriggerType()));
                    thresholds.add(thresholdEntity);
                    //已经存在，则删除
                    severityList.remove(Integer.valueOf(thresholdData.getSeverity()));
                    // Resource type, indicator name and compare logic joined by underscores, so
                    // all severities of one indicator share one entry in the set.
                    currentData.add(String.format(Locale.ENGLISH, "%s_%s_%s",
                            resType, indicatorInfo.getIndicatorName(),
                            indicatorInfo.getCompareLogic()));
                }

                //如果剩余的列表不为空，则表示新增
                for (int severity : severityList) {
                    // Rows for missing severities carry no raise or clear value, only the
                    // identifying fields, trigger type and window.
                    ThresholdEntity thresholdEntity = new ThresholdEntity();
                    thresholdEntity.setResourceTypeId(resType);
                    thresholdEntity.setIndicatorId(indicatorInfo.getIndicatorName());
                    thresholdEntity.setCompareLogic(indicatorInfo.getCompareLogic());
                    thresholdEntity.setSeverity(severity);
                    thresholdEntity.setTriggerType(indicatorInfo.getTriggerType());
                    thresholdEntity.setWindow(getWindowByTrigger(indicatorInfo.getTriggerType()));
                    thresholds.add(thresholdEntity);

                    currentData.add(String.format(Locale.ENGLISH, "%s_%s_%s",
                            resType, indicatorInfo.getIndicatorName(),
                            indicatorInfo.getCompareLogic()));
                }
            }
        }
        LOGGER.warn("[alarm-res] read data end, start adjust db data");
        // Only the rows and keys collected above reach the database; an empty indicator list sends
        // empty collections.
        adjustData(thresholds, currentData);
        LOGGER.warn("[alarm-res] end load alarm_res_indicator to db");
    }

    private String getWindowByTrigger(int triggerType) {
        // 触发类型为1时窗口为"0"，否则为"1"
        return triggerType == 1 ? "0" : "1";
    }

    /**
     * Synchronized on the shared instance, so two loads cannot interleave their database merges.
     */
    private synchronized void adjustData(List<ThresholdEntity> thresholds,
                                         Set<String> currentData) throws SQLException {
        ResIndicatorMapper resIndicatorMapper = DBMapperProxy.getInstance()
                .getSilenceMapper(ResIndicatorMapper.class);

        //插入缺失阈值、更新已有阈值
        resIndicatorMapper.insertNewModelThresholds(thresholds);
        resIndicatorMapper.updateNewModelThresholds(thresholds);

        //删除无用的阈值配置
        resIndicatorMapper.deleteUnusedThresholdsFromIndicator(currentData);
        resIndicatorMapper.deleteUnusedThresholdsFromPolicy(currentData);
        LOGGER.warn("[alarm-res] merge indicator to db");

        //把资源类型的阈值默认配置加入到policy中去
        ThresholdPolicyAdaptMapper thresholdPolicyAdaptMapper = DBMapperProxy.getInstance()
                .getSilenceMapper(ThresholdPolicyAdaptMapper.class);
        int resKind = 2;
        DefaultThresholdAdapter defaultThresholdAdapter = new DefaultThresholdAdapter(resKind);
        defaultThresholdAdapter.defaultThresholdPolicyAdapt(thresholdPolicyAdaptMapper);
        defaultThresholdAdapter.defaultNewIndicatorAdapt(thresholdPolicyAdaptMapper);
        LOGGER.warn("[alarm-res] translate to templateInfo");
        new ThresholdService().updateDefaultThresholdEntities();
    }

    private void loadAlarmInfo() throws SQLException {
        LOGGER.warn("start load alarm_info to db");
        ResIndicatorMapper resIndicatorMapper = DBMapperProxy.getInstance().
                getSilenceMapper(ResIndicatorMapper.class);
        // The whole parsed list goes to the database in one call.
        resIndicatorMapper.mergeResourceAlarms(newAlarmInfoModels);
        LOGGER.warn("end load alarm_info to db");
    }

    private String getPubFileContent(String fileTag, String port) {
        //组装URL获取配置文件内容
        try {
            LOGGER.info("get pub file content start");
            RestfulParametes restfulParametes = new RestfulParametes();
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("file-etag", fileTag);
            restfulParametes.setParamMap(paramMap);
            // Same address scheme as the list request, but with the port taken from the list
            // response.
            String pubUrl = getPubFileUrl(port);
            RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful()).get(pubUrl, restfulParametes);

            if (response == null || StringUtils.isEmpty(response.getResponseContent())) {
                throw new ServiceException("get pub file content is empty");
            }

            return Optional.of(response)
                    .filter(result -> result.getStatus() == 200)
                    .map(RestfulResponse::getResponseContent)
                    .orElseThrow(() -> new ServiceException("get pub file content failed, HTTP Status:" + response.getStatus()));
        } catch (ServiceException e) {
            LOGGER.error("get pub file content failed:{}", e);
            // Failure returns an empty string, and the caller then skips that file.
            return "";
        }
    }

    /**
     * The pub file address of the deploy agent at a port, or the path on the REST host when no agent host is set.
     *
     * @param port port of the deploy agent
     * @return pub file url
     */
    private static String getPubFileUrl(String port) {
        // Example: host h and port 32040 give h:32040/rest/plat/deploy-agent/v1/pub-files; with an
        // empty host only the path is returned, and the port is ignored.
        return DEPLOY_AGENT_HOST.isEmpty() ? GET_PUB_FILE_CONTENT : DEPLOY_AGENT_HOST + ":" + port + GET_PUB_FILE_CONTENT;
    }

    /**
     * @return 获取alert的所有topic
     */
    public List<NewModeTopic.TopicInfo> getAlertTopics() {
        // The first group whose type is exactly "alert" wins and later ones are ignored; with
        // none, or before res_topic.json loads, a new empty list is returned.
        for (NewModeTopic newModelTopic : newModelTopics) {
            if ("alert".equals(newModelTopic.getTopicType())) {
                return newModelTopic.getTopicInfos();
            }
        }
        return new ArrayList<>();
    }

    /**
     * 获取资源类型的url
     *
     * @param resType 资源类型
     * @return 资源url
     */
    public String getResUrl(String resType) {
        // String.valueOf turns a missing key into the text "null" instead of a null reference, and
        // a non-string value comes back in its toString form.
        return String.valueOf(resUrl.get(resType));
    }

    /**
     * 更新联动阈值配置
     */
    private void updateLinkage() {
        LOGGER.warn("updateLinkage------start");
        try {
            ThresholdPolicyMapper mapper = DBMapperProxy.getInstance().getSilenceMapper(ThresholdPolicyMapper.class);
            // Finds the default template for "BaseStationFlow" with "3", loads and parses its
            // stored configuration, then passes the result to LinkageUtil for the same resource
            // type.
            String templateId = mapper.selectDefaultPolicyTemplateId("BaseStationFlow", "3");
            LOGGER.warn("templateId is {}", templateId);
            ThresholdPolicyInfo policyInfo = new ThresholdPolicyInfo();
            policyInfo.setCfgContent(mapper.getCfgContntByTemplateId(templateId));
            policyInfo.parseCfgContent();
            LinkageUtil.updateLinkageByCFGContent("BaseStationFlow", policyInfo.getCfgContentInfo());
        } catch (JsonProcessingException e) {
            LOGGER.error("parse cfgcontent error : {}", e.getMessage());
        }
        LOGGER.warn("updateLinkage------end");
    }
}
