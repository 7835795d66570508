/*
 * Lombok data holder tying a service ID to resource, NE and resource-type identifiers.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class SimpleSuperControllerInstance {
    private String serviceId;
    private String resUUID;
    private String neUUID;
    private String resTypeID;
}
