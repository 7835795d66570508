/*
 * Wraps DruidDumpService for export tasks. createExportTask forwards the export parameters with a
 * file type that defaults to csv, sets the REST response status to 201 and turns the returned JSON
 * into TaskDetails. queryTask reads a task's state, parses it with fastjson into ExportRep and
 * copies the first data entry onto a FileExportRep. Both methods depend on the Spring-injected
 * dumpDataService, so instances must come from the container rather than from new.
 */
package com.misara.srv.historydataquery.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.perfolapservice.model.FileExportRep;
import com.huawei.cloudsop.perfolapservice.model.TaskDetails;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.historydataquery.export.model.ExportRep;
import com.misara.srv.historydataquery.util.DataQueryConstants;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class DruidWebDumpService {
    private static final Logger LOGGER = OssLogFactory.getLogger(DruidWebDumpService.class);

    /**
     * One static ObjectMapper, handed out by getMapper; the methods below parse with fastjson and
     * JsonUtil, not with this mapper.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 获取mapper
     */
    public static ObjectMapper getMapper() {
        return MAPPER;
    }

    /**
     * Spring injects this field; on an instance not created by the container it stays null, and
     * both methods then fail with a NullPointerException.
     */
    @Autowired
    private DruidDumpService dumpDataService;

    /**
     * 根据批次id获取导出的文件信息
     * @param exportId 批次id
     * @return FileExportRsp 任务执行状态的api返回对象
     */
    public FileExportRep queryTask(final String exportId) {
        FileExportRep fileExportRsp = new FileExportRep();
        fileExportRsp.setExportId(exportId);
        String exportResponse;
        ExportRep exportRep = null;
        // 从hdfs上获取任务状态
        exportResponse = dumpDataService.queryTask(exportId, false);
            exportRep = JSONObject.parseObject(exportResponse, ExportRep.class);
        // Only the first element of data is read; if data is missing or empty, the task is
        // reported as failed with a fixed message instead of leaving status unset.
        if (exportRep != null && exportRep.getData() != null && !exportRep.getData().isEmpty()) {
            String status = exportRep.getData().get(0).getStatus();
            fileExportRsp.setStatus(status);
            // Statuses are compared ignoring case, so SUCCESS and success both take this branch; a
            // status that is neither success nor failed is copied as is and statusInfo stays
            // unset.
            if ("success".equalsIgnoreCase(status)) {
                // 导出任务成功,获取导出的文件数组
                String info = exportRep.getData().get(0).getExportInfo();
                fileExportRsp.setStatusInfo(info);
            }
            if ("failed".equalsIgnoreCase(status)) {
                LOGGER.error("taskid:{} is failed ,reason is {}", exportId, exportRep.getRetInfo());
                // For a failed task the reason comes from the top-level retInfo, not from the data
                // entry.
                fileExportRsp.setStatusInfo(exportRep.getRetInfo());
            }
        } else {
            fileExportRsp.setStatus("failed");
            fileExportRsp.setStatusInfo("taskId is null on hdfs");
            LOGGER.error("taskId is null on hdfs");
        }
        return fileExportRsp;
    }

    /**
     * 到infodc创建导出任务
     * @param context rest服务上下文
     * @param exportParam 导出任务json对象
     * @param fileType 导出文件类型,为空时使用csv
     * @param map 附加参数
     * @return 任务详情
     * @throws ServiceException 自定义异常
     */
    public TaskDetails createExportTask(final HttpContext context, final String exportParam, final String fileType,final Map<String, String> map)
        throws ServiceException
        {
        String response;

        String newFileType = null;

        // Only null falls back to csv; an empty string is passed on unchanged.
        if (fileType == null) {
            newFileType = DataQueryConstants.EXPROT_FORMAT;
        } else {
            newFileType = fileType;
        }

        // 发送任务到infodc,返回响应的json对象
        response = dumpDataService.createExportTask(exportParam, newFileType,map);
        // 201 is set before the response is checked, so an empty reply from the dump service still
        // answers 201 with an empty TaskDetails.
        context.setResponseStatus(201);
        if (StringUtils.isEmpty(response)) {
            return new TaskDetails();
        }
        return JsonUtil.fromJson(response, TaskDetails.class);
    }

}
