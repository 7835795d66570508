/*
 * Builds one CSV alarm export for an email group. init resolves the shared alarm folder and
 * creates it with owner-only permissions if missing. It names the file from the group's name and
 * the next report boundary, then opens the CSV writer and writes the header. Callers then pass one
 * row per alarm to writeRow and finish with close. If init fails, the writer stays null and later
 * writes are skipped.
 */
package com.misara.srv.alarm.common;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.sdk.csv.CSVWriter;
import com.misara.srv.alarm.email.db.EmailMapper;
import com.misara.srv.alarm.model.DBGroupInfo;
import com.misara.srv.alarm.util.DBMapperProxy;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Alarm CSV writer
 *
 */
public class AlarmCSVWriter {

    private static final String PATH_ALARM_FOLDER = File.separatorChar + "alarm";

    /**
     * Owner-only read, write and execute, applied to the alarm folder when this class creates it.
     */
    private static final String PERMISSION_DIRFILE = "rwx------";
    private static final Logger LOGGER = OssLogFactory.getLogger(AlarmCSVWriter.class);
    /**
     * Null until init succeeds; writeRow and close both check it, so they do nothing before a
     * successful init.
     */
    private CSVWriter csvWriter;
    private File ouputFile;
    /**
     * Used only when init builds the file name, to look up the group's name and report interval.
     */
    private final int emailGroupId;

    /**
     * The Integer is unboxed here, so a null group id throws NullPointerException.
     */
    public AlarmCSVWriter(Integer groupId) {
        this.emailGroupId = groupId;
    }

    /**
     * create directory if Not Exists
     *
     * @param baseAlarm baseAlarm
     * @return boolean
     */
    public static boolean createFolder(String baseAlarm) {
        boolean bSuccess = true;
        Path oPath = Paths.get(baseAlarm);
        if (Files.notExists(oPath)) {
            try {
                Files.createDirectories(oPath);
                // createDirectories may also create missing parents, but only the leaf path gets
                // the restricted permissions.
                setFilePermission(oPath, PERMISSION_DIRFILE);
                LOGGER.warn("Created folder {}", baseAlarm);
            } catch (IOException e) {
                bSuccess = false;
                LOGGER.warn("Catch an exception");
            }
        }
        return bSuccess;
    }

    /**
     * set FileSecurity
     *
     * @param oPath Path
     * @param permissions permissions
     * @return boolean
     */
    public static boolean setFilePermission(Path oPath, String permissions) {

        if (null == oPath) {
            return false;
        }
        try {
            Set<PosixFilePermission> perms = PosixFilePermissions.fromString(permissions);
            // Only IOException becomes false; other exceptions from parsing the string or setting
            // the permissions propagate to the caller.
            Files.setPosixFilePermissions(oPath, perms);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * init writer
     *
     */

    public void init() {
        try {
            // On failure csvWriter stays null, so later writeRow calls are ignored and close does
            // nothing.
            if (!createFile()) {
                LOGGER.error("CSV failed");
                return;
            }
            csvWriter = new CSVWriter(ouputFile.getCanonicalPath(), true);
            writeHeader();
        } catch (IOException e) {
            LOGGER.error("CSV failed");
        }
    }

    /**
     * write csv header
     */
    private void writeHeader() {
        // Seven columns; each row passed to writeRow should follow this order.
        List<String> listHeaders = new ArrayList<String>();
        listHeaders.add("Serial No.");
        listHeaders.add("Severity");
        listHeaders.add("Name");
        listHeaders.add("Alarm Source");
        listHeaders.add("Generation Time");
        listHeaders.add("Alarm Serial Number");
        listHeaders.add("Location Info");
        writeRow(listHeaders);
    }

    /**
     * write rows for csv
     *
     * @param lstData List<String>
     */

    public void writeRow(List<String> lstData) {

        // Null or empty rows are dropped, and so is every row written before a successful init.
        if (null == lstData || lstData.isEmpty() || null == csvWriter) {
            return;
        }

        try {
            csvWriter.writeRecord(lstData.toArray(new String[0]));
        } catch (IOException e) {
            LOGGER.error("writeRow exception");
        }
    }

    /**
     * Create the alarm folder if needed and set the output file
     *
     */
    private boolean createFile() {
        String baseDir = (DefaultEnvUtil.getAppShareDir()) + PATH_ALARM_FOLDER;
        File sharePath = new File(baseDir);

        String shareAlarmDir = "";
        try {
            // The canonical path is used only for the existence check and folder creation; the
            // file name below is still built from baseDir.
            shareAlarmDir = sharePath.getCanonicalPath();
        } catch (IOException e) {
            LOGGER.warn("Get folder path failed {}", sharePath);
            return false;
        }
        Path oPath = Paths.get(shareAlarmDir);
        if (Files.notExists(oPath)) {
            if (!createFolder(shareAlarmDir)) {
                LOGGER.warn("Failed to create folder {}", baseDir);
                return false;
            }

        }

        String fileName = baseDir + File.separatorChar + formFileName(emailGroupId);
        LOGGER.warn("Created file name {}", fileName);
        this.ouputFile = new File(fileName);
        return true;
    }

    private String formFileName(int groupId) {
        EmailMapper oEmailMapper = null;
        oEmailMapper = DBMapperProxy.getInstance().getSilenceMapper(EmailMapper.class);

        // If the mapper finds no group and returns null, the next line throws
        // NullPointerException, which init does not catch.
        DBGroupInfo oGroupDetails = oEmailMapper.getGroupInfoByGroupId(groupId);
        StringBuilder oFileName = new StringBuilder();
        oFileName.append("Alarms_").append(oGroupDetails.getGroupname()).append('_');

        Calendar currTime = Calendar.getInstance();
        currTime.set(Calendar.MILLISECOND, 0);
        currTime.set(Calendar.SECOND, 0);
        // Rounds up to the next report boundary. With interval 15 at 10:37:42, seconds are cleared
        // to give 10:37, 37 % 15 = 7 gives 10:30, and adding 15 gives 10:45. With 60 the time
        // becomes 11:00, and with 1440 it becomes the next midnight. Any other interval keeps the
        // current minute.
        int time = oGroupDetails.getReportinterval();
        if (60 == time) {
            currTime.set(Calendar.MINUTE, 0);
            currTime.add(Calendar.HOUR_OF_DAY, 1);
        } else if (5 == time || 15 == time) {
            int minutes = currTime.get(Calendar.MINUTE) % time;
            currTime.add(Calendar.MINUTE, -minutes);
            currTime.add(Calendar.MINUTE, time);
        } else if (1440 == time) {
            currTime.set(Calendar.MINUTE, 0);
            currTime.set(Calendar.HOUR_OF_DAY, 0);
            currTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        // The pattern puts the day before the month: year, day, month, hour, minute, second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyddMMHHmmss", Locale.getDefault());
        Date date = currTime.getTime();
        String timeStamp = dateFormat.format(date);

        oFileName.append(timeStamp).append(".csv");
        return oFileName.toString();
    }

    /**
     * close writer
     */
    public void close() {
        // Does nothing if init never opened a writer; a close failure is only logged.
        if (null != csvWriter) {
            try {
                csvWriter.close();
            } catch (IOException e) {
                LOGGER.error("Eception in closing csv file");
            }
        }
    }

    public File getOuputFile() {
        return ouputFile;
    }

    public void setOuputFile(File ouputFile) {
        this.ouputFile = ouputFile;
    }

}
