/*
 * Keeps the status of each monitor-instance session in memory, keyed by session ID, and mirrors it
 * to one JSON file per session under the etc sysconf session_stat folder. A session must first be
 * registered with addSessionStatus; the update methods change only registered sessions and
 * silently drop others after an error log. The four-argument update also rewrites the session's
 * file, and getSessionStatus falls back to that file when the session is no longer in memory.
 * Reading a finished session removes it from memory, while deleteOldFiles removes files older than
 * a day.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.manager;

import com.huawei.baize.base.io.FileWriteUtils;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.util.CommonValidatorUtil;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.monitorinstance.model.MonitorInstanceResponse;
import com.misara.cbb.monitorinstance.model.MonitorInstanceSession;
import com.misara.cbb.sdk.json.JSONParser;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.MonitorInstanceStatus;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.FileUtils;

/**
 * MonitorInstanceStatusMgr is a singleton class. This class will take care of complete
 * session handling. It will contain updated sessioninfo and
 * provide detailed information to client for RTP/Resource session.
 *
 */
public final class MonitorInstanceStatusMgr {
    private static final Logger LOGGER = OssLogFactory.getLog(MonitorInstanceStatusMgr.class);

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach the shared map.
     */
    private static final MonitorInstanceStatusMgr INSTANCE = new MonitorInstanceStatusMgr();
    /**
     * Shared by every caller through INSTANCE, so reads and writes from different threads go
     * through ConcurrentHashMap without extra locking.
     */
    private ConcurrentHashMap<Long, MonitorInstanceStatus> mapSessionStatus;
    
    private MonitorInstanceStatusMgr() {
        // Initial capacity as 20.
        mapSessionStatus = new ConcurrentHashMap<Long, MonitorInstanceStatus>(20, 0.9f, 1);
    }

    public static MonitorInstanceStatusMgr getInstance() {
        return INSTANCE;
    }

    public void addSessionStatus(long sessionID, MonitorInstanceStatus sessionStatus) {
        // Adding an ID that is already present replaces its earlier status.
        mapSessionStatus.put(sessionID, sessionStatus);
        LOGGER.warn("Add a new session to queue, session queue size: {}", mapSessionStatus.size());
    }

    /**
     * Called by update interface to set the status of the requested time.
     *
     * @param sessionID
     */
    public void updateSession(long sessionID, List<MonitorInstanceSession> lstfailedResourceList, int errorCode, boolean isFinished) {
        LOGGER.warn("Update status for session , errorCoe : {}, failedRes : {}, finished : {}",
                errorCode, JsonUtil.toJson(lstfailedResourceList) ,isFinished);

        // Only sessions registered with addSessionStatus are updated; for an unknown ID nothing is
        // changed or written to disk.
        MonitorInstanceStatus sessionStatus = mapSessionStatus.get(sessionID);
        if (null != sessionStatus) {
            sessionStatus.setErrorCode(errorCode);
            sessionStatus.setFinished(isFinished);
            sessionStatus.addfailedResourceList(lstfailedResourceList);
            // Persisting after each update lets getSessionStatus still answer for this session
            // after it has been removed from memory.
            writeSessionStatusToFile(sessionID);
        } else {
            LOGGER.error("Cannot find session, somewhere occurs error, mostly!!!");
        }
    }

    /**
     * Called by update interface to set the status of the requested time when there is a fault resource.
     *
     * @param sessionID and failedResource
     */
    public void updateSession(long sessionID, MonitorInstanceSession failedResource) {
        LOGGER.warn("Update status list for time session : {}", sessionID);
        // Changes memory only; the file keeps its older content until the next four-argument
        // update writes it again.
        MonitorInstanceStatus sessionStatus = mapSessionStatus.get(sessionID);
        if (null != sessionStatus) {
            sessionStatus.addfailedResourceList(failedResource);
        } else {
            LOGGER.error("Cannot find session: {}, somewhere occurs error, mostly!!!", sessionID);
        }
    }

