/*
 * Carries one leased-line test case between the service API and its callers; Lombok's @Data
 * supplies getters, setters, equals, hashCode and toString over every field listed here.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.model;

import java.util.Map;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class LeasedLineTestVO {
    /**
     * Starts as null, not as an empty map, as do the two device parameter maps.
     */
    private Map<String,String> advancedParams;
    private String connectionId;
    private String connectionName;
    private String leasedLineId;
    private String leasedLineName;
    /**
     * Null until set, since no default is given; otherwise one of TwampTest or Y1731Test.
     */
    private LeasedLineTestVO.LeasedLineTestTypeEnum leasedLineTestType;
    private LeasedLineTestVO.MonitorModelEnum monitorModel;
    private String serviceDetailType;
    private Map<String,String> sinkDevParams;
    private Map<String,String> sourceDevParams;
    /**
     * A boxed Boolean, so null stays distinct from false; the same holds for
     * targetDevSinglePointFlag.
     */
    private Boolean srcDevSinglePointFlag;
    private String srcEviName;
    private String srcSegmentId;
    private String srcServiceId;
    private String srcServiceType;
    private String srcVlanId;
    private Boolean targetDevSinglePointFlag;
    private String targetEviName;
    private String targetSegmentId;
    private String targetServiceId;
    private String targetServiceType;
    private String targetVlanId;
    private Object tenantId;
    private String tenantName;
    public enum LeasedLineTestTypeEnum {
        TwampTest,
        Y1731Test;
    }

    public enum MonitorModelEnum {
        E2E,
        SEGMENT;
    }

}
