package com.misara.srv.ipleasedline.faultdiagnosis.routecheck.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.faultdiagnosis.model.ConnectionCacheData;
import com.misara.srv.ipleasedline.faultdiagnosis.routecheck.model.DiagnoseTaskData;

import java.util.List;

/**
 * 诊断任务生成服务
 *
 **/
@FunctionalInterface
public interface DiagnoseTaskGenService {

    /**
     * 生成诊断任务
     *
     * @param connectionCacheData 组网业务缓存数据
     * @return 诊断任务数据
     * @throws ServiceException
     */
    List<List<DiagnoseTaskData>> generateDiagnoseTasks(ConnectionCacheData connectionCacheData)
            throws ServiceException;

}
