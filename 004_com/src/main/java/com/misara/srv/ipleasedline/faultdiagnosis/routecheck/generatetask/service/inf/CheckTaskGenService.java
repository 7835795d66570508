package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.generatetask.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.CheckTaskBuildParam;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseNode;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;

import java.util.List;

/**
 * 测试生成服务接口
 *
 **/
public interface CheckTaskGenService {
    /**
     * 生成检测诊断任务
     *
     * @param checkTaskBuildParam 建立测试任务所需参数
     * @param diagnoseNodes       段内所有节点
     * @return 诊断任务列表
     * @throws ServiceException ServiceException
     */
    List<DiagnoseTaskData> generateDiagnoseTask(CheckTaskBuildParam checkTaskBuildParam, List<DiagnoseNode> diagnoseNodes) throws ServiceException;
}
