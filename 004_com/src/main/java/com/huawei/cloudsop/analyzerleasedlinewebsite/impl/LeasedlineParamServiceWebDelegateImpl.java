/*
 * Reads and updates parameter configuration through ParamMgrService, converting between web and
 * service model types with CopyUtil.deepCopy in both directions. Queries pass straight through.
 * Updates are skipped for empty input; otherwise an operation-log entry built from localized
 * resource keys is written from a finally block, whether the service call returns or throws.
 */
package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.LeasedlineParamServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ParamConfig;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.UpdateParamResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.mbbcbb.common.utils.CopyUtil;
import com.misara.srv.parammgr.service.inf.ParamMgrService;

import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * leasedline param service web delegate impl
 */
@Service
public class LeasedlineParamServiceWebDelegateImpl implements LeasedlineParamServiceWebDelegate {

    private static final Logger LOGGER = LoggerFactory.getLogger(LeasedlineParamServiceWebDelegateImpl.class);

    @Autowired
    private ParamMgrService paramMgrService;

    @Override
    public ParamConfig queryParamConfig(HttpContext httpContext, String group, String param) throws ServiceException {

        return CopyUtil.deepCopy(paramMgrService.queryParamConfig(group, param), ParamConfig.class);
    }



	@Override
	public UpdateParamResponse updateParamConfig(HttpContext httpContext, ParamConfig param) throws ServiceException {
		// A null ParamConfig, or one with no entries, returns an empty UpdateParamResponse without
		// calling the service and without writing an operation log.
		if (param == null || CollectionUtils.isEmpty(param.getConfig())) {
            LOGGER.warn("[CommonInfo]Empty parmConfig, no need to update");
            return new UpdateParamResponse();
        }
        LOGGER.warn("[CommonInfo]Ready to update param config, config size: {}", param.getConfig().size());

        // Starts as SUCCESSFUL and is switched to FAILURE in the ServiceException handler, so the
        // finally block records which way the call ended.
        LogResult logResult = LogResult.SUCCESSFUL ;//mark log result
        String msg = null;
        try {

            return  CopyUtil.deepCopy(paramMgrService.updateParamConfig(CopyUtil.deepCopy(param, com.huawei.cloudsop.analyzerleasedlineservice.model.ParamConfig.class)), UpdateParamResponse.class);
        } catch (ServiceException e) {
            LOGGER.error("Can not update param config, exception {}", e);
            logResult  = LogResult.FAILURE;
            throw e;
        } finally {
        	   // Only the value of the first config entry goes into the log detail; the empty
        	   // check above guarantees that this entry exists.
        	   msg = param.getConfig().get(0).getValue();
               writeLog(httpContext, logResult, msg);
        }

    }

  /**
  * Writes the operation log of a period config update.
  *
  * @param paramValue value appended to the log detail
  */
 private void writeLog(HttpContext httpContext, LogResult logResult, String paramValue) {
     // Builds the RISK-level operation log from four message keys resolved in the system locale.
     // The detail becomes the localized detail text followed by ": 30" when paramValue is 30, or
     // by ": null" when the value is null.
     Locale locale = SysEnvironment.getLocale();
     String targetObj = ResourceUtil.getMessage("LEASEDLINE.PERIOD.CONFIG.TARGET", locale);
     String from = ResourceUtil.getMessage("LEASEDLINE.PERIOD.CONFIG.SOURCE", locale);
     String action = ResourceUtil.getMessage("LEASEDLINE.PERIOD.CONFIG.OPERATION", locale);
     String detail = ResourceUtil.getMessage("LEASEDLINE.PERIOD.CONFIG.DETAIL", locale);
     detail +=  ": " + paramValue;
     OperationLogUtils.writeLogString(httpContext.getHttpServletRequest(), LogLevel.RISK, targetObj, from, action, detail, logResult);
 }

}
