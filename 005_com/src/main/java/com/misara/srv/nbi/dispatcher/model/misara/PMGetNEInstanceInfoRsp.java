/*
 * Lombok response holder pairing an error summary with NE instance existence records; both fields
 * start non-null.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PMGetNEInstanceInfoRsp {
    private NPMSErrInfoReturn errorCode = new NPMSErrInfoReturn();
    private List<NEInstanceInfo> neInstInfoList = new ArrayList<>();
}
