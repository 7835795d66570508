/*
 * Tracks, for ten collector and data areas, whether a platform backup task currently holds that
 * area, and answers begin and complete notifications against that record. Each area owns a flag, a
 * task id and a start time, all kept in one shared singleton obtained through getInstance. A begin
 * call either claims the area, storing the caller's task id and the current time and replying with
 * flag "1" and "Success", or rejects it with flag "0" and a message naming the current holder. The
 * matching complete call frees the area again, and a claim left uncompleted lapses after
 * BACKUPTIME_THRESHOLD.
 */
package com.misara.srv.nbi.collectorbackup.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.BackupBeginNotifyResponse;

import java.util.Calendar;

public final class CollectorPlatformBackupNotify {
    
    /**
     * Used at warn level both when a begin is accepted and when a complete arrives, so every claim
     * and release of an area leaves a log line.
     */
    private static final Logger LOG = OssLogFactory.getLogger(CollectorPlatformBackupNotify.class);
    
    /**
     * Default detail message for a begin response; it is replaced only on the rejection branch, so
     * an accepted begin always reports it.
     */
    private static final String SUCCESS = "Success";
    /**
     * Has two roles: as a stored flag it marks an area as free for a new begin, and as a returned
     * flag it tells the caller its begin was accepted.
     */
    private static final String BACKUP_ENABLE = "1";
    /**
     * As a stored flag it marks an area as claimed; as a returned flag it tells the caller its
     * begin was rejected.
     */
    private static final String BACKUP_DISABLE = "0";
    /**
     * Milliseconds a claim blocks other begins when no complete arrives: 3,600,000 ms is 60
     * minutes. Example: claim at time T, a begin at T+1,800,000 is rejected, and a begin at
     * T+3,600,001 is accepted and takes over the area.
     */
    private static final long BACKUPTIME_THRESHOLD = 3600000;

    
    /**
     * Starts at "1" so the first begin for this area is accepted without looking at the start
     * time. Any value other than "1", including one written through the setter, counts as claimed.
     */
    private String bulkcollectorbackupflag = BACKUP_ENABLE; // 1 means enable 0 means disable
    /**
     * Empty until the first accepted begin. Afterwards it holds the id of the latest accepted
     * begin, and rejection messages quote it.
     */
    private String bulkcollectorTaskId = "";
    /**
     * Epoch milliseconds taken from Calendar at the latest accepted begin; it stays 0 until then.
     * The one-hour lapse check subtracts this value from the current time.
     */
    private long bulkcolllectorBackupStartTime;
    
    /**
     * Each of the nine areas below keeps the same flag, task id and start-time triple and the same
     * defaults, and is driven by its own begin and complete pair.
     */
    private String pmdatabackupflag = BACKUP_ENABLE;
    private String pmdataTaskId = "";
    private long pmdataBackupStartTime;
    
    private String pmnbibackupflag = BACKUP_ENABLE;
    private String pmnbiTaskId = "";
    private long pmnbiBackupStartTime;
    
    private String provisionbackupflag = BACKUP_ENABLE;
    private String provisionTaskId = "";
    private long provisionBackupStartTime;
    
    private String qxcollectorbackupflag = BACKUP_ENABLE;
    private String qxcollectorTaskId = "";
    private long qxcollectorBackupStartTime;
    
    private String rtpcollectorbackupflag = BACKUP_ENABLE;
    private String rtpcollectorTaskId = "";
    private long rtpcollectorBackupStartTime;
    
    private String snmpcollectorbackupflag = BACKUP_ENABLE;
    private String snmpcollectorTaskId = "";
    private long snmpcollectorBackupStartTime;
    
    private String tcabackupflag = BACKUP_ENABLE;
    private String tcaTaskId = "";
    private long tcaBackupStartTime;
    
    private String telemetrybackupflag = BACKUP_ENABLE;
    private String telemetryTaskId = "";
    private long telemetryBackupStartTime;
    
    private String transitbackupflag = BACKUP_ENABLE;
    private String transitTaskId = "";
    private long transitBackupStartTime;
    
    /**
     * Private, so INSTANCE is the only object of this class and all areas share its one set of
     * fields.
     */
    private CollectorPlatformBackupNotify(){
        
    }
    
