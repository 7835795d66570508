/*
 * Pairs a resource spec id with an instance id and renders them as one underscore-joined key.
 */
package com.misara.srv.alarm.model;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

import lombok.Data;

@Data
public class ResId {
    private Integer resSpecId;
    private String resInsId;

    public static ResId build(Integer resSpecId, String resId) {
        ResId instance = new ResId();
        instance.setResSpecId(resSpecId);
        instance.setResInsId(resId);
        return instance;
    }

    @Override
    public String toString() {
        // For example, spec 12 and id abc give 12_abc. StringUtils.join writes a null element as
        // empty, so a null instance id gives 12_.
        return StringUtils.join(Arrays.asList(
                this.resSpecId, this.resInsId
        ), "_");
    }
}
