package com.misara.srv.otnleasedline.automonitor.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class EoSETHMEPResult {
    private Collection<Object> errors;
    private Collection<Object> results;
}
