/*
 * Manages test templates and auto-monitor leased line records through the test template mapper.
 * Template reads support name lookup and paging by index, page size and name, with a separate
 * total count. Auto-monitor records get their timestamps from this class before being written. The
 * single-record lookup builds a selector and reuses the list query.
 */
package com.misara.srv.ipleasedline.testcase.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TestTemplate;
import com.misara.srv.automonitor.model.AutoMonitorLeasedline;
import com.misara.srv.automonitor.model.AutoMonitorLeasedlineSelector;
import com.misara.srv.ipleasedline.testcase.dao.mapper.TestTemplateMapper;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Repository;

@Repository
public class TestTemplateDao extends AbstractDao {

    public TestTemplate getTestTemplateByName(String templateName) {
        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        return testTemplateMapper.getTestTemplateByName(templateName);
    }

    /**
     * Passes index, page size and name straight to the mapper; getTemplateTotalNum with the same
     * name gives the matching total.
     */
    public List<TestTemplate> getTestTemplates(int index, int pageSize, String templateName) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        return testTemplateMapper.getTestTemplates(index, pageSize, templateName);
    }

    public void addTestTemplate(TestTemplate testTemplate) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        testTemplateMapper.addTestTemplate(testTemplate);
    }

    /**
     * Deletes every template whose ID appears in the list in one mapper call.
     */
    public void deleteTestTemplates(List<Long> ids) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        testTemplateMapper.deleteTestTemplates(ids);
    }

    public void updateTestTemplate(TestTemplate testTemplate) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        testTemplateMapper.updateTestTemplate(testTemplate);
    }


    public int getTemplateTotalNum(String templateName) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        return testTemplateMapper.getTemplateTotalNum(templateName);
    }

    public void addAutoMonitorLeasedline(AutoMonitorLeasedline leasedline) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        // Creation and update times come from two separate clock reads, so they can differ by a
        // millisecond, e.g. 1000 and 1001.
        leasedline.setCreateTime(System.currentTimeMillis());
        leasedline.setUpdateTime(System.currentTimeMillis());
        testTemplateMapper.addAutoMonitorLeasedline(leasedline);
    }

    public void updateAutoMonitorIPLeasedline(AutoMonitorLeasedline leasedline) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        // Only the update time is refreshed; the creation time stays whatever the passed object
        // carries.
        leasedline.setUpdateTime(System.currentTimeMillis());
        testTemplateMapper.updateAutoMonitorLeasedline(leasedline);
    }

    /**
     * Returns the first auto-monitor leased line with the given ID, or null if none.
     */
    public AutoMonitorLeasedline getAutoMonitorLeasedlineByID(String leasedLineID) {
        AutoMonitorLeasedlineSelector selector = new AutoMonitorLeasedlineSelector();
        selector.setLeasedLineId(leasedLineID);
        // The selector asks for the first page of up to 100 rows although only one row is used.
        selector.setLimit(100);
        selector.setOffset(0);
        List<AutoMonitorLeasedline> lines = getAutoMonitorIPLeasedline(selector);
        // When several rows share the ID, the result is whichever the mapper returns first.
        return CollectionUtils.isEmpty(lines) ? null : lines.get(0);
    }

    public List<AutoMonitorLeasedline> getAutoMonitorIPLeasedline(AutoMonitorLeasedlineSelector selector) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        return testTemplateMapper.getAutoMonitorLeasedline(selector);
    }

    /**
     * Deletes by the given ID string through the mapper's delete statement for auto-monitor leased
     * lines.
     */
    public void deleteAutoMonitorIPLeasedlineByID(String rsId) {

        TestTemplateMapper testTemplateMapper = getMapper(TestTemplateMapper.class);
        testTemplateMapper.deleteAutoMonitorLeasedline(rsId);
    }


}
