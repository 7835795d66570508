/*
 * Lombok data holder for the two outer UUIDs of an instance, as stored.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

@Data
public class InstanceDBProperties {

    private String resOuterUUID;

    private String neOuterUUID;

    /**
     * Inner IDs and FDNs of the result stay null.
     */
    public InstanceProperties convert(){
        InstanceProperties instanceProperties = new InstanceProperties();

        instanceProperties.setNeOuterUUID( neOuterUUID);
        instanceProperties.setResOuterUUID( resOuterUUID );

        return instanceProperties;
    }
}
