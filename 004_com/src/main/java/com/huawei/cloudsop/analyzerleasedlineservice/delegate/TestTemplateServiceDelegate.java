/*
 * Declares the test template calls to add, delete, update and list templates, with paging and a
 * name filter. It also declares two auto monitor calls that take only an HttpContext. Each call
 * may throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplateCreateResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TestTemplateServiceDelegate {
    /**
     * Only the add call returns a response object; update returns nothing.
     */
    TestTemplateCreateResponse addTestTemplate(HttpContext hc, TestTemplate testTemplate) throws ServiceException;
    /**
     * templateIds is a single String, as ids is in TestCaseServiceDelegate.deleteTestCases.
     */
    void deleteTestTemplates(HttpContext hc, String templateIds) throws ServiceException;
    TemplateResult getTestTemplates(HttpContext hc, int pageNo, int pageSize, String templateName) throws ServiceException;
    void resetAutoMonitorIPLeasedLine(HttpContext hc) throws ServiceException;
    void startAutoMonitorIPLeasedLine(HttpContext hc) throws ServiceException;
    void updateTestTemplate(HttpContext hc, TestTemplate testTemplate) throws ServiceException;
}
