/*
 * Reads alarm entries from a language-specific XML file, turns each into an AlarmDefinition and,
 * when it carries causes or a repair action, an AlarmProbableCause, then PUTs both lists as JSON
 * to the platform fault REST service. The run path is fixed: loadFmStaticInfo parses the file into
 * almlist maps, extractAlmStInfo builds the two lists and fills the alarmNames and alarmReasonIds
 * lookups, then probable causes are registered before definitions, each retried until an HTTP 200
 * arrives. After registration the lists are cleared, but the lookups keyed by alarm id string stay
 * for getAlmNamebyId and getAlarmReasonId.
 */
package com.misara.srv.alarm.generator.service.alarm.statik;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public final class AlarmStaticInfoRegister implements Runnable {
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmStaticInfoRegister.class);

    /**
     * The OSS language is part of the path, so each language reads its own fm_StaticList.xml under
     * the application root.
     */
    private static final String PATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module/alarm/com.misara.srv.alarm/config/static_info/" + DefaultEnvUtil.getOssLang() + File.separator
            + "fm_StaticList.xml";

    private static final String GROUP_ID = "groupId";

    /**
     * Only an initial capacity; the lists grow past it as needed.
     */
    private static final int DEFAULT_ARRAY_SIZE = 10;

    /**
     * One map per alarm element, keyed by param name plus "alarmName"; it lives only between
     * parsing and extraction, which clears it.
     */
    private List<Map<String, Object>> almlist;

    private static AlarmStaticInfoRegister instance = new AlarmStaticInfoRegister();

    private List<AlarmDefinition> alarmDefinitions;

    private List<AlarmProbableCause> alarmProbableCauses;

    /**
     * Alarm id string to alarm name, filled during extraction and never cleared here, so lookups
     * keep working after registration.
     */
    private Map<String, String> alarmNames = new HashMap<String, String>();

    /**
     * Alarm id string to reason id, holding only alarms that have causes or a repair action.
     */
    private Map<String, Integer> alarmReasonIds = new HashMap<String, Integer>();

    private AlarmStaticInfoRegister() {
    }

    public static AlarmStaticInfoRegister getInstance() {
        return instance;
    }

    /**
     * Looks up by the id's string form, so 1001 matches the key "1001"; an id that was never
     * loaded gives "". almID must not be null because toString is called on it.
     */
    public String getAlmNamebyId(Integer almID) {
        if (alarmNames.containsKey(almID.toString())) {
            return alarmNames.get(almID.toString());
        }

        return "";
    }

    /**
     * Returns 0 for an alarm with no probable-cause entry.
     */
    public int getAlarmReasonId(Integer almID) {

        if (alarmReasonIds.containsKey(almID.toString())) {
            return alarmReasonIds.get(almID.toString());
        }

        return 0;
    }

    @Override
    public void run() {
        registerAlmStaticInfo();
    }

    private void registerAlmStaticInfo() {
        loadFmStaticInfo();
        // 先注册可能原因，再注册告警定义
        while (!registerAlarmProbableCause()) {
            try {
                TimeUnit.SECONDS.sleep(30);
            } catch (InterruptedException e) {
                LOGGER.warn("registerAlarmProbableCause sleep error!");
            }
        }

        // The list is emptied only after it was accepted, so a retry always resends the same
        // content.
        alarmProbableCauses.clear();

        while (!registerAlarmDefinition()) {
            try {
                TimeUnit.SECONDS.sleep(30);
            } catch (InterruptedException e) {
                LOGGER.warn("registerAlmStaticInfo sleep error!");
            }
        }

        alarmDefinitions.clear();
    }

    /**
     * 读取告警静态配置xml并提取要注册的告警参数
     */
    void loadFmStaticInfo() {
        LOGGER.info("loading config xml .");
        // A missing or unreadable file surfaces as an IOException from openInputStream and is only
        // logged.
        File file = FileUtils.getFile(PATH);
        if (null != file) {
            try (FileInputStream fin = FileUtils.openInputStream(file)) {
                SAXReader saxReader = new SAXReader();
                // DOCTYPE declarations and external entities are refused, so the parser loads
                // nothing beyond the file itself.
                saxReader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document document = saxReader.read(fin);
                Element root = document.getRootElement();
                Element alarms = root.element("alarms");
                if (null != alarms) {
                    loadAllAlms(alarms);
                } else {
                    // Without an alarms element, almlist is not rebuilt and extraction sees
                    // whatever it held before, null on the first run.
                    LOGGER.error("fm statics config is null");
                }
            } catch (IOException | SAXException | DocumentException e) {
                LOGGER.error("parse fm statics xml error");
            }
        }
        // Runs whatever the parse outcome; when nothing was loaded it produces empty lists, which
        // registration then sends as "[]".
        extractAlmStInfo();
    }

    /**
     * 从xml中加载对应的bean为map结构
     *
     * @param baseRoot 告警静态配置信息根
     */
    private void loadAllAlms(Element baseRoot) {
        if (baseRoot == null) {
            return;
        }

        List<Element> alarms = baseRoot.elements("alarm");
        // Each param's name becomes a key with its trimmed text, e.g. <param name="severity"> 2
        // </param> gives "severity" to "2"; a param named alarmName would replace the element's
        // name attribute.
        almlist = new ArrayList<Map<String, Object>>(alarms.size());
        for (Element alm : alarms) {
            Map<String, Object> almParas = new HashMap<String, Object>();
            almParas.put("alarmName", alm.attributeValue("name"));

            List<Element> almPros = alm.elements("param");
            for (Element prop : almPros) {
                almParas.put(prop.attributeValue("name"), prop.getTextTrim());
            }

            almlist.add(almParas);
        }
    }

    /**
     * 提取要注册的告警参数
     */
    @SuppressWarnings("unchecked")
    private void extractAlmStInfo() {
        // A null or empty almlist yields empty lists rather than null, so the registration calls
        // can still serialize them.
        if (CollectionUtils.isEmpty(almlist)) {
            alarmDefinitions = Collections.emptyList();
            alarmProbableCauses = Collections.emptyList();
            return;
        }
        alarmDefinitions = new ArrayList<AlarmDefinition>(DEFAULT_ARRAY_SIZE);
        alarmProbableCauses = new ArrayList<AlarmProbableCause>(DEFAULT_ARRAY_SIZE);
        Iterator<Map<String, Object>> almIt = almlist.iterator();
        while (almIt.hasNext()) {
            Map<String, Object> alm = almIt.next();
            AlarmDefinition alarmDefiniton = getAlarmDefinition(alm);
            alarmDefinitions.add(alarmDefiniton);

            // A repeated alarm id keeps the name of the later entry.
            alarmNames.put(alarmDefiniton.getAlarmId(), alarmDefiniton.getAlarmName());

            // Every alarm map needs both causes and repairAction keys, since toString is called on
            // each; an alarm is skipped only when both are empty.
            if (StringUtils.isEmpty(alm.get("causes").toString())
                    && StringUtils.isEmpty(alm.get("repairAction").toString())) {
                continue;
            }

            AlarmProbableCause alarmProbableCause = getAlarmProbableCause(alm);
            alarmProbableCauses.add(alarmProbableCause);
            alarmReasonIds.put(alarmProbableCause.getAlarmId(), alarmProbableCause.getReasonId());

        }

        almlist.clear();
    }

    private AlarmDefinition getAlarmDefinition(Map<String, Object> alm) {
        AlarmDefinition alarmDefinition = new AlarmDefinition();
        alarmDefinition.setAlarmId(alm.get("alarmId").toString());
        // Without a groupId param the alarm falls into a fixed default group; the same rule is
        // used for probable causes so both records share a group.
        if (alm.get(GROUP_ID) != null) {
            alarmDefinition.setAlarmGroupId(alm.get(GROUP_ID).toString());
        } else {
            alarmDefinition.setAlarmGroupId("268382464");
        }
        alarmDefinition.setOriginSystemType("OSS");

        // category defaults to 1; eventType and severity have no default and must hold integer
        // text, or parseInt throws.
        if (null == alm.get("category")) {
            alarmDefinition.setCategory(1);
        } else {
            alarmDefinition.setCategory(Integer.parseInt(alm.get("category").toString()));
        }
        alarmDefinition.setEventType(Integer.parseInt(alm.get("eventType").toString()));
        alarmDefinition.setAlarmGroupName((String) alm.get("groupName"));
        alarmDefinition.setAlarmName((String) alm.get("alarmName"));
        alarmDefinition.setDescription((String) alm.get("description"));
        alarmDefinition.setSeverity(Integer.parseInt(alm.get("severity").toString()));
        // Origin system type and clear category are fixed, not read from the XML.
        alarmDefinition.setClearCategory(1);

        return alarmDefinition;
    }

    private AlarmProbableCause getAlarmProbableCause(Map<String, Object> alm) {
        AlarmProbableCause alarmProbableCause = new AlarmProbableCause();
        alarmProbableCause.setAlarmId(alm.get("alarmId").toString());
        if (alm.get(GROUP_ID) != null) {
            alarmProbableCause.setAlarmGroupId(alm.get(GROUP_ID).toString());
        } else {
            alarmProbableCause.setAlarmGroupId("268382464");
        }
        alarmProbableCause.setOriginSystemType("OSS");

        // reasonId must be present and hold integer text; it is also what getAlarmReasonId later
        // returns.
        alarmProbableCause.setReasonId(Integer.parseInt(alm.get("reasonId").toString()));
        alarmProbableCause.setCauses(alm.get("causes").toString());
        alarmProbableCause.setRepairAction(alm.get("repairAction").toString());
        return alarmProbableCause;
    }

    private boolean registerAlarmDefinition() {
        try {
            LOGGER.info("registerAlarmDefinition: {}", JsonUtil.toJson(alarmDefinitions));
            // The whole list goes in one PUT, so one rejected entry makes the full batch retry.
            RestfulResponse response = send2Plat("/rest/fault/v1/alarm-definitions",
                    JsonUtil.toJson(alarmDefinitions));
            LOGGER.warn("registerAlarmDefinition : {} , result staut :{}", response.getResponseContent(), response.getStatus());
            return registerOK(response);
        } catch (ServiceException e) {
            LOGGER.error("registerAlarmDefinition error, {}", e);
            return false;
        }
    }

    private boolean registerAlarmProbableCause() {
        try {
            LOGGER.info("alarmProbableCauses: {}", JsonUtil.toJson(alarmProbableCauses));
            RestfulResponse response = send2Plat("/rest/fault/v1/alarm-reasons",
                    JsonUtil.toJson(alarmProbableCauses));
            LOGGER.warn("registerAlarmProbableCause : {} , result staut :{}", response.getResponseContent(), response.getStatus());
            return registerOK(response);
        } catch (ServiceException e) {
            LOGGER.error("registerAlarmProbableCause error, {}", e);
            return false;
        }
    }

    /**
     * Sends the JSON body by PUT with an explicit JSON content type; any ServiceException reaches
     * the caller, which counts it as a failed attempt.
     */
    private RestfulResponse send2Plat(String url, String rawData) throws ServiceException {
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.setRawData(rawData);
        restfulParametes.putHttpContextHeader("Content-Type", "application/json");
        return RestfulProxy.put(url, restfulParametes);
    }

    private boolean registerOK(RestfulResponse response) {
        // Only exactly 200 counts as success; any other status, including other 2xx codes, sends
        // the caller back into its retry loop.
        return null != response && response.getStatus() == 200;
    }
}
