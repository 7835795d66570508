/*
 * Serves the web-facing export flow. queryTask checks the lengths of its path values before
 * looking up a task. createExportTask validates the request, converts it to the internal request
 * model, and lets the converter fill an ordered parameter map and possibly an error text. Only
 * then does it pass the JSON form to the web dump service. exportFile reads the servlet response
 * out of the HttpContext by reflection and streams the task's file through the export service.
 */
package com.huawei.cloudsop.perfolapservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.delegate.PerfOLAPDataWebDumpServiceDelegate;
import com.huawei.cloudsop.perfolapservice.model.CreateExportTaskReq;
import com.huawei.cloudsop.perfolapservice.model.FileExportRep;
import com.huawei.cloudsop.perfolapservice.model.NewExportRequest;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;
import com.huawei.misara.nbi.rest.download.service.DruidDumpExportService;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.historydataquery.download.modeltrans.NBIModel2LJModel;
import com.misara.srv.historydataquery.download.verification.CheckHelper;
import com.misara.srv.historydataquery.service.impl.DruidWebDumpService;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class PerfOLAPDataWebDumpServiceDelegateImpl implements PerfOLAPDataWebDumpServiceDelegate {
    /**
     * resType may be at most 36 characters and taskID at most 100; both must also be non-empty.
     */
    public static final int RES_TYPE_MAX_LENGTH = 36;

    public static final int TASK_ID_MAX_LENGTH = 100;
    private static final Logger LOGGER
            = OssLogFactory.getLogger(PerfOLAPDataWebDumpServiceDelegateImpl.class);

    @Autowired
    private DruidWebDumpService webDumpDataService;

    @Autowired
    private DruidDumpExportService druidDumpExportService;

    @Override
    public FileExportRep queryTask(HttpContext context, String resType, String taskID)
            throws ServiceException {
        LOGGER.warn("queryTask Req parameter: taskID = {}, resType = {}", taskID, resType);
        // For example, a 40-character resType or an empty taskID ends in a ServiceException with
        // HTTP 400 before any lookup.
        if (!checkParam(resType, taskID)) {
            ServiceException exception = new ServiceException("param is not right");
            exception.setHttpCode(400);
            throw exception;
        }
        return webDumpDataService.queryTask(taskID);
    }

    // 对两个入参做限制大小的检查
    private boolean checkParam(String resType, String taskId) {
        // StringUtils.isEmpty is true for null and "", but not for whitespace, so "  " passes this
        // check.
        if (StringUtils.isEmpty(resType) || StringUtils.isEmpty(taskId)) {
            return false;
        } else if (resType.length() > RES_TYPE_MAX_LENGTH || taskId.length() > TASK_ID_MAX_LENGTH) {
            return false;
        }
        return true;
    }

    @Override
    public TaskDetails createExportTask(HttpContext context, CreateExportTaskReq exportParam,
                                        String resType, String fileType) throws ServiceException {
        LOGGER.warn("createExportTask Req parameter:{}  the resType is:{}", JsonUtil.toJson(exportParam), resType);
        //参数检验
        CheckHelper.getInstance().checkExportParam(exportParam);
        // Conversion runs only after checkExportParam has returned without throwing.
        NewExportRequest newExportReq =
                NBIModel2LJModel.getInstance().convert2NewReq(exportParam.getExportTask());
        LOGGER.warn("before deal Req parameter:{}", JsonUtil.toJson(newExportReq));
        // LinkedHashMap keeps the order in which dealRequest adds entries, and the map reaches
        // createExportTask in that order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        String period = exportParam.getExportTask().getPeriod().name();
        String domain = exportParam.getExportTask().getDomain().name();
        TaskDetails taskDetails = new TaskDetails();
        // dealRequest may change newExportReq, which is why it is logged before and after. It
        // reports problems through the retInfo of taskDetails.
        NBIModel2LJModel.getInstance().dealRequest(newExportReq, map, period, domain, taskDetails);
        // A non-empty retInfo returns the details with status 400, and no export task is created.
        if (StringUtils.isNotEmpty(taskDetails.getRetInfo())) {
            context.setResponseStatus(400);
            return taskDetails;
        }
        LOGGER.warn("after deal Req parameter:{}", JsonUtil.toJson(newExportReq));
        return webDumpDataService.createExportTask(context, JsonUtil.toJson(newExportReq), fileType, map);
    }

    @Override
    public void exportFile(HttpContext context, String resType, String taskID)
            throws ServiceException {
        HttpServletResponse response = null;
        try {
            // The request has a getter on HttpContext but the response is read from a private
            // field named httpServletResponse. If the field is absent, NoSuchFieldException goes
            // to the catch.
            Field field = context.getClass().getDeclaredField("httpServletResponse");
            ReflectionUtils.makeAccessible(field);
            // instanceof also rejects null, and when it fails, the response stays null and nothing
            // is exported.
            if (field.get(context) instanceof HttpServletResponse) {
                response = (HttpServletResponse) field.get(context);
            }

            HttpServletRequest request = context.getHttpServletRequest();
            if (response != null) {
                druidDumpExportService.doExport(request, response, taskID);
            }
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            LOGGER.error("get HttpServletResponse failed");
            // Reflection failures are reported through the export service with the text "init
            // failed".
            druidDumpExportService.writeErrorMsg2Response(response, "init failed");
        }
    }
}
