/*
 * Lombok data bean of six strings: native and resource id pairs, a name and an id.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topomark.alarm.model;

import lombok.Data;

@Data
public class TopoPortRelation {
    private String tpNativeId;
    private String tpResId;
    private String neNativeId;
    private String neResId;
    private String tpName;
    private String id;
}
