/*
 * Mutable bean for one device-to-template mapping. Lombok builds equals and hashCode from devid
 * and deviceip alone, so two mappings for the same device and address compare equal even when
 * templateid or isDefault differ; the cleaner's removeAll matches entries this way.
 */
package com.misara.srv.sysconfig.emsconfig.model.grpc;

import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode(of = {"devid", "deviceip"})
@ToString(exclude = "isDefault")
public class GrpcDevTemplateMapping {

    private long templateid;
    private long devid;
    private String deviceip;
    private long isDefault;

    public void setTemplateid(long templateid) {
        this.templateid = templateid;
    }

    public void setDevid(long devid) {
        this.devid = devid;
    }

    public void setDeviceip(String deviceip) {
        this.deviceip = deviceip;
    }

    public void setIsDefault(long isDefault) {
        this.isDefault = isDefault;
    }

    public long getTemplateid() {
        return templateid;
    }

    public long getDevid() {
        return devid;
    }

    public String getDeviceip() {
        return deviceip;
    }

    public long getIsDefault() {
        return isDefault;
    }

}
