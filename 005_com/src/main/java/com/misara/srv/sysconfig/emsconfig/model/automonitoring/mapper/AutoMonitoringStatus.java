/*
 * Monitoring settings for a resource spec: solution, status, type, schedule time, time interval,
 * session and a custom-monitor value, all as plain fields with accessors.
 */
package com.misara.srv.sysconfig.emsconfig.model.automonitoring.mapper;

public class AutoMonitoringStatus {

    /**
     * Every int field defaults to 0 when unset and strScheduleTime to null; nothing here checks
     * ranges or relations between fields.
     */
    private int iResSpecID;
    private int iSolutionID;
    private int iMonitorStatus;
    private int iMonitorType;
    /**
     * Kept as a string, so its format is whatever the caller writes; this class neither parses nor
     * validates it.
     */
    private String strScheduleTime;
    private int iTimeInterval;
    private int iSessionID;
    private int icustomMonitor;

    public int getiResSpecID() {
        return iResSpecID;
    }
    public void setiResSpecID(int iResSpecID) {
        this.iResSpecID = iResSpecID;
    }
    public int getiMonitorStatus() {
        return iMonitorStatus;
    }
    public void setiMonitorStatus(int iMonitorStatus) {
        this.iMonitorStatus = iMonitorStatus;
    }
    public int getiMonitorType() {
        return iMonitorType;
    }
    public void setiMonitorType(int iMonitorType) {
        this.iMonitorType = iMonitorType;
    }
    public int getiTimeInterval() {
        return iTimeInterval;
    }
    public void setiTimeInterval(int iTimeInterval) {
        this.iTimeInterval = iTimeInterval;
    }
    public int getiSessionID() {
        return iSessionID;
    }
    public void setiSessionID(int iSessionID) {
        this.iSessionID = iSessionID;
    }
    public int getiSolutionID() {
        return iSolutionID;
    }
    public void setiSolutionID(int iSolutionID) {
        this.iSolutionID = iSolutionID;
    }
    public String getStrScheduleTime() {
        return strScheduleTime;
    }
    public void setStrScheduleTime(String strScheduleTime) {
        this.strScheduleTime = strScheduleTime;
    }

    /**
     * Unlike the other accessors this one capitalizes after get, so its bean property name is
     * icustomMonitor, matching the field.
     */
    public int getIcustomMonitor() {
        return icustomMonitor;
    }

    public void setIcustomMonitor(int icustomMonitor) {
        this.icustomMonitor = icustomMonitor;
    }
}
