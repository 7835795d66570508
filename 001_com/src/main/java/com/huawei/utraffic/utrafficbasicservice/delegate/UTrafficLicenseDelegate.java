/*
 * Declares license lookups: resource specifications by solution IDs or by a single ID, and reading
 * and storing the checked domains of an application.
 */
package com.huawei.utraffic.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.utraffic.utrafficbasicservice.model.CheckedDomainsInfo;
import com.huawei.utraffic.utrafficbasicservice.model.ResourceSpecification;
import com.huawei.utraffic.utrafficbasicservice.model.Response;

/**
 * Delegate of the utraffic basic service API; its implementation is a bean of this part.
 */
public interface UTrafficLicenseDelegate {
    /**
     * Several solution IDs come in one string, and the answer is the generic Response wrapper
     * rather than typed specifications.
     */
    Response getResourceSpecifications(HttpContext context, String solutionIds) throws ServiceException;

    ResourceSpecification getResourceSpec(HttpContext context, String resSpecId) throws ServiceException;

    /**
     * Reads back a raw String, while the update takes a CheckedDomainsInfo object.
     */
    String getCheckedDomainsInfo(HttpContext context, String appId) throws ServiceException;

    void updateCheckedDomainsInfo(HttpContext context, CheckedDomainsInfo checkedDomainsInfo) throws ServiceException;
}
