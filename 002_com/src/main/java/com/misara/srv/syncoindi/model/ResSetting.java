/*
 * Setting row for one resource type and period; getKey is hidden from JSON output.
 */
package com.misara.srv.syncoindi.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;

@Data
public class ResSetting {
    /**
     * 资源类型id
     */
    private int restypeId;

    /**
     * EMS资源类型id
     */
    private int emsResourceTypeId;

    private int redisResType;

    private int uuidField;

    /**
     * 性能数据的粒度
     */
    private int period;

    /**
     * 业务使用的key起到唯一性
     */
    @JsonIgnore
    public String getKey() {
        // Joining type id and period lets one type with two periods give two keys, e.g. restypeId
        // 5 and period 15 give "5_15".
        return restypeId + "_" + period;
    }
}
