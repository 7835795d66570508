package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Represents the device info response object.
 */
@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
public class DeviceInfoResponse {

    /**
     * Error code.
     */
    int errorCode;
    /**
     * Devices list per EMSInstance
     */
    List<DeviceInfo> ne;

    /**
     * Get matching neId in ne list .
     *
     * @param neId required neid.
     * @return device info.
     */
    public DeviceInfo getDeviceInfo(int neId) {

        // Throws NullPointerException when ne is null, which happens after the no-argument
        // constructor until a list is set.
        for (DeviceInfo deviceInfo : ne) {
            // The int argument is widened to long for the comparison, so ids above the int range
            // can never match.
            if (deviceInfo.getNeId() == neId) {
                return deviceInfo;
            }
        }
        // Null when no entry matches or the list is empty; when ids repeat, the first match wins.
        return null;
    }
}
