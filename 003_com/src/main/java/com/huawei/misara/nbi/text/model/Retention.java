package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * retention configuration
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Retention {
    /**
     * deletePfmTaskPeriod
     */
    private int deletePfmTaskPeriod;

    /**
     * histFileDelDayLimit
     */
    private int histFileDelDayLimit;

    /**
     * deletePfmTaskStartTime
     */
    private String deletePfmTaskStartTime = "2009-09-01 00:00:00";

    /**
     * Getter method for property <tt>deletePfmTaskPeriod</tt>
     *
     * @return property value of deletePfmTaskPeriod
     */
    public int getDeletePfmTaskPeriod() {
        // Defaults to 0 when absent from the JSON; no range is enforced here.
        return deletePfmTaskPeriod;
    }

    /**
     * Getter method for property <tt>histFileDelDayLimit</tt>
     *
     * @return property value of histFileDelDayLimit
     */
    public int getHistFileDelDayLimit() {
        return histFileDelDayLimit;
    }

    /**
     * Getter method for property <tt>deletePfmTaskStartTime</tt>
     *
     * @return property value of deletePfmTaskStartTime
     */
    public String getDeletePfmTaskStartTime() {
        // Text in yyyy-MM-dd HH:mm:ss form, kept when the JSON omits this key; it is not parsed or
        // checked here.
        return deletePfmTaskStartTime;
    }

    /**
     * Setter method for property <tt>deletePfmTaskPeriod</tt>.
     *
     * @param deletePfmTaskPeriod the value to set
     */
    public void setDeletePfmTaskPeriod(int deletePfmTaskPeriod) {
        this.deletePfmTaskPeriod = deletePfmTaskPeriod;
    }

    /**
     * Setter method for property <tt>histFileDelDayLimit</tt>.
     *
     * @param histFileDelDayLimit the value to set
     */
    public void setHistFileDelDayLimit(int histFileDelDayLimit) {
        this.histFileDelDayLimit = histFileDelDayLimit;
    }

    /**
     * Setter method for property <tt>deletePfmTaskStartTime</tt>.
     *
     * @param deletePfmTaskStartTime the value to set
     */
    public void setDeletePfmTaskStartTime(String deletePfmTaskStartTime) {
        this.deletePfmTaskStartTime = deletePfmTaskStartTime;
    }
}
