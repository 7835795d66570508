/*
 * Lombok-generated bean for a query request: resource type, filter map, returned properties, sort
 * properties and sort order.
 */
package com.misara.srv.ipleasedline.testcase.model;

import java.util.List;
import java.util.Map;

import lombok.Data;

@Data
public class GpInvQueryParam {
    private String resType;
    private Map<String,Object> filterMap;
    private List<String> propertyList;
    private List<String> orderByProps;
    private String order;
}
