/*
 * Holds the settings of a Y.1731 test between a source endpoint and a target or sink endpoint,
 * adding these fields to LeasedLineTest; Lombok generates the accessors, and equality and hashing
 * also cover the inherited fields.
 */
package com.misara.srv.ipleasedline.testcase.model;

import com.huawei.cloudsop.analyzerleasedlineservice.model.EthOAMModelKey;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class LeasedLineY1731Test extends LeasedLineTest {
    private String srcTestId;
    private String testId;
    private String thresholdTemplateId;
    private String detailType;
    private String srcServiceId;
    private String srcServiceType;
    private String srcEviName;
    private String srcVlanId;
    /**
     * Lombok drops the "is" prefix for boolean fields, so the accessors are isSinglePointSrcDev
     * and setSinglePointSrcDev; the same holds for isSinglePointTargetDev.
     */
    private boolean isSinglePointSrcDev;
    private int srcVcid;
    private String srcEmsUuid;
    private int srcMDId;
    private String mdName;
    private String maName;
    private int srcMAId;
    private int srcMEPId;
    private int srcRMEPId;
    private EthOAMModelKey srcoMaIndex;
    private String targetServiceId;
    private String targetServiceType;
    private String targetEviName;
    private String targetVlanId;
    private int targetVcid;
    private String targetEmsUuid;
    private int sinkMDId;
    private int sinkMAId;
    private int sinkMEPId;
    private int sinkRMEPId;
    private EthOAMModelKey sinkoMaIndex;
    private int priority8021;
    private boolean isSinglePointTargetDev;
    /**
     * This default and the ones below apply to objects made with the no-argument constructor.
     */
    private int frequency = 300;

    /**
     * Starts as an empty string rather than null, as does sinkIndis.
     */
    private String srcIndis = "";

    private String sinkIndis = "";

    private Y1731PeriodEnum y1731Period = Y1731PeriodEnum.INTERVAL30S;

    public enum Y1731PeriodEnum {
        NA,
        NONE,
        INTERVAL1S,
        INTERVAL10S,
        INTERVAL30S
    }

}
