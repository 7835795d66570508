/*
 * Serves the test-template endpoints, with paged listing, add, update and delete, through the
 * template DAO, and passes auto-monitor reset and start requests to the qualified
 * AutoMonitorService. Add and update both validate the template with TestCaseManagerUtil and then
 * look up existing templates with the same name, reading at most 1000 rows. Add also refuses once
 * the stored total exceeds 999. Invalid input throws ServiceException 1000006 with 400, while add
 * reports a duplicate name or a full store through codes on the response.
 */
package com.misara.srv.ipleasedline.testcase.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TemplateResult;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplateCreateResponse;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.mbbcbb.common.utils.TypeReferenceUtil;
import com.misara.srv.ipleasedline.testcase.automonitor.service.inf.AutoMonitorService;
import com.misara.srv.ipleasedline.testcase.dao.TestTemplateDao;
import com.misara.srv.ipleasedline.testcase.service.inf.TestCaseTemplateManageService;
import com.misara.srv.ipleasedline.testcase.utils.TestCaseManagerUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
public class TestCaseTemplateManageServiceImpl implements TestCaseTemplateManageService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TestCaseTemplateManageServiceImpl.class);

    private static final int ZERO = 0;
    private static final int MIN_PAGENO = 1;
    /**
     * Page size used when paging values are missing and for the name lookups in add and update.
     */
    private static final int MAX_PAGESIZE = 1000;
    private static final int MAX_TEMPLATESIZE = 999;

    @Autowired
    private TestTemplateDao testTemplateDao;


    /**
     * The qualifier selects the bean named autoMonitorServiceImpl among AutoMonitorService
     * implementations.
     */
    @Autowired
    @Qualifier("autoMonitorServiceImpl")
    private AutoMonitorService autoMonitorService;

    /**
     * 查询接口
     *
     * @param pageNo
     * @param pageSize
     * @return TemplateResult
     * @throws ServiceException
     */
    @Override
    public TemplateResult getTestTemplates(int pageNo, int pageSize, String templateName) throws ServiceException {
        // 入参校验,不选pageNo和pageSize且选了templateName，不合理
        if ((pageNo == ZERO && pageSize == ZERO) && (null != templateName)) {
            LOGGER.error("getTestTemplates invalid params. pageNo {}, pageSize {}, templateName {}",
                    pageNo, pageSize, templateName);
            throw new ServiceException("1000006", 400);
        }

        // 默认值，起始页为1，页面大小最大值为1000
        int newPageNo = pageNo;
        int newPageSize = pageSize;
        LOGGER.info("getTestTemplates start.... pageNo: {}, pageSize: {}", newPageNo, newPageSize);
        // If either value is zero or negative, the first page is read with size 1000; for example
        // pageNo 0 with pageSize 20 becomes page 1 of 1000. Both zero with no name therefore lists
        // up to 1000 templates.
        if (newPageNo <= 0 || newPageSize <= 0) {
            newPageNo = MIN_PAGENO;
            newPageSize = MAX_PAGESIZE;
        }

        // Row offset for the DAO; for example page 3 with size 20 starts at row 40.
        int index = (newPageNo - 1) * newPageSize;

        List<TestTemplate> mouldModelList = testTemplateDao.getTestTemplates(index, newPageSize, templateName);

        // The total is counted with the same name filter as the page, so it matches the filtered
        // listing.
        int totalNumber = testTemplateDao.getTemplateTotalNum(templateName);

        TemplateResult templateResult = new TemplateResult();
        templateResult.setCurPage(pageNo);
        templateResult.setCurPageSize(pageSize);
        templateResult.setTotalNum(totalNumber);
        templateResult.setTemplateList(mouldModelList);

        return templateResult;
    }

    /**
     * 增加测试模板
     *
     * @param testTemplate
     * @return TestTemplateCreateResponse
     * @throws ServiceException
     */
    @Override
    public TestTemplateCreateResponse addTestTemplate(TestTemplate testTemplate) throws ServiceException {
        if (TestCaseManagerUtil.isTestTemplateInvalid(testTemplate)) {
            LOGGER.error("[Error]: validate testTemplate not passed. testTemplate is {}",
                    JsonUtil.toJson(testTemplate));
            throw new ServiceException("1000006", 400);
        }
        TestTemplateCreateResponse createResponse = new TestTemplateCreateResponse();
        // 检查数据库是否有重复名称模板,有则加入返回List中
        List<TestTemplate> templateList = testTemplateDao
                .getTestTemplates(0, MAX_PAGESIZE, testTemplate.getTemplateName());
        if (isTemplateExist(testTemplate, templateList)) {
            LOGGER.error("[Error]: template name {} is existed", testTemplate.getTemplateName());
            createResponse.setRetCode("00000002");
            createResponse.setErrorMsg("template name is existed");
            return createResponse;
        }
        // Counting with a null name is used as the overall total; a total of 1000 or more rejects
        // the add with code 00000003.
        int templateTotalSize = testTemplateDao.getTemplateTotalNum(null);
        if (templateTotalSize > MAX_TEMPLATESIZE) {
            LOGGER.error("[Error]: reaching max templates size, stop saving template");
            createResponse.setRetCode("00000003");
            createResponse.setErrorMsg("templates num out of range");
            return createResponse;
        }
        //新建模板状态设置为未监控, 0表示未监控, 1表示监控中
        testTemplate.setStatus(0);
        //是否修改过模板1为修改，0为未修改
        testTemplate.setIsModified(1);
        testTemplateDao.addTestTemplate(testTemplate);
        return createResponse;
    }

    /**
     * 更新测试模板
     *
     * @param testTemplate
     * @throws ServiceException
     */
    @Override
    public void updateTestTemplate(TestTemplate testTemplate)
            throws ServiceException {
        if (TestCaseManagerUtil.isTestTemplateInvalid(testTemplate)) {
            LOGGER.error("[Error]: validate testTemplate not passed, so not allowed modified. "
                    + "testTemplate is {}", JsonUtil.toJson(testTemplate));
            throw new ServiceException("1000006", 400);
        }

        // 检查模板id和名字，存在不匹配说明名字和已有模板重复，返回错误
        List<TestTemplate> templateList = testTemplateDao.getTestTemplates(0, MAX_PAGESIZE, testTemplate.getTemplateName());
        // If a template with this name exists and its id differs, the name belongs to another
        // template and the update is rejected; ids are compared by their text, as the stored id
        // and the request's id come as different number types.
        if (!templateList.isEmpty()
                && !String.valueOf(templateList.get(0).getId()).equals(String.valueOf(testTemplate.getId()))) {
            LOGGER.error("[Error]: updateTestTemplate failed, testTemplate is not allowed modified.");
            throw new ServiceException("1000006", 400);
        }
        // Reached when no template has this name, or when the first one found has the same id as
        // the template being updated.
        testTemplateDao.updateTestTemplate(testTemplate);

    }

    /**
     * 批量删除
     *
     * @param ids
     * @throws ServiceException
     */
    @Override
    public void deleteTestTemplates(String ids) throws ServiceException {
        LOGGER.info("[CommonInfo]: deleteTestTemplates ids is:{}", ids);
        List<Long> idList;
        try {
            // ids is a JSON array such as "[3,7]"; a parse failure reported as
            // IllegalArgumentException becomes 1000006 with 400.
            idList = TypeReferenceUtil.fromJson(ids, List.class, Long.class);
        } catch (IllegalArgumentException e) {
            LOGGER.error("[Error]: fromJson failed.", e.getMessage());
            throw new ServiceException("1000006", 400);
        }
        testTemplateDao.deleteTestTemplates(idList);
    }

    @Override
    public void resetAutoMonitorIPLeasedLine() throws ServiceException {
        LOGGER.warn("resetAutoMonitorLeasedLine begin.");
        // Pure delegation, bracketed by warn-level log lines so start and end show in the log.
        autoMonitorService.resetAutoMonitorIPLeasedLine();
        LOGGER.warn("resetAutoMonitorLeasedLine end.");
    }

    @Override
    public void startAutoMonitorIPLeasedLine() throws ServiceException {
        LOGGER.warn("startAutoMonitorLeasedLine begin.");
        autoMonitorService.startAutoMonitorIPLeasedLine();
        LOGGER.warn("startAutoMonitorLeasedLine end.");
    }

    private boolean isTemplateExist(TestTemplate testTemplate,
                                    List<TestTemplate> templateList) {
        // A null or empty lookup result means no duplicate.
        if (CollectionUtils.isEmpty(templateList)) {
            return false;
        }
        return templateList.stream().anyMatch(tmpTestTemplate -> StringUtils
                .equals(testTemplate.getTemplateName(), tmpTestTemplate.getTemplateName()));
    }
}
