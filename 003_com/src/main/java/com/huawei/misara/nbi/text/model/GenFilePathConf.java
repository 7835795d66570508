package com.huawei.misara.nbi.text.model;

/**
 * Parameters for generating a file path
 */
public class GenFilePathConf {
    /**
     * Plain value holder with no validation; every field can be replaced after construction.
     */
    private long time;

    private int collectPeriod;

    private String indicatorGroupId;

    /**
     * Mirrors LocalTask.enableIndependentPath for the task this path is built for.
     */
    private boolean enableIndependentPath;

    /**
     * Initializes a newly created {@code GenFilePathConf} object with the specified arguments.
     *
     * @param time time
     * @param collectPeriod collectPeriod
     * @param indicatorGroupId indicatorGroupId
     * @param enableIndependentPath enableIndependentPath
     */
    public GenFilePathConf(long time, int collectPeriod, String indicatorGroupId, boolean enableIndependentPath) {
        this.time = time;
        this.collectPeriod = collectPeriod;
        this.indicatorGroupId = indicatorGroupId;
        this.enableIndependentPath = enableIndependentPath;
    }

    /**
     * Getter method for property <tt>time</tt>
     *
     * @return property value of time
     */
    public long getTime() {
        return time;
    }

    /**
     * Getter method for property <tt>collectPeriod</tt>
     *
     * @return property value of collectPeriod
     */
    public int getCollectPeriod() {
        return collectPeriod;
    }

    /**
     * Getter method for property <tt>indicatorGroupId</tt>
     *
     * @return property value of indicatorGroupId
     */
    public String getIndicatorGroupId() {
        return indicatorGroupId;
    }

    /**
     * Is enableIndependentPath
     *
     * @return true if enableIndependentPath
     */
    public boolean isEnableIndependentPath() {
        return enableIndependentPath;
    }

    /**
     * Setter method for property <tt>time</tt>.
     *
     * @param time the value to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Setter method for property <tt>collectPeriod</tt>.
     *
     * @param collectPeriod the value to set
     */
    public void setCollectPeriod(int collectPeriod) {
        this.collectPeriod = collectPeriod;
    }

    /**
     * Setter method for property <tt>indicatorGroupId</tt>.
     *
     * @param indicatorGroupId the value to set
     */
    public void setIndicatorGroupId(String indicatorGroupId) {
        this.indicatorGroupId = indicatorGroupId;
    }

    /**
     * Setter method for property <tt>enableIndependentPath</tt>.
     *
     * @param enableIndependentPath the value to set
     */
    public void setEnableIndependentPath(boolean enableIndependentPath) {
        this.enableIndependentPath = enableIndependentPath;
    }
}
