package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.misara.srv.sysconfig.emsconfig.instancemgr.model.u2000.ExtendedQxDevInfo;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Request device object
 */
@Getter
@Setter
@EqualsAndHashCode(of = "neId")
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceInfo {

    /**
     * Device address
     */
    String address;

    /**
     * Device subversion
     */
    String devSubVersion;

    /**
     * Device version id
     */
    int devVerID;

    /**
     * Device version
     */
    String devVersion;

    /**
     * Device is online or offline
     */
    int isOnline = 1;

    /**
     * Device id
     */
    long neId;

    /**
     * Device name
     */
    String neName;

    /**
     * Device type id
     */
    int neTypeID;

    /**
     * Device type name
     */
    String neTypeName;

    /**
     * Scc Name
     */
    String sccName = "";

    /**
     * SNMP parameters of the device
     */
    SnmpPara snmpPara = new SnmpPara();

    /**
     * QxDevPara data of the device
     */
    QXDevicePara qxPara = new QXDevicePara();

    /**
     * Device Telnet data
     */
    DevTelnetPara devTelnetPara = new DevTelnetPara();

    /**
     * u2000 device description
     */
    ExtendedQxDevInfo extendedQxDevInfo;

    /**
     * Version id
     */
    int versionId = 1;

    /**
     * Zone information
     */
    ZoneInfo zoneInfo = new ZoneInfo();

    /**
     * Only neId is set; equality and hash code use neId alone, so two objects with the same id
     * compare equal whatever their other fields hold.
     */
    public DeviceInfo(long neId) {
        this.neId = neId;
    }
}
