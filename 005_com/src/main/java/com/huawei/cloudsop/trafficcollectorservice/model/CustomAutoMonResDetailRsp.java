package com.huawei.cloudsop.trafficcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;


import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Model CustomAutoMonResDetailRsp of the REST API.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomAutoMonResDetailRsp extends com.misara.app.automonitor.model.CustomAutoMonResDetailRsp {
}
