package com.huawei.nce.analyzer.threshold.model;

/**
 * 指定对象属性
 */
public class AppointObject {

    /**
     * 策略id
     */
    private String templateId;

    /**
     * 资源类型id
     */
    private int resTypeId;

    /**
     * 阈值类型
     */
    private int thresholdType;

    /**
     * 资源id对应的key
     */
    private String resColumn;

    /**
     * 资源类型
     */
    private String resourceType;

    /**
     * 策略生效的对应的资源id
     */
    private String resId;

    /**
     * 策略生效的对应的uuId
     */
    private String uuid;

    /**
     * 时间戳
     */
    private String timeId;

    /**
     * set method
     *
     * @param templateId templateId
     */
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * set method
     *
     * @param resTypeId resTypeId
     */
    public void setResTypeId(int resTypeId) {
        this.resTypeId = resTypeId;
    }

    /**
     * set method
     *
     * @param thresholdType thresholdType
     */
    public void setThresholdType(int thresholdType) {
        this.thresholdType = thresholdType;
    }

    /**
     * set method
     *
     * @param resColumn resColumn
     */
    public void setResColumn(String resColumn) {
        this.resColumn = resColumn;
    }

    /**
     * set method
     *
     * @param resourceType resourceType
     */
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * set method
     *
     * @param resId resId
     */
    public void setResId(String resId) {
        this.resId = resId;
    }

    /**
     * set method
     *
     * @param uuid uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * set method
     *
     * @param timeId timeId
     */
    public void setTimeId(String timeId) {
        this.timeId = timeId;
    }

    /**
     * get method
     *
     * @return templateId
     */
    public String getTemplateId() {
        return templateId;
    }

    /**
     * get method
     *
     * @return resTypeId
     */
    public int getResTypeId() {
        return resTypeId;
    }

    /**
     * get method
     *
     * @return thresholdType
     */
    public int getThresholdType() {
        return thresholdType;
    }

    /**
     * get method
     *
     * @return resColumn
     */
    public String getResColumn() {
        return resColumn;
    }

    /**
     * get method
     *
     * @return resourceType
     */
    public String getResourceType() {
        return resourceType;
    }

    /**
     * get method
     *
     * @return resId
     */
    public String getResId() {
        return resId;
    }

    /**
     * get method
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }

    /**
     * get method
     *
     * @return timeId
     */
    public String getTimeId() {
        return timeId;
    }

}
