/*
 * Holds one raw metric alarm as Jackson binds it, with two fields filled by explicit parse calls
 * rather than from JSON directly. praseDimension turns the JSON text in dimensions into the
 * dimension map, and praseResSpectID splits metric into resSpecId and indicatorId. Both must be
 * called after the source fields are set, because the derived getters otherwise return whatever
 * was last set or null. getRealTimestamp converts the stored timestamp to milliseconds.
 */
package com.misara.srv.alarm.generator.service.alarm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * raw alarm info.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RawAlarmInfo {
    /**
     * Shared by every instance for parsing the dimensions text.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Tells Jackson to build a HashMap with Object values, so nested JSON objects arrive as maps
     * and arrays as lists.
     */
    private static final TypeReference<HashMap<String, Object>> TYPEREFERENCE =
            new TypeReference<HashMap<String, Object>>() {};

    /**
     * Raw JSON text; the parsed form lives in dimension and is filled only by praseDimension.
     */
    private String dimensions;
    private String metric;
    private String value;
    private String level;
    private String formula;
    private String condition;
    /**
     * Primitive, so an absent timestamp stays 0, and getRealTimestamp then returns 0.
     */
    private long timestamp;

    private String uuid;
    private String showName;
    private int period;
    private String resSpecId;
    private String indicatorId;
    private Map<String, Object> dimension;

    /**
     * parase dimension.
     * 
     * @throws JsonParseException exception when parse
     * @throws JsonMappingException exception when mapping
     * @throws IOException exception when io
     */
    public void praseDimension() throws JsonParseException, JsonMappingException, IOException {
        // Replaces dimension with a newly parsed map; a parse failure propagates and leaves the
        // previous dimension in place, because the assignment never runs.
        this.dimension = MAPPER.readValue(this.dimensions, TYPEREFERENCE);
    }

    /**
     * parse resspecID and indicatorID from metric.
     */
    public void praseResSpectID() {
        // For a metric such as "a12_b34", indexOf('_') is 3, so resSpecId is substring(1, 3) =
        // "12" and indicatorId is substring(5) = "34"; the first character and the character after
        // the underscore are dropped. A metric with no underscore, or with one at index 0, throws
        // StringIndexOutOfBoundsException, and a null metric throws NullPointerException.
        this.resSpecId = metric.substring(1, metric.indexOf('_'));
        this.indicatorId = metric.substring(metric.indexOf('_') + 2);
    }

    // timestamps of up to ten digits are taken as seconds and converted to milliseconds
    public long getRealTimestamp() {
        // 9999999999 is the largest ten-digit number: 1700000000 becomes 1700000000000, while
        // 1700000000000 is returned unchanged; zero and negative values are multiplied too.
        if (timestamp > 9999999999L) {
            return timestamp;
        }
        return timestamp * 1000;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public void setResSpecId(String resSpecId) {
        this.resSpecId = resSpecId;
    }

    public void setIndicatorId(String indicatorId) {
        this.indicatorId = indicatorId;
    }

    public void setDimension(Map<String, Object> dimension) {
        this.dimension = dimension;
    }

    public String getDimensions() {
        return dimensions;
    }

    public String getMetric() {
        return metric;
    }

    public String getValue() {
        return value;
    }

    public String getLevel() {
        return level;
    }

    public String getFormula() {
        return formula;
    }

    public String getCondition() {
        return condition;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUuid() {
        return uuid;
    }

    public String getShowName() {
        return showName;
    }

    public int getPeriod() {
        return period;
    }

    public String getResSpecId() {
        return resSpecId;
    }

    public String getIndicatorId() {
        return indicatorId;
    }

    public Map<String, Object> getDimension() {
        return dimension;
    }

    @Override
    public String toString() {
        // Prints only the fields from dimensions through timestamp; uuid, showName, period and the
        // parsed fields are left out.
        return new StringBuilder().append("RawAlarmInfo(dimensions=").append(getDimensions()).append(", metric=")
                .append(getMetric()).append(", value=").append(getValue()).append(", level=").append(getLevel())
                .append(", formula=").append(getFormula()).append(", condition=").append(getCondition())
                .append(", timestamp=").append(getTimestamp()).append(")").toString();
    }
}
