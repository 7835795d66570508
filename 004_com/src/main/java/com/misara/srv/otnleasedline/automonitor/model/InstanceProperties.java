/*
 * Lombok data holder for an instance's inner and outer IDs and FDNs; convert maps it back to the
 * two-field stored form.
 */
package com.misara.srv.otnleasedline.automonitor.model;

import lombok.Data;

import org.apache.commons.lang3.StringUtils;

@Data
public class InstanceProperties {

    private String resOuterUUID;

    private String resOuterFdn;

    private String resInnerUUId;

    private String neInnerUUID;

    private String neOuterUUID;

    private String neOuterFdn;

    /**
     * Drops the inner IDs and the FDNs; only the two outer UUIDs are copied.
     */
    public InstanceDBProperties convert(){
        InstanceDBProperties instanceDBProperties = new InstanceDBProperties();

        instanceDBProperties.setNeOuterUUID( neOuterUUID);
        instanceDBProperties.setResOuterUUID( resOuterUUID );

        return instanceDBProperties;
    }

    /**
     * Null or empty UUIDs fail; whitespace-only values still pass.
     */
    public boolean isValid(){
        return !StringUtils.isEmpty( getNeOuterUUID() ) &&
                !StringUtils.isEmpty( getResOuterUUID());
    }
}
