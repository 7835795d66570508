package com.misara.srv.alarm.sender;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.srv.alarm.common.AlarmCSVWriter;
import com.misara.srv.alarm.common.MailForwarder;
import com.misara.srv.alarm.email.db.EmailMapper;
import com.misara.srv.alarm.model.AlarmProxyInfo;
import com.misara.srv.alarm.model.DBGroupInfo;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @brief Sends the alarms to SMTP Server
 */
public final class EMailProcessor extends AlarmSenderTask {

    private static final Logger LOGGER = OssLogFactory.getLogger(EMailProcessor.class);

    private static final EMailProcessor INST = new EMailProcessor();

    /**
     * Static maps, so open CSV writers and row counters persist across calls until the email for a
     * group is sent.
     */
    private static Map<Integer, AlarmCSVWriter> mapGroupToFile = new ConcurrentHashMap<Integer, AlarmCSVWriter>();
    /**
     * Holds the last serial number written per group; it restarts at 0 each time a new file is
     * opened.
     */
    private static Map<Integer, Integer> mapGroupToSL = new ConcurrentHashMap<Integer, Integer>();
    private List<DBGroupInfo> emailGroups = new ArrayList<DBGroupInfo>();

    private EMailProcessor() {
        super("eMail");
    }

    /**
     * Returns the singleton instance for {@link EMailProcessor}
     * @return EMailProcessor
     */
    public static EMailProcessor getInstance() {
        return INST;
    }

    /**
     * Registers each email group with the central alarm proxy and loads its alarm criteria
     */
    @Override
    public void registerWithProxy() {
        final EmailMapper oEmailMapper = DBMapperProxy.getInstance().getSilenceMapper(EmailMapper.class);
        // The group list is replaced on each registration; mindBusiness and sendEMailAsAttachment
        // read this field.
        emailGroups = oEmailMapper.getGroupList();
        if (emailGroups != null) {
            for (DBGroupInfo groupinfo: emailGroups) {
                LOGGER.warn("Register email info : {}",groupinfo.getGroupId());
                AlarmProxy.getInstance().register("E", groupinfo.getGroupId(), this, "eMail");
                // The criteria are loaded under the same "E" type and group id string that
                // meetCriteria uses later.
                fillFilter("E", String.valueOf(groupinfo.getGroupId()), "emailUser");
            }
        }
    }

    /**
     * Business logic for processing the alarm to SMTP Server
     * 1. Sorts the alarms into the groups
     * 2. Create the necessary alarm file
     * 3. Send email to smtp server
     */
    @Override
    public void mindBusiness(List<String> lstAlarmKeys) {
        // An empty batch writes nothing and sends no email.
        if (!lstAlarmKeys.isEmpty()) {
            LOGGER.warn("Process alarms: {}", lstAlarmKeys.size());
            Map<Integer, List<String>> mapGroupToAlarm = new HashMap<Integer, List<String>>();
            for (String alarmKey : lstAlarmKeys) {
                // One alarm may match several groups and is then written to each group's file.
                for (Map.Entry<Integer, List<String>> filtered : filterALarmList(alarmKey).entrySet()) {
                    mapGroupToAlarm.computeIfAbsent(filtered.getKey(), k -> new ArrayList<String>())
                            .addAll(filtered.getValue());
                }
            }
            for (Map.Entry<Integer, List<String>> itr : mapGroupToAlarm.entrySet()) {
                LOGGER.warn("Begin writing alarms into {} alarmsize: {}", itr.getKey(), itr.getValue().size());
                appendToCSVFile(itr.getKey(), itr.getValue());
            }
            // All groups are checked, including those with no new rows this call, so older pending
            // files can still be sent.
            sendEMailAsAttachment(emailGroups);
        }
    }

    /**
     * Filter the alarms keys suitable for every SMTP Server groups
     * Criteria for each group may vary
     *
     * @param alarmKey    Alarm key
     * @return Map    The filtered alarms keys for different groups
     */
    private Map<Integer, List<String>> filterALarmList(String alarmKey) {
        Map<Integer, List<String>> AlarmClassified = new HashMap<Integer, List<String>>();
        for (DBGroupInfo groupInfo : emailGroups) {
            if (meetCriteria(alarmKey, "E", String.valueOf(groupInfo.getGroupId()))) {
                // Because groups are keyed by id, a group listed twice adds the same key twice.
                List<String> lstAlarm = AlarmClassified.get(groupInfo.getGroupId());
                if (null == lstAlarm) {
                    lstAlarm = new ArrayList<String>();
                    AlarmClassified.put(groupInfo.getGroupId(), lstAlarm);
                }
                lstAlarm.add(alarmKey);
            }
        }
        return AlarmClassified;
    }

