/*
 * Declares license service calls over checked-domain records: a count query, a lookup by domain
 * that returns a string, and insert and update of a CheckedDomainsInfo; each call may throw
 * ServiceException.
 */
package com.misara.srv.sysconfig.license.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.CheckedDomainsInfo;

public interface IUTrafficLicenseSrv {
    int getCountInfo() throws ServiceException;
    String getCheckedDomainsInfo(String domain) throws ServiceException;
    void insertCheckedDomainInfo(CheckedDomainsInfo checkedDomainsInfo) throws ServiceException;
    void updateCheckedDomainsInfo(CheckedDomainsInfo checkedDomainsInfo) throws ServiceException;
}
