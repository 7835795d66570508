/*
 * Lombok data holder combining an overall result code with per-instance error records.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class NPMSErrInfoReturn {
    /**
     * Defaults to 0, not null.
     */
    private Integer result = 0;
    private List<NPMSErrInfo> errList = new ArrayList<>();
}
