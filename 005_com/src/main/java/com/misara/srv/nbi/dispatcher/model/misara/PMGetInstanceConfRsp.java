/*
 * Lombok response holder pairing instance configuration entries with an error summary; both fields
 * start non-null.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class PMGetInstanceConfRsp {
    private List<PMInstanceConf> oAsnInstanceConfLst = new ArrayList<>();
    private NPMSErrInfoReturn oErrInfo = new NPMSErrInfoReturn();
}
