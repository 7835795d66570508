package com.huawei.nce.analyzer.threshold.model;

/**
 * The three flags start false rather than null, so unboxing them is only at risk after a setter or
 * JSON passes null.
 */
public class ThresholdApply {

    /**
     * 策略生效对象时候为全选
     */
    private Boolean allObjApply = false;

    /**
     * 是否选择忽略生效对象
     */
    private Boolean hasFixObjs = false;

    /**
     * 生效对象选择器选择的字段集合不为空
     */
    private Boolean hasFilterComb = false;

    /**
     * 对象选择器的过滤字段集合
     */
    private String filterComb;

    /**
     * get method
     *
     * @return allObjApply
     */
    public Boolean getAllObjApply() {
        return allObjApply;
    }

    /**
     * get method
     *
     * @return hasFixObjs
     */
    public Boolean getHasFixObjs() {
        return hasFixObjs;
    }

    /**
     * get method
     *
     * @return hasFilterComb
     */
    public Boolean getHasFilterComb() {
        return hasFilterComb;
    }

    /**
     * get method
     *
     * @return filterComb
     */
    public String getFilterComb() {
        return filterComb;
    }

    /**
     * set method
     *
     * @param allObjApply allObjApply
     */
    public void setAllObjApply(Boolean allObjApply) {
        this.allObjApply = allObjApply;
    }

    /**
     * set method
     *
     * @param hasFixObjs hasFixObjs
     */
    public void setHasFixObjs(Boolean hasFixObjs) {
        this.hasFixObjs = hasFixObjs;
    }

    /**
     * set method
     *
     * @param hasFilterComb hasFilterComb
     */
    public void setHasFilterComb(Boolean hasFilterComb) {
        this.hasFilterComb = hasFilterComb;
    }

    /**
     * set method
     *
     * @param filterComb filterComb
     */
    public void setFilterComb(String filterComb) {
        this.filterComb = filterComb;
    }
}
