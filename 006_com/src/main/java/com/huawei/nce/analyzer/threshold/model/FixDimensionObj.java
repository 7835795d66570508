package com.huawei.nce.analyzer.threshold.model;

/**
 * Links a policy template to one resource through the key column and the value found in it.
 */
public class FixDimensionObj {
    /**
     * 策略id
     */
    private String templateId;
    /**
     * 资源Id对应的key
     */
    private String resColumn;
    /**
     * 拥有指定字段的资源id
     */
    private String resId;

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
     * @return resColumn
     */
    public String getResColumn() {
        return resColumn;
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
     * @param resColumn resColumn
     */
    public void setResColumn(String resColumn) {
        this.resColumn = resColumn;
    }

    /**
     * set method
     *
     * @param resId resId
     */
    public void setResId(String resId) {
        this.resId = resId;
    }
}
