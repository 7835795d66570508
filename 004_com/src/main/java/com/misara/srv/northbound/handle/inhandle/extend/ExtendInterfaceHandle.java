/*
 * IExtend registered under the task type name PM_Interface; ExtendHandle routes such tasks here,
 * and this class delegates to LeasedLineHandleService.fillLeasedLineId to fill leased line ids
 * into the param.
 */
package com.misara.srv.northbound.handle.inhandle.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.service.LeasedLineHandleService;

import org.springframework.stereotype.Component;

@Component
public class ExtendInterfaceHandle implements IExtend {
    @Override
    public String getName() {
        return "PM_Interface";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LeasedLineHandleService.fillLeasedLineId(param);
    }
}
