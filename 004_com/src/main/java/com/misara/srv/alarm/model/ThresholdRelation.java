/*
 * Data holder pairing a source spec and indicator with a destination spec, indicator, property and
 * link field.
 */
package com.misara.srv.alarm.model;

import lombok.Data;

@Data
public class ThresholdRelation
{

    private Integer srcResSpecID;

    private Integer srcIndicatorID;

    private Integer dstResSpecID;

    private Integer dstIndicatorID;

    private Integer dstPropertyId;

    private Integer linkField;

}