    /**
     * This method writes the data into the file pointed by the file
     * reference maintained
     *
     * @param emailGroupId    Group id
     * @param alrmInfos    List of alarm key
     */
    private void appendToCSVFile(final Integer emailGroupId, List<String> alrmInfos) {
        AlarmCSVWriter alarmFile = mapGroupToFile.get(emailGroupId);
        // The first alarm for a group opens a new file and starts its serial number at 0.
        if (null == alarmFile) {
            alarmFile = new AlarmCSVWriter(emailGroupId);
            alarmFile.init();
            if (null == alarmFile.getOuputFile()) {
                return;
            }
            mapGroupToFile.put(emailGroupId, alarmFile);
            mapGroupToSL.put(emailGroupId, 0);
        }
        for (String alrmInfo : alrmInfos) {
            AlarmProxyInfo alarmData = AlarmProxy.getInstance().getAlarmInfoByKey(alrmInfo);
            List<String> lstAlarmData = new ArrayList<String>();
            // Serial numbers continue across calls while the same file stays open. For example,
            // with 3 rows already written, the next two rows get 4 and 5.
            final int slNo = mapGroupToSL.get(emailGroupId) + 1;
            lstAlarmData.add(String.valueOf(slNo));
            lstAlarmData.add(String.valueOf(alarmData.getPerceivedSeverity()));
            lstAlarmData.add(alarmData.getAlarmName());
            lstAlarmData.add(alarmData.getSource());
            lstAlarmData.add(Long.toString(alarmData.getEventTime()));
            lstAlarmData.add(String.valueOf(alarmData.getAlarmSn()));
            lstAlarmData.add(alarmData.getUserData());
            // The column order is: serial, severity, name, source, event time, serial number, user
            // data.
            alarmFile.writeRow(lstAlarmData);
            mapGroupToSL.put(emailGroupId, slNo);
        }
    }

    /**
     * Send the email to SMTP Server and close the necessary files
     *
     * @param emailGroup    List of SMTP Server group
     */
    private void sendEMailAsAttachment(List<DBGroupInfo> emailGroup) {
        for (DBGroupInfo groupInfo : emailGroup) {
            Integer emailGroupId = groupInfo.getGroupId();
            AlarmCSVWriter fileInfo = mapGroupToFile.get(emailGroupId);
            // The file is sent only after the time encoded in its name has passed.
            if ((null != fileInfo) && needSendEmail(fileInfo.getOuputFile().getName())) {
                try {
                    List<Integer> groupIds = new ArrayList<Integer>();
                    groupIds.add(emailGroupId);
                    File alarmCsvFile = fileInfo.getOuputFile();
                    MailForwarder.sendToSMTPServer(groupIds, alarmCsvFile.getCanonicalPath(), alarmCsvFile.getName());
                    // Entries are removed and the writer closed only after a successful send, so a
                    // failed send keeps the group's open file for the next try.
                    mapGroupToFile.remove(emailGroupId);
                    mapGroupToSL.remove(emailGroupId);
                    fileInfo.close();
                    Files.deleteIfExists(alarmCsvFile.toPath());
                } catch (IOException e) {
                    LOGGER.error("Catch an exception");
                }
            }
        }
    }

    /**
     * Check whether the email is scheduled
     *
     * @param fileName    The file where the alarms are saved
     * @return boolean - true, send, else false
     */
    private boolean needSendEmail(String fileName) {
        // A name must have exactly three underscore parts, and the third must be the timestamp
        // followed by ".csv"; any other name is never sent.
        String [] strToken = fileName.split("_");
        final int strLen = 3;
        if (strLen == strToken.length) {
            String strTimeToken = strToken[2].replace(".csv", "");
            Calendar fileCreationTime = Calendar.getInstance();
            // The pattern is year, day, month, then time, in that order.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyddMMHHmmss", Locale.US);
            try {
                fileCreationTime.setTime(sdf.parse(strTimeToken));
            } catch (ParseException e) {
                LOGGER.warn("Catch an exception");
            }
            Calendar currTime = Calendar.getInstance();
            if (currTime.getTimeInMillis() > fileCreationTime.getTimeInMillis()) {
                LOGGER.warn("Send email for {}", fileName);
                return true;
            }
        }
        return false;
    }
}
