package com.huawei.nce.analyzer.threshold.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FlowConf {
    private static final int VALID_RANGE_LENGTH = 2;

    private static final long MAX_SAFE_INTEGER = 9007199254740991L;

    private static final String AVG_L2_TRAFFIC_RATE = "avgL2TrafficRate";

    private String id;

    private String name;

    private Double value;

    private String range;

    private String unit;

    private Integer precision;

    private Boolean allowEmpty = true;

    /**
     * 阈值配置校验，校验成功返回true，校验失败返回false
     *
     * @return true成功；false失败
     */
    @JsonIgnore
    public boolean isValidValue() {
        // A null value passes only when allowEmpty is true; a missing range always fails, even for
        // an empty value. With allowEmpty set to null and value null, unboxing throws a
        // NullPointerException.
        if (value == null && !allowEmpty || range == null) {
            return false;
        }
        if (value == null) {
            return true;
        }
        // Precision is checked before the range, so a value with too many decimals fails even when
        // it lies inside the range.
        if (precision != null && !checkPrecision()) {
            return false;
        }

        // 该指标只允许值为0
        if (AVG_L2_TRAFFIC_RATE.equals(name)) {
            return 0.0 == value;
        }
        // The range is read as "min-max", for example "0-100" gives bounds 0 and 100. A negative
        // bound such as "-5-10" splits into an empty first part, and parseDouble then throws.
        String[] rangeArray = range.split("-");
        // A range with no dash falls back to 0 up to MAX_SAFE_INTEGER, which is 2^53 - 1, the
        // largest integer a double holds exactly.
        if (rangeArray.length < VALID_RANGE_LENGTH) {
            return value >= 0 && value <= MAX_SAFE_INTEGER;
        }
        double minValue = Double.parseDouble(rangeArray[0]);
        double maxValue = Double.parseDouble(rangeArray[1]);
        return value >= minValue && value <= maxValue;
    }

    /**
     * Needs a non-null value and precision; isValidValue checks both before calling it.
     */
    private boolean checkPrecision() {
        // Going through String.valueOf keeps the short decimal form, so 1.50 becomes "1.5" with
        // scale 1. Building the BigDecimal straight from the double would carry its full binary
        // expansion.
        BigDecimal oriValue = new BigDecimal(String.valueOf(value));
        // Trailing zeros are stripped first so 2.0 counts as scale 0; a whole number like 100
        // strips to a negative scale and always passes.
        return oriValue.stripTrailingZeros().scale() <= precision;
    }

    /**
     * get method
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * get method
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * get method
     *
     * @return value
     */
    public Double getValue() {
        return value;
    }

    /**
     * get method
     *
     * @return range
     */
    public String getRange() {
        return range;
    }

    /**
     * get method
     *
     * @return unit
     */
    public String getUnit() {
        return unit;
    }

    /**
     * get method
     *
     * @return precision
     */
    public Integer getPrecision() {
        return precision;
    }

    /**
     * get method
     *
     * @return allowEmpty
     */
    public Boolean getAllowEmpty() {
        return allowEmpty;
    }

    /**
     * set method
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set method
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set method
     *
     * @param value value
     */
    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * set method
     *
     * @param range range
     */
    public void setRange(String range) {
        this.range = range;
    }

    /**
     * set method
     *
     * @param unit unit
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * set method
     *
     * @param precision precision
     */
    public void setPrecision(Integer precision) {
        this.precision = precision;
    }

    /**
     * set method
     *
     * @param allowEmpty allowEmpty
     */
    public void setAllowEmpty(Boolean allowEmpty) {
        this.allowEmpty = allowEmpty;
    }
}
