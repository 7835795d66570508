/*
 * Declares the add, delete, page-query and update operations for test templates. Each one takes
 * the request's HttpContext first and can throw ServiceException.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.TestTemplateCreateResponse;

/*
 * Model of the service API, with the fields its callers use.
 */

public interface TestTemplateServiceWebDelegate {
    TestTemplateCreateResponse addTestTemplate(HttpContext context, TestTemplate testTemplate) throws ServiceException;
    void deleteTestTemplates(HttpContext context, String ids) throws ServiceException;
    TemplateResult getTestTemplates(HttpContext context, int pageNo, int pageSize, String templateName) throws ServiceException;
    /**
     * Like delete, this returns nothing, so a failure can only show up as a ServiceException. Add
     * is the one operation here that returns a result.
     */
    void updateTestTemplate(HttpContext context, TestTemplate testTemplate) throws ServiceException;
}
