package com.misara.srv.ipleasedline.testcase.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplateCreateResponse;

/**
 * TestCaseTemplateManageService
 *
 */
public interface TestCaseTemplateManageService {

    /**
     * 分页获取模板列表
     *
     * @param pageNo       页码
     * @param pageSize     显示条数
     * @param templateName 筛选的模板名称
     * @return TemplateResult
     */
    TemplateResult getTestTemplates(int pageNo, int pageSize, String templateName) throws ServiceException;

    /**
     * 更新模板
     *
     * @param template 模板
     */
    void updateTestTemplate(TestTemplate template) throws ServiceException;

    /**
     * 添加模板
     *
     * @param template 模板
     */
    TestTemplateCreateResponse addTestTemplate(TestTemplate template) throws ServiceException;

    /**
     * 删除模板
     *
     * @param templateIds 删除的模板ID
     */
    void deleteTestTemplates(String templateIds) throws ServiceException;

    /**
     * 重置专线自动监控
     */
    void resetAutoMonitorIPLeasedLine() throws ServiceException;

    /**
     * 启动专线自动监控
     */
    void startAutoMonitorIPLeasedLine() throws ServiceException;

}