    /**
     * Api used by the gettime interface to get the session status
     *
     * @param sessionID Id of the request time.
     * @return The status to be responded via getstatus interface.
     */
    public MonitorInstanceResponse getSessionStatus(long sessionID) {

        // response to be given for getRTPSessionStatus and
        // getResourceSessionStatus
        MonitorInstanceResponse response = new MonitorInstanceResponse();

        MonitorInstanceStatus sessionStatus = mapSessionStatus.get(sessionID);
        if (null == sessionStatus) {

            // The disk copy serves sessions already removed from memory, for example after an
            // earlier read saw them finished.
            sessionStatus = loadSessionStatFromDisk(sessionID);
            if (null == sessionStatus) {
                LOGGER.error("Invalid time ID for get status sessionid : {}", sessionID);
                // Unknown in memory and on disk: the response is marked finished with error code
                // 102 and carries no session ID or session info.
                response.setFinished(true);
                response.setErrorCode(102);
                return response;
            }
        }

        boolean isFinished = sessionStatus.isFinished();
        response.setFinished(isFinished);
        int errorCode = sessionStatus.getErrorCode();
        response.setErrorCode(errorCode);
        response.setSessionID(String.valueOf(sessionID));
        List<MonitorInstanceSession> failedResourceList = sessionStatus.getLstfailedResourceList();
        response.setSessionInfo(failedResourceList);

        // If get status tells that the request is completed then we can
        // remove its session stats
        // from hashmap immediately.
        if (isFinished) {
            // Removal is from memory only; the file stays, so later queries for this ID are
            // answered from disk until deleteOldFiles deletes it.
            mapSessionStatus.remove(sessionID);
            LOGGER.warn("Removed Session Details for session id:{}, as session is in finished state, "
                    + "errorcode:{}, . Failed Resource List:",sessionID,errorCode,failedResourceList);
        }
        return response;
    }

    public void writeSessionStatusToFile(long sessionID) {
        // Only sessions still held in memory can be written.
        MonitorInstanceStatus sessionStatus = mapSessionStatus.get(sessionID);
        if (null == sessionStatus) {
            LOGGER.warn("Session details couldnot be written for interval {}", sessionID);
            return;
        }
        String path = getSessionFilePath();
        // The file name is the bare session ID, so session 42 goes to etc/sysconf/session_stat/42.
        String filepath = path + File.separator + sessionID;
        LOGGER.debug("Writing session details to {}", filepath);
        String content = JSONParser.create().writeValueAsString(sessionStatus);

        try {
            FileWriteUtils.writeToFile(content, Paths.get(filepath), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A write failure is only logged; the caller is not told and the disk copy may be
            // stale.
            LOGGER.warn("Cannot write time details to file..exception..{}",sessionID);
        }
    }

    public MonitorInstanceStatus loadSessionStatFromDisk(long sessionID) {
        MonitorInstanceStatus response = null;
        String path = getSessionFilePath();
        String filepath = path + File.separator + sessionID;

        try {
            File file = new File(filepath);
            // A missing file or a path rejected by CommonValidatorUtil yields null, which
            // getSessionStatus turns into error code 102.
            if (!file.exists() || !CommonValidatorUtil.vaildatePath(file)) {
                LOGGER.warn("Could not find the time in disk or file path is illegals");
                return null;
            }
            String outputJson = FileUtils.readFileToString(file, StandardCharsets.UTF_8);
            response = JSONParser.create().readValue(outputJson, MonitorInstanceStatus.class);
        } catch (IOException e) {
            // A read or parse IOException also leaves response null.
            LOGGER.warn("Cannot open time details from file..exception..{}",sessionID);
        }
        return response;
    }

    public String getSessionFilePath() {
        return SysEnvironment.getEtcPath() + File.separator + "sysconf" + File.separator + "session_stat";
    }

    public void deleteOldFiles() {
        LOGGER.warn("Clearing old session files..!!!");
        String sessionPath = getSessionFilePath();
        File file = new File(sessionPath);
        // When the folder is missing or is not a directory, nothing is deleted.
        if(file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (null != listFiles) {
                for (File sessionFile : listFiles) {
                    // Age in milliseconds since the file was last written; 86400000 ms is 24
                    // hours, so a file last updated 25 hours ago is deleted and one updated 23
                    // hours ago is kept.
                    long modified = new Date().getTime() - sessionFile.lastModified();
                    if (modified > 86400000) {
                        boolean delStatus = sessionFile.delete();
                        if (delStatus) {
                            LOGGER.info("File is deleted successfuly");
                        }
                    }
                }
            }
        }
    }

}
