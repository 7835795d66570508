package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * task
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LocalTask {
    /**
     * Key for grouping tasks in Parser4LocalSources, and the fallback for taskPeriod.
     */
    private int period;

    private int delay;

    private String appName;

    private String pipelineName;

    private String dataset;

    private boolean useEndTime;

    /**
     * queryNum
     */
    private int queryNum;

    /**
     * queryDelay
     */
    private int queryDelay;

    /**
     * taskPeriod
     */
    private int taskPeriod;

    /**
     * nameForward
     */
    private int nameForward;

    /**
     * enableIndependentPath
     */
    private boolean enableIndependentPath;

    /**
     * Getter method for property <tt>taskPeriod</tt>.
     *
     * @return property value of taskPeriod
     */
    public int getTaskPeriod() {
        // Zero means not configured. For example, taskPeriod 0 with period 300 returns 300, and
        // taskPeriod 900 returns 900.
        return taskPeriod != 0 ? taskPeriod : period;
    }

    /**
     * Getter method for property <tt>period</tt>
     *
     * @return property value of period
     */
    public int getPeriod() {
        return period;
    }

    /**
     * Getter method for property <tt>delay</tt>
     *
     * @return property value of delay
     */
    public int getDelay() {
        return delay;
    }

    /**
     * Getter method for property <tt>appName</tt>
     *
     * @return property value of appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Getter method for property <tt>pipelineName</tt>
     *
     * @return property value of pipelineName
     */
    public String getPipelineName() {
        return pipelineName;
    }

    /**
     * Getter method for property <tt>dataset</tt>
     *
     * @return property value of dataset
     */
    public String getDataset() {
        return dataset;
    }

    /**
     * Getter method for property <tt>useEndTime</tt>
     *
     * @return property value of useEndTime
     */
    public boolean isUseEndTime() {
        return useEndTime;
    }

    /**
     * Getter method for property <tt>queryNum</tt>.
     *
     * @return property value of queryNum
     */
    public int getQueryNum() {
        return queryNum;
    }

    /**
     * Getter method for property <tt>queryDelay</tt>.
     *
     * @return property value of queryDelay
     */
    public int getQueryDelay() {
        return queryDelay;
    }

    /**
     * Getter method for property <tt>nameForward</tt>.
     *
     * @return property value of nameForward
     */
    public int getNameForward() {
        return nameForward;
    }

    /**
     * Getter method for property <tt>enableIndependentPath</tt>.
     *
     * @return property value of enableIndependentPath
     */
    public boolean isEnableIndependentPath() {
        return enableIndependentPath;
    }

    /**
     * Setter method for property <tt>period</tt>.
     *
     * @param period the value to set
     */
    public void setPeriod(int period) {
        this.period = period;
    }

    /**
     * Setter method for property <tt>delay</tt>.
     *
     * @param delay the value to set
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * Setter method for property <tt>appName</tt>.
     *
     * @param appName the value to set
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Setter method for property <tt>pipelineName</tt>.
     *
     * @param pipelineName the value to set
     */
    public void setPipelineName(String pipelineName) {
        this.pipelineName = pipelineName;
    }

    /**
     * Setter method for property <tt>dataset</tt>.
     *
     * @param dataset the value to set
     */
    public void setDataset(String dataset) {
        this.dataset = dataset;
    }

    /**
     * Setter method for property <tt>useEndTime</tt>.
     *
     * @param useEndTime the value to set
     */
    public void setUseEndTime(boolean useEndTime) {
        this.useEndTime = useEndTime;
    }

    /**
     * Setter method for property <tt>queryNum</tt>.
     *
     * @param queryNum the value to set
     */
    public void setQueryNum(int queryNum) {
        this.queryNum = queryNum;
    }

    /**
     * Setter method for property <tt>queryDelay</tt>.
     *
     * @param queryDelay the value to set
     */
    public void setQueryDelay(int queryDelay) {
        this.queryDelay = queryDelay;
    }

    /**
     * Setter method for property <tt>taskPeriod</tt>.
     *
     * @param taskPeriod the value to set
     */
    public void setTaskPeriod(int taskPeriod) {
        this.taskPeriod = taskPeriod;
    }

    /**
     * Setter method for property <tt>nameForward</tt>.
     *
     * @param nameForward the value to set
     */
    public void setNameForward(int nameForward) {
        this.nameForward = nameForward;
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
