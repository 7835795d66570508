package com.huawei.cloudsop.analyzerleasedlinewebsite.impl;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.analyzerleasedlinewebsite.delegate.ExportServiceWebDelegate;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Condition;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.DataQueryDto;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Expression;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.ReqFilter;
import com.huawei.cloudsop.analyzerleasedlinewebsite.model.Resource;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.util.JsonUtil;

import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Export Manual Service Web Delegate Impl.
 */
@Service
public class ExportServiceWebDelegateImpl implements ExportServiceWebDelegate {
    private static final Logger LOGGER = OssLogFactory.getLogger(ExportServiceWebDelegateImpl.class);

    /**
     * Backend paths for submitting a manual export task and for polling its progress.
     */
    private static final String MANUAL = "/rest/analyzerleasedlineservice/v1/exporttask/manual";

    private static final String PROCESS = "/rest/analyzerleasedlineservice/v1/exporttask/process";

    private static final String STR_LIKE = "like";

    /**
     * Maximum length of a search keyword without its surrounding quotation marks.
     */
    private static final int MAX_SEARCH_LENTH = 34;

    /**
     * The whole value must be free of line breaks, quotes, commas, semicolons, ^, |, &, <, >,
     * brackets and backticks; an empty value matches.
     */
    private static final String SEARCH_VALUE_PATTERN = "^[^\\r\\n\"',;\\^\\|\\&><\\[\\]\\`]*$";

    /**
     * Manual export.
     *
     * @param context           HTTP context
     * @param exportFileType    Export file type
     * @param exportBusinessType File export type
     * @param reportId          Report id
     * @param queryCondition    Manual report request parameters
     * @return exportTaskRecordId Manual export task id
     * @throws ServiceException ServiceException
     */
    @Override
    public String manualExport(HttpContext context, String exportFileType, String exportBusinessType, String reportId,
        DataQueryDto queryCondition) throws ServiceException {
        // 判断入参合法性
        if (!checkDataQueryDto(queryCondition)) {
            LOGGER.error("Invalid queryCondition for manual export");
            throw new ServiceException("[ServiceException] Invalid queryCondition for manual export", 400);
        }
        LOGGER.warn("[CommonInfo]Ready to manual export");

        // Create HTTP parameters
        RestfulParametes restfulParametes = new RestfulParametes();
        restfulParametes.put("exportFileType", exportFileType);
        restfulParametes.put("exportBusinessType", exportBusinessType);
        restfulParametes.put("reportId", reportId);
        restfulParametes.putHttpContextHeader("Content-Type",
            "application/json;charset=UTF-8");
        restfulParametes.setRawData(JsonUtil.toJson(queryCondition));
        RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).post(MANUAL,
            restfulParametes);
        // Only status 200 counts as success; a null response or any other status becomes a 500
        // error.
        if (null != restfulResponse && restfulResponse.getStatus() == 200) {
            return restfulResponse.getResponseContent();
        } else {
            LOGGER.error("[ServiceException] Request failed");
            throw new ServiceException("Request failed", 500);
        }
    }

    /**
     * Query process.
     *
     * @param context       HTTP context
     * @param taskRecordid  Export task id
     * @return  Query process
     * @throws ServiceException ServiceException
     */
    @Override
    public String queryProcess(HttpContext context, String taskRecordid) throws ServiceException {
        // Parameter verification.
        if (StringUtils.isEmpty(taskRecordid)) {
            LOGGER.error("Invalid taskRecordid for query process");
            throw new ServiceException("Invalid taskRecordid for query process", 400);
        }
        try {
            // Create HTTP parameters.
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.put("taskRecordid", taskRecordid);
            RestfulResponse restfulResponse = new RestAdapter(RestfulBackendProxy.getRestful()).get(PROCESS,
                restfulParametes);
            if (null != restfulResponse && restfulResponse.getStatus() == 200) {
                return restfulResponse.getResponseContent();
            } else {
                LOGGER.error("[ServiceException] Request failed");
                throw new ServiceException("Request failed", 500);
            }
        } catch (ServiceException e) {
            // Also catches the 500 thrown just above, so every failure reaches the caller wrapped
            // under "Failed to query process".
            throw new ServiceException("Failed to query process", e.getMessage(), e);
        }
    }

    /**
     * Checks the manual export request parameters.
     *
     * @param dataQueryDto Manual export request parameters.
     * @return boolean
     */
    private boolean checkDataQueryDto(DataQueryDto dataQueryDto) {
        if (null == dataQueryDto) {
            LOGGER.error("[NULL]topoReq is null.");
            return false;
        }
        // Column, period and an ordered positive time range are all required; the first failing
        // check decides the result.
        if (CollectionUtils.isEmpty(dataQueryDto.getColumn())) {
            LOGGER.error("[CommonError]LeasedLineIds is empty.");
            return false;
        }
        if (StringUtils.isEmpty(dataQueryDto.getPeriod())) {
            LOGGER.error("[CommonError]period is empty.");
            return false;
        }
        // dateFrom must be positive and strictly before dateTo, so equal bounds are rejected.
        if (dataQueryDto.getDateFrom() >= dataQueryDto.getDateTo() || dataQueryDto.getDateFrom() <= 0) {
            LOGGER.error("[CommonError]startTime or endTime is illegal.");
            return false;
        }
        // The input parameter like is verified.
        if (!checkSearchValue(dataQueryDto.getResources())) {
            LOGGER.error("[CommonError]SearchValue is illegal.");
            return false;
        }
        return true;
    }

    /**
     * Verifies the values of the "like" conditions in each resource's inventory filter.
     *
     * @param resources Manual export conditions.
     * @return boolean
     */
    private boolean checkSearchValue(List<Resource> resources) {
        // A missing resource list, filter, condition or condition list means there is nothing to
        // check and counts as valid.
        if (CollectionUtils.isEmpty(resources)) {
            return true;
        }
        // Every resource's inventory filter is checked.
        for (Resource resource : resources) {
            ReqFilter filter = resource == null ? null : resource.getFilter();
            if (filter == null) {
                continue;
            }
            Condition condition = filter.getInvFilter();
            if (condition == null) {
                continue;
            }
            List<Expression> condList = condition.getCondList();
            if (CollectionUtils.isEmpty(condList)) {
                continue;
            }
            for (Expression exp : condList) {
                // Only "like" operators are checked, with case ignored; other operators pass
                // unchecked.
                if (STR_LIKE.equalsIgnoreCase(exp.getOperator())) {
                    if (!checkValue(exp.getValue())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Verifies the length and characters of a "like" query value.
     *
     * @param value String like queries value.
     * @return boolean
     */
    private boolean checkValue(String value) {
        if (value == null) {
            return true;
        }

        // Remove the surrounding quotation marks; a value without them is checked whole
        String realValue = value.matches("'.*'") ? value.substring(1, value.length() - 1) : value;
        // 长度检查
        if (realValue.length() > MAX_SEARCH_LENTH) {
            return false;
        }

        // Reject values containing forbidden characters
        if (!realValue.matches(SEARCH_VALUE_PATTERN)) {
            return false;
        }
        return true;
    }
}
