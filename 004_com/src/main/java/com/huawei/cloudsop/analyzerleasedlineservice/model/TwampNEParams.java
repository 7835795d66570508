/*
 * Holds the parameters of a TWAMP test on a network element: the Object fields take whatever value
 * a caller sets, and the two nested enums fix the sender type and period choices, with
 * TestTemplate reusing TwampPeriodEnum.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.model;

import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class TwampNEParams {
    private Object dataSize;
    private Object dsField;
    private Object frequency;
    private Object reflectorPort;
    private TwampNEParams.SenderTypeEnum senderType;
    private Object timeout;
    private TwampNEParams.TwampPeriodEnum twampPeriod;
    public enum SenderTypeEnum {
        ONDEMAND;
    }

    public enum TwampPeriodEnum {
        NA,
        INTERVAL10MS,
        INTERVAL100MS,
        INTERVAL1S,
        INTERVAL30S,
        ZERO_POINT_ONE;
    }

}
