/*
 * Contract for handlers that load an export task's source rows into its parameter bean, each
 * naming its performance category.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;

public interface IGainSrcData {


    /**
     * 获取性能类别名称
     * @return
     */
    public String getName();


    /**
     * 处理
     * @param param
     * @throws ServiceException
     */
    public void doHandle(ExportCsvParamBean param) throws ServiceException;
}
