/*
 * Identifies one performance file by indicator group, period in minutes, a numeric time id and the
 * data source type.
 */
package com.misara.srv.syncoindi.model;

import com.misara.mbbcbb.southapi.qry.model.PerfDataSourceType;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class PerfFileSpec {
    private IndicatorGroup indicatorGroup;

    private int periodMinute;

    private long timeId;

    private PerfDataSourceType perfDataSourceType;
}
