/*
 * Returns the MonitorModelService whose bean name equals the model's service id. Spring fills the
 * map with every MonitorModelService bean keyed by name, such as "e2ETestMgr" or "segmentTestMgr",
 * and an unknown id yields null.
 */
package com.misara.srv.ipleasedline.testcase.prepare.service.impl;

import com.misara.srv.ipleasedline.testcase.prepare.service.inf.MonitorModelService;
import com.misara.srv.ipleasedline.testcase.service.inf.ManagerService;
import com.misara.srv.ipleasedline.testcase.setting.MonitorModel;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MonitorModelMgrServiceImpl implements ManagerService<MonitorModel, MonitorModelService> {

    @Autowired
    private Map<String, MonitorModelService> monitorModelMgrMap;

    @Override
    public MonitorModelService getService(MonitorModel monitorModel) {
        return monitorModelMgrMap.get(monitorModel.getServiceId());
    }
}
