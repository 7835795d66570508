/*
 * Lombok's @Data generates getters, setters, equals, hashCode and toString over all the fields,
 * and none has a default, so every unset column reads back as null.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API: a stored test case with the columns of its row (leasedline_test), as the
 * list shows it and the test services copy it into the TWAMP and Y.1731 test models.
 */

@Data
public class TestCaseRsp {
    /**
     * id and leasedLineId are typed Object, so the generated equals compares them with their
     * runtime type's equals: a Long 5 and an Integer 5 differ.
     */
    private Object id;
    private Object leasedLineId;
    private String testStatus;
    /**
     * tenantId is a String here, while LeasedLineTestVO types its tenantId as Object, so copying
     * the VO's value into this field needs a cast or toString.
     */
    private String tenantId;
    private String tenantName;
    private String leasedLineName;
    private String serviceDetailType;
    private String connectionId;
    private String connectionName;
    private String srcSegmentId;
    private String targetSegmentId;
    private String monitorModel;
    private String status;
    private String senderType;
    private String sourceAddress;
    private String srcDeviceIFName;
    private String srcDeviceIFId;
    private String srcDeviceIFUuid;
    private String srcDeviceOwnerId;
    private String srcDeviceId;
    private String srcDeviceUuid;
    private String srcTestStatus;
    private String srcDeviceName;
    private String srcDeviceType;
    private String targetAddress;
    private String targetName;
    private String nickName;
    private String vrfName;
    private String targetDeviceType;
    private String targetDeviceOwnerId;
    private String targetDeviceIFId;
    private String targetDeviceId;
    private String targetDeviceIfName;
    private String targetDeviceIFUuid;
    private String targetDeviceUuid;
    private String reflectorStatus;
    /**
     * Long columns such as reflectorId, the vcid values and srcMDId through sinkRMEPId stay null
     * when unset, so unboxing them into a long without a check throws NullPointerException.
     */
    private Long reflectorId;
    private String domainSrcTestUuid;
    private String subsectionId;
    private String devIfUuid;
    private String errorMessage;
    private String srcTestId;
    private String testId;
    private String thresholdTemplateId;
    private String detailType;
    private String srcServiceId;
    private String srcServiceType;
    private String srcEviName;
    private String srcVlanId;
    /**
     * A boxed Boolean: null, true and false are three distinct states, as for
     * singlePointTargetDev.
     */
    private Boolean singlePointSrcDev;
    private Long srcVcid;
    private String srcEmsUuid;
    private Long srcMDId;
    private String mdName;
    private String maName;
    private Long srcMAId;
    private Long srcMEPId;
    private Long srcRMEPId;
    private String targetServiceId;
    private String targetServiceType;
    private String targetEviName;
    private String targetVlanId;
    private Long targetVcid;
    private String targetEmsUuid;
    private Long sinkMDId;
    private Long sinkMAId;
    private Long sinkMEPId;
    private Long sinkRMEPId;
    private Long priority8021;
    private Boolean singlePointTargetDev;
    private Long frequency;
    /**
     * srcIndis and sinkIndis are single strings rather than lists, and nothing in this bean parses
     * them.
     */
    private String srcIndis;
    private String sinkIndis;
    private String y1731Period;
    private String testType;
}
