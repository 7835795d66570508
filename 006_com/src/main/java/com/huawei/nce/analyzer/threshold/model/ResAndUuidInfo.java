package com.huawei.nce.analyzer.threshold.model;

/**
 * Fields have package access, so classes in this package can read and write them without the
 * setters.
 */
public class ResAndUuidInfo {

    /**
     * 资源id对应的key值
     */
    String resColumn;

    /**
     * 资源id字段值
     */
    String resId;

    /**
     * 资源对应的uuid
     */
    String uuid;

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

    /**
     * set method
     *
     * @param uuid uuid
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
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
     * get method
     *
     * @return uuid
     */
    public String getUuid() {
        return uuid;
    }
}
