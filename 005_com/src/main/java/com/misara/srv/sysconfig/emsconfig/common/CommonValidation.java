/*
 * Checks a monitor-instance request before it is acted on. validateInstaceRequest tests the EMS IP
 * against an IPv4 pattern, then passes each resource entry to superResInfoHandler. That handler
 * checks the entry's optional time range, hands its indicator list to indiInfoHandler and checks
 * its property IDs. Both helpers return true when they find a fault, and the first such result
 * makes the whole request invalid. Calls keep no state of their own, so the single shared instance
 * serves every request.
 */
package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.trafficcollectorservice.model.IndicatorInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.PropertyIDValue;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstance;
import com.huawei.cloudsop.trafficcollectorservice.model.SuperControllerInstanceRequest;
import com.huawei.cloudsop.trafficcollectorservice.model.ThresholdInfo;
import com.huawei.cloudsop.trafficcollectorservice.model.TimeRange;

import java.math.BigDecimal;
import java.util.List;

/**
 * CommonValidation is to validate the monitor requests.
 *
 */
public final class CommonValidation {
    private static final Logger LOGGER = OssLogFactory.getLogger(CommonValidation.class);
    private static final String IPV4_REG =
            "^(([1-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))((\\.(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))){3})((/(\\d|[1-2]\\d|3[0-2]))?)$";
    /* 单例对象*/
    public static final CommonValidation INSTANCE_COMMON_VALIDATION = new CommonValidation();



    /**
     * Constructor
     */
    private CommonValidation(){
    }

    /**
     * validate the instance request
     *
     * @param oInstanceReq  SuperControllerInstanceRequest
     * @return true if valid. False if not.
     */
    public boolean validateInstaceRequest(SuperControllerInstanceRequest oInstanceReq) {
        if (!validateIP(oInstanceReq.getEmsdetails().getIp())) {
            LOGGER.error("Instance creation validation failed.Invalid IP");
            return false;
        }

        List<SuperControllerInstance> resInfoList = oInstanceReq.getResInfoList();
        // A request with no resource entries, null or empty, is rejected before any entry is
        // checked.
        if (resInfoList == null || resInfoList.isEmpty()) {
            LOGGER.error("Instance request validation failed. resInfoList is null");
            return false;
        }
        // The loop stops at the first entry the handler flags, so later entries are neither
        // checked nor logged.
        for (SuperControllerInstance resInfo : resInfoList) {
            if (superResInfoHandler(resInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when the entry is invalid, the reverse of the public method's result; a null
     * entry counts as invalid.
     */
    private boolean superResInfoHandler(SuperControllerInstance resInfo) {
        if (resInfo == null) {
            LOGGER.error("resInfo in the list is null");
            return true;
        }

        TimeRange timeRange = resInfo.getTimeRange();
        // The time range is optional; when present, both its ends must convert to milliseconds.
        if(timeRange != null && !ifValidTimeStamp(timeRange)) {
            LOGGER.error("Instance creation validation failed.Invalid IP");
            return true;
        }
        List<IndicatorInfo> indiInfoList = resInfo.getIndicatorInfo();
        // A missing indicator list only logs a warning, and the entry can still pass on its
        // properties.
        if (indiInfoList == null || indiInfoList.isEmpty()) {
            LOGGER.warn("indicatorInfo  list is null");
        } else {
            if (indiInfoHandler(indiInfoList)) {
                return true;
            }
        }
        List<PropertyIDValue> propList = resInfo.getLstproperties();
        if (propList == null || propList.isEmpty()) {
            LOGGER.warn("prop info list is null");
        } else {
            // Null properties are logged and skipped; only a negative ID rejects the entry, so an
            // ID of 0 passes and -1 fails.
            for (PropertyIDValue prop : propList) {
                if (prop == null) {
                    LOGGER.error("Instance creation validation failed.Invalid property infromation ");
                    continue;
                }
                if (0 > prop.getPropID()) {
                    LOGGER.error("Instance creation validation failed.Invalid prop id ");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first indicator with a negative threshold operator or a negative ID.
     * Null indicators are skipped, and an indicator with no thresholds is logged but still has its
     * ID checked.
     */
    private boolean indiInfoHandler(List<IndicatorInfo> indiInfoList) {
        for (IndicatorInfo indiInfo : indiInfoList) {
            if (indiInfo == null) {
                LOGGER.error("Instance creation validation failed.Invalid indi info");
                continue;
            }
            List<ThresholdInfo> thresholdList = indiInfo.getThresholdInfo();
            if (thresholdList == null || thresholdList.isEmpty()) {
                LOGGER.error("Instance creation validation failed.Invalid threshold info");
            } else {
                for (ThresholdInfo threshold : thresholdList) {
                    if (0 > threshold.getOperator()) {
                        LOGGER.error("Instance creation validation failed.Invalid threshold operator info");
                        return true;
                    }
                }
            }
            // compareTo returns 1 when zero is greater than the ID, so a negative indicator ID is
            // rejected, as negative property ids and operators are. The string round trip works
            // for any numeric value that String.valueOf can print.
            if (1 == BigDecimal.ZERO.compareTo(new BigDecimal(String.valueOf(indiInfo.getIndicatorID())))) {
                LOGGER.error("Instance creation validation failed.Invalid indi info");
                return true;
            }
        }
        return false;
    }

    /**
     * Method to  Validates the IP address.<br>
     *
     * @param iPaddress String object
     * @return boolean value
     */
    private boolean validateIP(final String iPaddress) {
        if (null == iPaddress) {
            LOGGER.warn("IP Address is null");
            return true;
        }
        return iPaddress.matches(IPV4_REG);
    }


    /* Checks that the start and end times of the range can be converted to milliseconds */
    private boolean ifValidTimeStamp(TimeRange timeRange) {
        Long startTime = TimeConvertor.convertToMillisecond(timeRange.getStartTime());
        if (startTime == null) {
            LOGGER.error("Instance creation Request validation failed, wrong DQ start time:{}",
                    timeRange.getStartTime());
            return false;
        }

        Long endTime = TimeConvertor.convertToMillisecond(timeRange.getEndTime());
        if (null == endTime) {
            LOGGER.error("Instance creation  Request validation failed, wrong DQ end time:{}",
                    timeRange.getEndTime());
            return false;
        }
        return true;
    }
}
