/*
 * Wraps a list of VpnPath entries, which stays null until set.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import java.util.List;

import lombok.Data;

@Data
public class QueryL3vpnTnlPathRsp {
    private List<VpnPath> pathList;
}