    /**
     * Built eagerly when the class loads, after LOG, so getInstance never returns null.
     */
    private static final CollectorPlatformBackupNotify INSTANCE = new CollectorPlatformBackupNotify();
    
    /**
     * Every caller gets the same object, so a begin from one caller blocks begins from any other
     * caller for the same area.
     */
    public static CollectorPlatformBackupNotify getInstance(){
        
        return INSTANCE;
    }
    
    
    
 // bulkcollector starts
    
    BackupBeginNotifyResponse bulkcollectorBackupBeginNotify(String taskID){
        // Assigned on both branches below and sent back to the caller; it is distinct from the
        // stored flag field.
        String flag;
        String msg = SUCCESS;
        // A new response object for each call, so callers never share or alter an earlier reply.
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(bulkcollectorbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - bulkcolllectorBackupStartTime <= BACKUPTIME_THRESHOLD){
            // Rejected only when both tests hold: the stored flag is not "1" and at most 3,600,000
            // ms have passed since the stored start. If 3,600,000 ms is exactly reached the begin
            // is still rejected; one millisecond later it is accepted.
            flag = BACKUP_DISABLE;
            // Names the stored holder's id, not the incoming taskID, so the caller learns which
            // task holds the area.
            msg = "Failed. Backup is Already Enable for BulkCollector with TaksID: " + bulkcollectorTaskId;
        } else{
            // Reached when the area is free or its claim is older than the threshold. In the
            // second case the earlier task id is overwritten even though that task never sent a
            // complete.
            bulkcollectorTaskId = taskID;
            // A second Calendar read, so the stored time can be slightly later than the one used
            // in the check above; this restarts the one-hour window.
            bulkcolllectorBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            // taskID was just stored, so this logs the id of the new holder.
            LOG.warn("Platform Back up is enable for BulkCollector TaskID: {}", bulkcollectorTaskId);  
        }
        // Runs after both branches. After an accept it records the claim; after a reject the flag
        // was already not "1", and any other value written through the setter is now reset to "0".
        bulkcollectorbackupflag = BACKUP_DISABLE;
        // "1" tells the caller it now holds the area, "0" that another task does.
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    /**
     * Frees the area by writing "1" without comparing taskID to the stored id, so any complete
     * call releases the current claim. The stored id and start time are kept, so the getters still
     * report the last holder.
     */
    void bulkcollectorBackupCompleteNotify(String taskID){
        bulkcollectorbackupflag = BACKUP_ENABLE;
        // The passed taskID is logged, which may differ from the id that was actually stored.
        LOG.warn("Platform Back up is disabled for TaskID: {}", taskID);
    }
  // ends bulkcollector

  // pmdata starts
    
    BackupBeginNotifyResponse pmdataBackupBeginNotify(String taskID){
        // Same check-then-claim sequence as bulkcollectorBackupBeginNotify, run on the pmdata
        // flag, task id and start time; the areas share no state, so a bulkcollector claim never
        // blocks pmdata.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(pmdatabackupflag) 
           && Calendar.getInstance().getTimeInMillis() - pmdataBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            // If the stored id is null, for example after a begin with a null taskID, string
            // concatenation puts the text "null" in this message.
            msg = "Failed. Backup is Already Enable for pmdata with TaksID: " + pmdataTaskId;
        } else{
            pmdataTaskId = taskID;
            pmdataBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for pmdata TaskID: {}", pmdataTaskId);  
        }
        // Written on both branches, so after this method returns the pmdata flag is never "1".
        pmdatabackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void pmdataBackupCompleteNotify(String taskID){
        // A complete sent before any begin, or sent twice, leaves the flag at "1" and only adds a
        // log line.
        pmdatabackupflag = BACKUP_ENABLE;
        LOG.warn("Platform pmdata Back up is disabled for TaskID: {}", taskID);
    }
  // ends pmdata
    
  // pmnbi starts
    
    BackupBeginNotifyResponse pmnbiBackupBeginNotify(String taskID){
        // Same sequence for pmnbi. A begin that is repeated with the same taskID while the claim
        // is under an hour old is rejected too, since the id is not compared.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(pmnbibackupflag) 
           && Calendar.getInstance().getTimeInMillis() - pmnbiBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for pmnbi with TaksID: " + pmnbiTaskId;
        } else{
            // Reached on a free area or after a lapse; any non-empty earlier pmnbi id is replaced.
            pmnbiTaskId = taskID;
            pmnbiBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for pmnbi TaskID: {}", pmnbiTaskId);  
        }
        // Left at "0" until pmnbiBackupCompleteNotify or the setter writes "1", or until the hour
        // runs out.
        pmnbibackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void pmnbiBackupCompleteNotify(String taskID){
        // Releases pmnbi whatever id the claim was made under.
        pmnbibackupflag = BACKUP_ENABLE;
        LOG.warn("Platform pmnbi  Back up is disabled for TaskID: {}", taskID);
    }
  // ends pmnbi
    

  // provision starts
    
    BackupBeginNotifyResponse provisionBackupBeginNotify(String taskID){
        // Same sequence for provision. Example: start stored at 10,000,000, current time
        // 13,000,000; the gap of 3,000,000 is within the threshold, so a begin is rejected while
        // the flag is "0".
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(provisionbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - provisionBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for provision with TaksID: " + provisionTaskId;
        } else{
            provisionTaskId = taskID;
            // Starts a new one-hour window for provision from this moment.
            provisionBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for provision TaskID: {}", provisionTaskId);  
        }
        // Also resets any non-"1" value written through setProvisionbackupflag back to "0".
        provisionbackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void provisionBackupCompleteNotify(String taskID){
        // Does not clear provisionTaskId or provisionBackupStartTime; only the flag decides
        // whether the next begin is accepted.
        provisionbackupflag = BACKUP_ENABLE;
        LOG.warn("Platform provision  Back up is disabled for TaskID: {}", taskID);
    }
  // ends provision
    
    
  // qxcollector starts
    
    BackupBeginNotifyResponse qxcollectorBackupBeginNotify(String taskID){
        // Same sequence for qxcollector. With the initial start time of 0, even a flag forced to
        // "0" through the setter cannot block a begin, because the current epoch time is far above
        // the threshold.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(qxcollectorbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - qxcollectorBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for qxcollector with TaksID: " + qxcollectorTaskId;
        } else{
            // The claim goes to the caller with no check that taskID is non-null or non-empty.
            qxcollectorTaskId = taskID;
            qxcollectorBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for qxcollector TaskID: {}", qxcollectorTaskId);  
        }
        // Written after the branch so both outcomes leave qxcollector claimed.
        qxcollectorbackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void qxcollectorBackupCompleteNotify(String taskID){
        // Has no return value, so the caller gets no confirmation that a claim existed.
        qxcollectorbackupflag = BACKUP_ENABLE;
        LOG.warn("Platform qxcollector  Back up is disabled for TaskID: {}", taskID);
    }
  // ends qxcollector
    
    
  // rtpcollector starts
    
    BackupBeginNotifyResponse rtpcollectorBackupBeginNotify(String taskID){
        // Same sequence for rtpcollector, using its own three fields.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(rtpcollectorbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - rtpcollectorBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            // Built from rtpcollectorTaskId, the holder that caused the rejection.
            msg = "Failed. Backup is Already Enable for rtpcollector with TaksID: " + rtpcollectorTaskId;
        } else{
            rtpcollectorTaskId = taskID;
            rtpcollectorBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for rtpcollector TaskID: {}", rtpcollectorTaskId);  
        }
        // After this line only a complete, the setter or the lapse of the threshold lets another
        // rtpcollector begin succeed.
        rtpcollectorbackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void rtpcollectorBackupCompleteNotify(String taskID){
        // Writes the free marker unconditionally.
        rtpcollectorbackupflag = BACKUP_ENABLE;
        LOG.warn("Platform rtpcollector  Back up is disabled for TaskID: {}", taskID);
    }
  // ends rtpcollector
    
  // snmpcollector starts
    
    BackupBeginNotifyResponse snmpcollectorBackupBeginNotify(String taskID){
        // Same sequence for snmpcollector, using its own three fields.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(snmpcollectorbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - snmpcollectorBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for snmpcollector with TaksID: " + snmpcollectorTaskId;
        } else{
            snmpcollectorTaskId = taskID;
            // Recorded before the response is built, so getSnmpcollectorBackupStartTime already
            // shows the new claim when this method returns.
            snmpcollectorBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for snmpcollector TaskID: {}", snmpcollectorTaskId);  
        }
        // Applied on both outcomes, like the other areas.
        snmpcollectorbackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void snmpcollectorBackupCompleteNotify(String taskID){
        // Releases snmpcollector; the taskID argument is used only in the log.
        snmpcollectorbackupflag = BACKUP_ENABLE;
        LOG.warn("Platform snmpcollector  Back up is disabled for TaskID: {}", taskID);
    }
  // ends snmpcollector
    
    
    
  // tca starts
    
    public BackupBeginNotifyResponse tcaBackupBeginNotify(String taskID){
        // Same sequence for tca, but this begin method is public, so code outside the package can
        // call it; tcaBackupCompleteNotify stays package-private.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(tcabackupflag) 
           && Calendar.getInstance().getTimeInMillis() - tcaBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for tca with TaksID: " + tcaTaskId;
        } else{
            // Overwrites the tca holder after a free area or a lapsed claim.
            tcaTaskId = taskID;
            tcaBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for tca TaskID: {}", tcaTaskId);  
        }
        // Leaves tca claimed whichever branch ran.
        tcabackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void tcaBackupCompleteNotify(String taskID){
        // Frees tca for the next begin.
        tcabackupflag = BACKUP_ENABLE;
        LOG.warn("Platform tca  Back up is disabled for TaskID: {}", taskID);
    }
  // ends tca
    
  // telemetry starts
    
    BackupBeginNotifyResponse telemetryBackupBeginNotify(String taskID){
        // Same sequence for telemetry, using its own three fields.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(telemetrybackupflag) 
           && Calendar.getInstance().getTimeInMillis() - telemetryBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for telemetry with TaksID: " + telemetryTaskId;
        } else{
            telemetryTaskId = taskID;
            // Restarts the telemetry window, so a later rejected begin measures its gap from here.
            telemetryBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for telemetry TaskID: {}", telemetryTaskId);  
        }
        // Applied after both branches.
        telemetrybackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void telemetryBackupCompleteNotify(String taskID){
        // Frees telemetry; the start time stays as it was.
        telemetrybackupflag = BACKUP_ENABLE;
        LOG.warn("Platform telemetry  Back up is disabled for TaskID: {}", taskID);
    }
  // ends telemetry
    
  // transit starts
    BackupBeginNotifyResponse transitBackupBeginNotify(String taskID){
        // Same sequence for transit, the last of the ten areas.
        String flag;
        String msg = SUCCESS;
        BackupBeginNotifyResponse result = new BackupBeginNotifyResponse();
        // checking if backup is not already enable        
        if(!BACKUP_ENABLE.equals(transitbackupflag) 
           && Calendar.getInstance().getTimeInMillis() - transitBackupStartTime <= BACKUPTIME_THRESHOLD){
            flag = BACKUP_DISABLE;
            msg = "Failed. Backup is Already Enable for transit with TaksID: " + transitTaskId;
        } else{
            transitTaskId = taskID;
            // Start of the transit claim that later begins are measured against.
            transitBackupStartTime = Calendar.getInstance().getTimeInMillis();
            flag = BACKUP_ENABLE;            
            LOG.warn("Platform Back up is enable for transit TaskID: {}", transitTaskId);  
        }
        // Leaves transit claimed after both accepted and rejected begins.
        transitbackupflag = BACKUP_DISABLE;
        result.setBackupFlag(flag);
        result.setDetailMsg(msg);
        return result;
    }
    
    void transitBackupCompleteNotify(String taskID){
        // Frees transit whatever task id the claim was made under.
        transitbackupflag = BACKUP_ENABLE;
        LOG.warn("Platform transit  Back up is disabled for TaskID: {}", taskID);
    }
  // ends transit
    
    
    
    

    /**
     * @return the bulkcollectorbackupflag
     */
    public String getBulkcollectorbackupflag() {
        // Returns the stored area state, where "1" means free, not the flag last sent to a caller.
        return bulkcollectorbackupflag;
    }

    /**
     * @return the bulkcollectorTaskId
     */
    public String getBulkcollectorTaskId() {
        // Empty until the first accepted bulkcollector begin.
        return bulkcollectorTaskId;
    }

    /**
     * @return the bulkcolllectorBackupStartTime
     */
    public long getBulkcolllectorBackupStartTime() {
        // 0 until the first accepted begin, otherwise epoch milliseconds.
        return bulkcolllectorBackupStartTime;
    }

    /**
     * @return the pmdatabackupflag
     */
    public String getPmdatabackupflag() {
        // Not "1" while a pmdata claim is held, even if that claim has lapsed, because a lapse
        // changes no field.
        return pmdatabackupflag;
    }

    /**
     * @return the pmdataTaskId
     */
    public String getPmdataTaskId() {
        return pmdataTaskId;
    }

    /**
     * @return the pmdataBackupStartTime
     */
    public long getPmdataBackupStartTime() {
        // Stays 0 until the first accepted pmdata begin.
        return pmdataBackupStartTime;
    }

    /**
     * @return the pmnbibackupflag
     */
    public String getPmnbibackupflag() {
        return pmnbibackupflag;
    }

    /**
     * @return the pmnbiTaskId
     */
    public String getPmnbiTaskId() {
        // Still returns the last holder after a complete, since completes do not clear it.
        return pmnbiTaskId;
    }

    /**
     * @return the pmnbiBackupStartTime
     */
    public long getPmnbiBackupStartTime() {
        return pmnbiBackupStartTime;
    }

    /**
     * @return the provisionbackupflag
     */
    public String getProvisionbackupflag() {
        return provisionbackupflag;
    }

    /**
     * @return the provisionTaskId
     */
    public String getProvisionTaskId() {
        return provisionTaskId;
    }

    /**
     * @return the provisionBackupStartTime
     */
    public long getProvisionBackupStartTime() {
        return provisionBackupStartTime;
    }

    /**
     * @return the qxcollectorbackupflag
     */
    public String getQxcollectorbackupflag() {
        // A value other than "1" alone does not mean a begin will be refused; the start time must
        // also be under an hour old.
        return qxcollectorbackupflag;
    }

    /**
     * @return the qxcollectorTaskId
     */
    public String getQxcollectorTaskId() {
        return qxcollectorTaskId;
    }

    /**
     * @return the qxcollectorBackupStartTime
     */
    public long getQxcollectorBackupStartTime() {
        return qxcollectorBackupStartTime;
    }

    /**
     * @return the rtpcollectorbackupflag
     */
    public String getRtpcollectorbackupflag() {
        return rtpcollectorbackupflag;
    }

    /**
     * @return the rtpcollectorTaskId
     */
    public String getRtpcollectorTaskId() {
        return rtpcollectorTaskId;
    }

    /**
     * @return the rtpcollectorBackupStartTime
     */
    public long getRtpcollectorBackupStartTime() {
        return rtpcollectorBackupStartTime;
    }

    /**
     * @return the snmpcollectorbackupflag
     */
    public String getSnmpcollectorbackupflag() {
        // Reads the stored snmpcollector state without changing it.
        return snmpcollectorbackupflag;
    }

    /**
     * @return the snmpcollectorTaskId
     */
    public String getSnmpcollectorTaskId() {
        return snmpcollectorTaskId;
    }

    /**
     * @return the snmpcollectorBackupStartTime
     */
    public long getSnmpcollectorBackupStartTime() {
        return snmpcollectorBackupStartTime;
    }

    /**
     * @return the tcabackupflag
     */
    public String getTcabackupflag() {
        return tcabackupflag;
    }

    /**
     * @return the tcaTaskId
     */
    public String getTcaTaskId() {
        // Returns the current or last tca holder.
        return tcaTaskId;
    }

    /**
     * @return the tcaBackupStartTime
     */
    public long getTcaBackupStartTime() {
        return tcaBackupStartTime;
    }

    /**
     * @return the telemetrybackupflag
     */
    public String getTelemetrybackupflag() {
        // Reads the stored telemetry state.
        return telemetrybackupflag;
    }

    /**
     * @return the telemetryTaskId
     */
    public String getTelemetryTaskId() {
        return telemetryTaskId;
    }

    /**
     * @return the telemetryBackupStartTime
     */
    public long getTelemetryBackupStartTime() {
        return telemetryBackupStartTime;
    }

    /**
     * @return the transitbackupflag
     */
    public String getTransitbackupflag() {
        return transitbackupflag;
    }

    /**
     * @return the transitTaskId
     */
    public String getTransitTaskId() {
        return transitTaskId;
    }

    /**
     * @return the transitBackupStartTime
     */
    public long getTransitBackupStartTime() {
        // Stays 0 until the first accepted transit begin.
        return transitBackupStartTime;
    }

    /**
     * @param bulkcollectorbackupflag the bulkcollectorbackupflag to set
     */
    public void setBulkcollectorbackupflag(String bulkcollectorbackupflag) {
        // Writes the flag directly. Writing "1" frees the area like
        // bulkcollectorBackupCompleteNotify but logs nothing, and any other value blocks begins
        // until the stored start time is more than an hour old.
        this.bulkcollectorbackupflag = bulkcollectorbackupflag;
    }

    /**
     * @param bulkcollectorTaskId the bulkcollectorTaskId to set
     */
    public void setBulkcollectorTaskId(String bulkcollectorTaskId) {
        // Changes only the id quoted in rejection messages; it does not decide whether a begin is
        // accepted.
        this.bulkcollectorTaskId = bulkcollectorTaskId;
    }

    /**
     * @param bulkcolllectorBackupStartTime the bulkcolllectorBackupStartTime to set
     */
    public void setBulkcolllectorBackupStartTime(long bulkcolllectorBackupStartTime) {
        // Moving this value back by more than 3,600,000 ms lets the next begin take over even
        // while the flag is "0".
        this.bulkcolllectorBackupStartTime = bulkcolllectorBackupStartTime;
    }

    /**
     * @param pmdatabackupflag the pmdatabackupflag to set
     */
    public void setPmdatabackupflag(String pmdatabackupflag) {
        // Writing "1" releases pmdata without a log line.
        this.pmdatabackupflag = pmdatabackupflag;
    }

    /**
     * @param pmdataTaskId the pmdataTaskId to set
     */
    public void setPmdataTaskId(String pmdataTaskId) {
        this.pmdataTaskId = pmdataTaskId;
    }

    /**
     * @param pmdataBackupStartTime the pmdataBackupStartTime to set
     */
    public void setPmdataBackupStartTime(long pmdataBackupStartTime) {
        // Sets the base of the pmdata one-hour window.
        this.pmdataBackupStartTime = pmdataBackupStartTime;
    }

    /**
     * @param pmnbibackupflag the pmnbibackupflag to set
     */
    public void setPmnbibackupflag(String pmnbibackupflag) {
        this.pmnbibackupflag = pmnbibackupflag;
    }

    /**
     * @param pmnbiTaskId the pmnbiTaskId to set
     */
    public void setPmnbiTaskId(String pmnbiTaskId) {
        this.pmnbiTaskId = pmnbiTaskId;
    }

    /**
     * @param pmnbiBackupStartTime the pmnbiBackupStartTime to set
     */
    public void setPmnbiBackupStartTime(long pmnbiBackupStartTime) {
        this.pmnbiBackupStartTime = pmnbiBackupStartTime;
    }

    /**
     * @param provisionbackupflag the provisionbackupflag to set
     */
    public void setProvisionbackupflag(String provisionbackupflag) {
        // Any value other than "1" makes provision count as claimed at the next begin.
        this.provisionbackupflag = provisionbackupflag;
    }

    /**
     * @param provisionTaskId the provisionTaskId to set
     */
    public void setProvisionTaskId(String provisionTaskId) {
        this.provisionTaskId = provisionTaskId;
    }

    /**
     * @param provisionBackupStartTime the provisionBackupStartTime to set
     */
    public void setProvisionBackupStartTime(long provisionBackupStartTime) {
        this.provisionBackupStartTime = provisionBackupStartTime;
    }

    /**
     * @param qxcollectorbackupflag the qxcollectorbackupflag to set
     */
    public void setQxcollectorbackupflag(String qxcollectorbackupflag) {
        this.qxcollectorbackupflag = qxcollectorbackupflag;
    }

    /**
     * @param qxcollectorTaskId the qxcollectorTaskId to set
     */
    public void setQxcollectorTaskId(String qxcollectorTaskId) {
        this.qxcollectorTaskId = qxcollectorTaskId;
    }

    /**
     * @param qxcollectorBackupStartTime the qxcollectorBackupStartTime to set
     */
    public void setQxcollectorBackupStartTime(long qxcollectorBackupStartTime) {
        // Shifts the point from which qxcollector claims lapse.
        this.qxcollectorBackupStartTime = qxcollectorBackupStartTime;
    }

    /**
     * @param rtpcollectorbackupflag the rtpcollectorbackupflag to set
     */
    public void setRtpcollectorbackupflag(String rtpcollectorbackupflag) {
        this.rtpcollectorbackupflag = rtpcollectorbackupflag;
    }

    /**
     * @param rtpcollectorTaskId the rtpcollectorTaskId to set
     */
    public void setRtpcollectorTaskId(String rtpcollectorTaskId) {
        this.rtpcollectorTaskId = rtpcollectorTaskId;
    }

    /**
     * @param rtpcollectorBackupStartTime the rtpcollectorBackupStartTime to set
     */
    public void setRtpcollectorBackupStartTime(long rtpcollectorBackupStartTime) {
        this.rtpcollectorBackupStartTime = rtpcollectorBackupStartTime;
    }

    /**
     * @param snmpcollectorbackupflag the snmpcollectorbackupflag to set
     */
    public void setSnmpcollectorbackupflag(String snmpcollectorbackupflag) {
        // Writing "1" releases snmpcollector without a log line.
        this.snmpcollectorbackupflag = snmpcollectorbackupflag;
    }

    /**
     * @param snmpcollectorTaskId the snmpcollectorTaskId to set
     */
    public void setSnmpcollectorTaskId(String snmpcollectorTaskId) {
        this.snmpcollectorTaskId = snmpcollectorTaskId;
    }

    /**
     * @param snmpcollectorBackupStartTime the snmpcollectorBackupStartTime to set
     */
    public void setSnmpcollectorBackupStartTime(long snmpcollectorBackupStartTime) {
        this.snmpcollectorBackupStartTime = snmpcollectorBackupStartTime;
    }

    /**
     * @param tcabackupflag the tcabackupflag to set
     */
    public void setTcabackupflag(String tcabackupflag) {
        this.tcabackupflag = tcabackupflag;
    }

    /**
     * @param tcaTaskId the tcaTaskId to set
     */
    public void setTcaTaskId(String tcaTaskId) {
        this.tcaTaskId = tcaTaskId;
    }

    /**
     * @param tcaBackupStartTime the tcaBackupStartTime to set
     */
    public void setTcaBackupStartTime(long tcaBackupStartTime) {
        // Setting this to the current time blocks tca begins for the next hour if the flag is also
        // not "1".
        this.tcaBackupStartTime = tcaBackupStartTime;
    }

    /**
     * @param telemetrybackupflag the telemetrybackupflag to set
     */
    public void setTelemetrybackupflag(String telemetrybackupflag) {
        this.telemetrybackupflag = telemetrybackupflag;
    }

    /**
     * @param telemetryTaskId the telemetryTaskId to set
     */
    public void setTelemetryTaskId(String telemetryTaskId) {
        this.telemetryTaskId = telemetryTaskId;
    }

    /**
     * @param telemetryBackupStartTime the telemetryBackupStartTime to set
     */
    public void setTelemetryBackupStartTime(long telemetryBackupStartTime) {
        this.telemetryBackupStartTime = telemetryBackupStartTime;
    }

    /**
     * @param transitbackupflag the transitbackupflag to set
     */
    public void setTransitbackupflag(String transitbackupflag) {
        // Writing "1" frees transit; begins then succeed whatever the stored start time is.
        this.transitbackupflag = transitbackupflag;
    }

    /**
     * @param transitTaskId the transitTaskId to set
     */
    public void setTransitTaskId(String transitTaskId) {
        this.transitTaskId = transitTaskId;
    }

    /**
     * @param transitBackupStartTime the transitBackupStartTime to set
     */
    public void setTransitBackupStartTime(long transitBackupStartTime) {
        // Sets the base of the transit one-hour window that transitBackupBeginNotify checks.
        this.transitBackupStartTime = transitBackupStartTime;
    }
    
        
}
