/*
 * Generates the end-to-end connectivity check for a leased line as a single task.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.utils.CheckTaskBuildUtil;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.CheckTaskBuildParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;
import com.misara.srv.ipleasedline.faultdiagnosis.settings.DiagnoseType;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * 作用：生成E2E专线连通性检查任务数据
 */
@Service("connectivityTaskGenService")
public class ConnectivityTaskGenServiceImpl extends AbstractCheckTaskGenServiceImpl {
    /**
     * Returns exactly one E2E_CONNECTIVITY task that covers the whole diagnoseNodes list under the
     * parameter's route type. It makes no node-count, same-NE or domain check, and exceptions from
     * buildDiagnosisData propagate to the caller.
     */
    @Override
    public List<DiagnoseTaskData> generateDiagnoseTask(CheckTaskBuildParam checkTaskBuildParam,
            List<DiagnoseNode> diagnoseNodes) throws ServiceException {
        return Collections.singletonList(
                new DiagnoseTaskData(checkTaskBuildParam.getRouteType(), DiagnoseType.E2E_CONNECTIVITY,
                        CheckTaskBuildUtil.buildDiagnosisData(checkTaskBuildParam.getConnInvData(),
                                checkTaskBuildParam.getSuperTaskId(), diagnoseNodes)));
    }
}
