/*
 * Declares SNMP configuration operations: a paged read plus add, update and delete, where each
 * write takes an SNMPList and every call answers with SNMPRsp.
 */
package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPList;
import com.huawei.utraffic.utrafficbasicservice.model.SNMPRsp;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface SNMPConfigResourceDelegate {
    /**
     * Filter and sort criteria arrive as opaque strings, and parsing them is left to the
     * implementation.
     */
    SNMPRsp getSNMPConfig(HttpContext context, int pageNumber, int pageCapacity, String filterMap, String sortMap)
        throws ServiceException;

    SNMPRsp updateSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;

    SNMPRsp addSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;

    SNMPRsp delSNMPConfig(HttpContext context, SNMPList snmpList) throws ServiceException;
}
