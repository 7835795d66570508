/*
 * Handles the test template REST delegate by passing each call to the test case template manage
 * service. It drops the HTTP context and forwards its arguments unchanged. The same service also
 * starts and resets auto-monitoring for IP leased lines, and both calls take no arguments from the
 * request.
 */
package com.huawei.cloudsop.analyzerleasedlineservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.delegate.TestTemplateServiceDelegate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplateCreateResponse;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseTemplateManageService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TestTemplateServiceDelegateImpl implements TestTemplateServiceDelegate{
    @Autowired
    private TestCaseTemplateManageService testCaseTemplateManageService;

    @Override
    public TemplateResult getTestTemplates(HttpContext hc, int pageNo, int pageSize, String templateName)
            throws ServiceException {
        // The paging values and the name filter are forwarded unchecked, so zero or negative page
        // numbers are left to the service.
        return testCaseTemplateManageService.getTestTemplates(pageNo,pageSize,templateName);
    }

    @Override
    public TestTemplateCreateResponse addTestTemplate(HttpContext hc, TestTemplate testTemplate)
            throws ServiceException {
        return testCaseTemplateManageService.addTestTemplate(testTemplate);
    }

    @Override
    public void deleteTestTemplates(HttpContext hc, String templateIds) throws ServiceException {
        // Template ids come in as one string and are not parsed here, and a void result means
        // failures surface only as ServiceException.
        testCaseTemplateManageService.deleteTestTemplates(templateIds);
    }

    /**
     * Takes no input from the request; what gets reset is decided entirely by the service.
     */
    @Override
    public void resetAutoMonitorIPLeasedLine(HttpContext hc) throws ServiceException {
        testCaseTemplateManageService.resetAutoMonitorIPLeasedLine();
    }

    /**
     * Like the reset, this starts monitoring without arguments and returns nothing to the caller.
     */
    @Override
    public void startAutoMonitorIPLeasedLine(HttpContext hc) throws ServiceException {
        testCaseTemplateManageService.startAutoMonitorIPLeasedLine();
    }

    @Override
    public void updateTestTemplate(HttpContext hc, TestTemplate testTemplate) throws ServiceException {
        testCaseTemplateManageService.updateTestTemplate(testTemplate);
    }
}
