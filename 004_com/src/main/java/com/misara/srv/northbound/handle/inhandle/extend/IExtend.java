/*
 * Contract for task-type extensions: getName gives the task type key that ExtendHandle matches,
 * and doHandle changes the param in place.
 */
package com.misara.srv.northbound.handle.inhandle.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;

public interface IExtend {

    String getName();

    void doHandle(ExportCsvParamBean param) throws ServiceException;

}
