package com.misara.cbb.monitorinstance.automonitor;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Stand-in for the outside class AutoMonitorRequest: an auto-monitoring request for one solution,
 * its data carrying the resource specifications, the status, the type and the schedule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoMonitorRequest {
    private int iSolutionID;

    private AutoMonitorData oData;

    public int getiSolutionID() {
        return iSolutionID;
    }

    public void setiSolutionID(int iSolutionID) {
        this.iSolutionID = iSolutionID;
    }

    public AutoMonitorData getoData() {
        return oData;
    }

    public void setoData(AutoMonitorData oData) {
        this.oData = oData;
    }

    /**
     * The data of the request.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AutoMonitorData {
        private List<Integer> oResSpecIDList;

        private int iMonitorStatus;

        private int iMonitorType;

        private String strTime;

        private int iTimeRange;

        private boolean isCustomAutoMon;

        public List<Integer> getoResSpecIDList() {
            return oResSpecIDList;
        }

        public void setoResSpecIDList(List<Integer> oResSpecIDList) {
            this.oResSpecIDList = oResSpecIDList;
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

        public String getStrTime() {
            return strTime;
        }

        public void setStrTime(String strTime) {
            this.strTime = strTime;
        }

        public int getiTimeRange() {
            return iTimeRange;
        }

        public void setiTimeRange(int iTimeRange) {
            this.iTimeRange = iTimeRange;
        }

        public boolean getisCustomAutoMon() {
            return isCustomAutoMon;
        }

        public void setisCustomAutoMon(boolean isCustomAutoMon) {
            this.isCustomAutoMon = isCustomAutoMon;
        }
    }
}
