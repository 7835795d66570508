/*
 * Registers a singleton alarm sender with AlarmProxy and forwards incoming alarm batches to third
 * systems. registerWithProxy registers one server-level subscription ("S", 1) plus one ("C", id)
 * subscription per user id read from the database. mindBusiness hands every key to proactive
 * maintenance, then keeps only the keys that pass the same ("S", "1") criteria given to
 * fillFilter. Each kept key is turned into a ForwardingMsg from the alarm's proxy data and queued
 * on AlarmForwardManager. A language-specific properties file, loaded once in the constructor,
 * maps resource type and indicator to a display name.
 */
package com.misara.srv.alarm.sender;

import com.alibaba.fastjson.util.IOUtils;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.config.ConfigParser;
import com.misara.srv.alarm.alarmfilter.db.AlarmUserMapper;
import com.misara.srv.alarm.generator.service.alarm.fowarding.AlarmForwardManager;
import com.misara.srv.alarm.generator.service.alarm.fowarding.model.ForwardingAlarmInfo;
import com.misara.srv.alarm.generator.service.alarm.fowarding.model.ForwardingMsg;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class ThirdSystemProcessor extends AlarmSenderTask {

    // Set before the singleton below, whose constructor logs when the properties file is missing.
    private static final Logger LOGGER = OssLogFactory.getLogger(ThirdSystemProcessor.class);

    /**
     * Built when the class loads, so the properties file and the key pattern are read exactly once
     * for the process.
     */
    public static final ThirdSystemProcessor THIRDSYSPROCESSOR = new ThirdSystemProcessor();

    private final String propKeyPattern;

    /**
     * Stays empty when the file is missing or unreadable, and then getProperty falls back to
     * returning the indicator id.
     */
    private Properties indNameProp;

    private List<String> lstUserIds;

    private ThirdSystemProcessor() {
        super("thirdSystem");
        lstUserIds = new ArrayList<>();
        loadProperties();
        // MessageFormat pattern where {0} is the resource type id and {1} the indicator id; with
        // the default, typeid "101" and indicator "7" give the key "R101.I7".
        propKeyPattern = ConfigParser.getConfig().getString("sysconfigKeyPattern",
                "R{0}.I{1}");
    }

    public static ThirdSystemProcessor getInstance() {
        return THIRDSYSPROCESSOR;
    }

    @Override
    public void registerWithProxy() {
        AlarmProxy.getInstance().register("S", 1, this, "thirdSystem");

        fillFilter("S", "1", "alarmServer");
        lstUserIds.clear();
        AlarmUserMapper sqlMapper = DBMapperProxy.getInstance().getSilenceMapper(
                AlarmUserMapper.class);
        // The mapper may return null, which the check below treats like an empty list. Each id
        // must parse as an int: a non-numeric id throws NumberFormatException, and users after it
        // are not registered.
        lstUserIds = sqlMapper.getUserId();
        if (lstUserIds != null && !lstUserIds.isEmpty()) {
            for (String userId : lstUserIds) {
                AlarmProxy.getInstance().register("C", Integer.parseInt(userId), this, "thirdSystem");
                fillFilter("C", userId, "alarmUser");
            }
        }
    }

    @Override
    public void mindBusiness(List<String> lstAlarmKeys) {

        if (!lstAlarmKeys.isEmpty()) {
            LOGGER.warn("Process alarms: {}", lstAlarmKeys.size());
            // Every key in the batch goes to proactive maintenance before filtering, but only keys
            // meeting the server criteria reach the third-system queue.
            AlarmForwardManager.send2ProactiveMaintain(lstAlarmKeys);
            List<String> thridServerKeys = handleThirdServer(lstAlarmKeys);
            transmitServerAlarm(thridServerKeys);
        }
    }

    private List<String> handleThirdServer(List<String> lstAlarmKeys) {
        List<String> lstFilterKeys = new ArrayList<String>();
        for (String key : lstAlarmKeys) {
            if (meetCriteria(key, "S", "1")) {
                lstFilterKeys.add(key);
            }
        }

        return lstFilterKeys;
    }

    /**
     * A missing file makes openInputStream throw FileNotFoundException, and a read failure throws
     * IOException; both are only logged and leave the properties empty.
     */
    private void loadProperties() {
        String filePath = DefaultEnvUtil.getAppRoot()
                + "/module/alarm/com.misara.srv.alarm/config/indicator_"
                + DefaultEnvUtil.getOssLang() + ".properties";
        indNameProp = new Properties();
        FileInputStream fr = null;
        try {
            File file = FileUtils.getFile(filePath);
            if (null != file) {
                fr = FileUtils.openInputStream(file);
                indNameProp.load(fr);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("File not found .");
        } catch (IOException e) {
            LOGGER.error("IOException.");
        } finally {
            IOUtils.close(fr);
        }
    }

    private void transmitServerAlarm(List<String> alarmKeys) {

        if (alarmKeys.isEmpty()) {
            return;
        }

        LOGGER.warn("Filter server keys: {}", alarmKeys.size());

        for (String key : alarmKeys) {
            ForwardingMsg forwardingMsg = convert2ForwardMsg(key);

            // The result is null when the proxy no longer holds the alarm or its user data is
            // null, and such keys are skipped.
            if (forwardingMsg != null) {
                AlarmForwardManager.getInstance().addMsg2Queue(forwardingMsg);
            }
        }
    }

    private ForwardingMsg convert2ForwardMsg(String alarm) {
        AlarmProxyInfo alarmData = AlarmProxy.getInstance().getAlarmInfoByKey(alarm);
        if (alarmData == null) {
            return null;
        }

        // User data is read as comma-separated key=value pairs, for example
        // "indicator=7,uuid=u1,period=300,typeid=101". Joining them with newlines lets
        // Properties.load parse them.
        String[] alarmKeyInfo = StringUtils.split(alarmData.getUserData(), ',');
        if (alarmKeyInfo == null) {
            return null;
        }

        Properties properties = new Properties();
        try {
            properties.load(new StringReader(StringUtils.join(alarmKeyInfo, "\n")));
        } catch (IOException e) {
            LOGGER.warn("Could not read to properperties");
        }
        String indiId = properties.getProperty("indicator");
        String uuid = properties.getProperty("uuid");

        ForwardingAlarmInfo msg = new ForwardingAlarmInfo();
        // A missing uuid or indicator shows up as the text "null" in the id, for example "null-7".
        msg.setId(uuid + "-" + indiId);

        msg.setAlarmInfo(alarmData);
        msg.setTime(alarmData.getEventTime());

        // Exactly two comma-separated name=value fields are expected, for example
        // "cur=85.5,thr=80", which gives curValue 85.5 and threshold "80". Any other shape returns
        // early without values, period or indicator name.
        String valThreshold = alarmData.getAdditionalInformation();
        if (null == valThreshold) {
            return msg.toForwardingMsg();
        }
        String[] fields = valThreshold.split(",");
        if (fields.length != 2) {
            return msg.toForwardingMsg();
        }
        String[] currVal = fields[0].split("=");
        String[] thresholdVal = fields[1].split("=");

        // Everything sits in one try block, so a bad current value also skips the threshold and
        // the period. A missing period makes Integer.parseInt(null) throw NumberFormatException,
        // which lands in the same catch.
        try {
            if (currVal.length > 1) {
                msg.setCurValue(Double.parseDouble(currVal[1]));
            }
            if (thresholdVal.length > 1) {
                msg.setThreshold(thresholdVal[1]);
            }
            String period = properties.getProperty("period");
            msg.setPeriodLenth(Integer.parseInt(period));
        } catch (NumberFormatException e) {
            LOGGER.warn("Catch an exception: {}", e.getMessage());
        }

        String resTypeId = properties.getProperty("typeid");
        msg.setIndicatorName(getProperty(resTypeId, indiId));
        return msg.toForwardingMsg();
    }

    /**
     * Returns "" if either id is null, the configured name if the key exists, and otherwise the
     * indicator id itself.
     */
    private String getProperty(String resSpecId, String indicatorId) {
        String value = "";
        if (resSpecId == null || null == indicatorId) {
            return value;
        } else {
            String strKey = MessageFormat.format(propKeyPattern, resSpecId, indicatorId);
            value = indNameProp.getProperty(strKey);
            if (value == null) {
                LOGGER.warn("Cannot find indiName: {}", strKey);
                return indicatorId;
            } else {
                return value;
            }
        }
    }
}
