package com.misara.srv.northbound.handle;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.model.ExportCsvParamBean;

/**
 * One step of the export chain: steps are grouped by the name they return and ordered within a
 * group by the index they return.
 */
public interface Handle {
    // handle name
    String getName();

    // handle index
    Integer getIndex();

    // deal with config param
    void doHandle(ExportCsvParamBean param) throws ServiceException;
}
