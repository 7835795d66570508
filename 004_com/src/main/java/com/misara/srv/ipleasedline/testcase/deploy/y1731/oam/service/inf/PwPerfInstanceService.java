package com.misara.srv.ipleasedline.testcase.deploy.y1731.oam.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.ipleasedline.testcase.deploy.perfinstance.model.TaskOperationCache;
import com.misara.srv.ipleasedline.testcase.deploy.y1731.model.RetInfo;
import com.misara.srv.ipleasedline.testcase.model.LeasedLineY1731Test;

import java.util.List;

/**
 * Manages PW performance tasks on the source device, whose task ids are the keys of the cached
 * operation state.
 */
public interface PwPerfInstanceService {
    /**
     * 创建PW性能任务
     * @param ownerId ownerId
     * @param pwsReq pwsReq
     * @param retInfo retInfo
     * @return ret
     */
    long createPWInstanceByIPMisara(String ownerId, String pwsReq, RetInfo retInfo);

    /**
     * 操作PW性能任务
     * @param taskOperationCache taskOperationCache
     * @param validTests validTests
     * @throws ServiceException ServiceException
     */
    void operatePwPerformanceMonitorInstance(TaskOperationCache taskOperationCache,
                                                    List<LeasedLineY1731Test> validTests) throws ServiceException;

    /**
     * 创建PW性能监控任务
     * @param test test
     * @param retInfo retInfo
     * @return rr
     * @throws ServiceException ServiceException
     */
    boolean createPwPerformanceMonitorInstance(LeasedLineY1731Test test, RetInfo retInfo) throws ServiceException;
}
