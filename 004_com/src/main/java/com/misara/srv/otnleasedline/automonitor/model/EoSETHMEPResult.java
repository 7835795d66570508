package com.misara.srv.otnleasedline.automonitor.model;

import java.util.List;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EoSETHMEPResult {
    /**
     * Untyped, so callers cast each error themselves.
     */
    private List<Object> errors;
    private List<EoSLineMep> results;
}
