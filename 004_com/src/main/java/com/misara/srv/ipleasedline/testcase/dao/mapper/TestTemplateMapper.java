/*
 * MyBatis mapper declaring statements for test templates and for auto-monitor leased-line records;
 * the @Param names bind the arguments of multi-argument methods to the names their SQL statements
 * refer to.
 */
package com.misara.srv.ipleasedline.testcase.dao.mapper;

import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TestTemplateMapper {

    /**
     * Paged query: index and pageSize bound the page, and templateName is passed as a filter under
     * the same parameter name that getTemplateTotalNum takes.
     */
    List<TestTemplate> getTestTemplates(@Param("index") int index, @Param("pageSize") int pageSize, @Param("templateName") String name);

    void addTestTemplate(TestTemplate testTemplate);

    void deleteTestTemplates(@Param("ids") List<Long> ids);

    void updateTestTemplate(TestTemplate testTemplate);

    int getTemplateTotalNum(@Param("templateName") String templateName);

    TestTemplate getTestTemplateByName(String templateName);

    void addAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline);

    void updateAutoMonitorLeasedline(AutoMonitorLeasedline autoMonitorLeasedline);

    List<AutoMonitorLeasedline> getAutoMonitorLeasedline(AutoMonitorLeasedlineSelector autoMonitorLeasedlineSelector);

    void deleteAutoMonitorLeasedline(String id);
}
