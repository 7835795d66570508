package com.misara.srv.otnleasedline.automonitor.model;

import java.util.Collection;
import lombok.Data;

/*
 * Model of the service API, with the fields its callers use.
 */

@Data
public class ETHMEPResult {
    private Collection<Object> data;
    private Object exception;
    private Object message;
    private Object result;
}
