package com.misara.srv.northbound.process;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;

/**
 * 处理流程的接口类
 *
 */
public interface IProcess {

    /**
     * 处理流程的序列，依此判断执行顺序
     *
     * @return process类的序列
     */
    Integer getIndex();

    /**
     * 处理流程的统一处理方法
     *
     * @param param 具体的任务参数实体
     * @throws ServiceException
     */
    void doProcess(ExportCsvParamBean param) throws ServiceException;

}
