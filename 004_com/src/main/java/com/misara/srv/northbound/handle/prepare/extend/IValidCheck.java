package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;

/**
 * Decides per category whether an export task should run this cycle.
 */
public interface IValidCheck {
    /**
     * 获取处理类别名称
     * @return
     */
    public String getName();

    /**
     * 处理
     * @param exportCsvParamBean
     * @throws ServiceException
     */
    public void doHandle(ExportCsvParamBean exportCsvParamBean) throws ServiceException;


    /**
     * 是否需要导出
     * @param param
     * @throws ServiceException
     */
    public void checkNeedExport(ExportCsvParamBean param) throws ServiceException;
}
