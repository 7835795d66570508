/*
 * Extends the OLAP Request with a stat list and a having filter serialized as "having"; superclass
 * fields join equals, hashCode and toString.
 */
package com.misara.srv.dataquery.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.utraffic.mbbcbb.qryolap.model.Request;
import com.huawei.utraffic.mbbcbb.qryolap.model.Stat;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.apache.commons.lang3.StringUtils;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class RequestWithOlapExt extends Request {

    private List<Stat> stat;

    @JsonProperty(value = "having")
    private String having;

    /**
     * Conditions are joined with " and ": "a>1" then "b<2" gives "a>1 and b<2"; a null or empty
     * having is replaced outright.
     */
    public void addHaving(String havings) {
        if (StringUtils.isEmpty(having)) {
            having = havings;
        } else {
            having += " and " + havings;
        }
    }
}
