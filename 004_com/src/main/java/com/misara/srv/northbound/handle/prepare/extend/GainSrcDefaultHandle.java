/*
 * Default source-data fetcher, registered as "CommonHandle". GainSoureDataHandle uses it for any
 * task type that has no fetcher of its own. It sends the whole export request to
 * OLAPProxy.doRestRequest and stores the formatted response as the request's srcDatas.
 */
package com.misara.srv.northbound.handle.prepare.extend;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.dataquery.history.resp.Response;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.proxy.OLAPProxy;
import com.misara.srv.northbound.utils.ResponseUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/** 
* @ClassName: GainSrcDefaultHandle 
* @Description: 默认获取原始数据
*/
@Component
public class GainSrcDefaultHandle implements IGainSrcData {

    private static final Logger LOGGER = LoggerFactory.getLogger(GainSrcDefaultHandle.class);

    @Override
    public String getName() {
        // This name is the fallback key that GainSoureDataHandle looks up.
        return "CommonHandle";
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do GainSrcCommonHandle. type is {}", param.getTaskType());

        // The whole param is passed, including the start and end times set on it before this call.
        Response response = OLAPProxy.doRestRequest(param);
        param.setSrcDatas(ResponseUtils.formatResponse(response));

        LOGGER.info("end to do GainSrcCommonHandle. type is {}", param.getTaskType());
    }
}
