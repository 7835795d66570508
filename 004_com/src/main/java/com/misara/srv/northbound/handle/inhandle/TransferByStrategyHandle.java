/*
 * Converts the task's source rows into destination rows using the transfer strategy registered for
 * its task type in the TransferStrategyMgr singleton. For every source row it builds a fresh map
 * by passing each field strategy to FieldTransferProcess, and it appends the result to the param's
 * destination data. It then copies the strategy's resource field list into the param as the
 * destination header, which GetExportCsvHandle later reads as the CSV header row. A missing task
 * type or strategy aborts with ServiceException.
 */
package com.misara.srv.northbound.handle.inhandle;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.srv.northbound.constant.NorthBoundConstant;
import com.misara.srv.northbound.handle.Handle;
import com.misara.srv.northbound.mgr.TransferStrategyMgr;
import com.misara.srv.northbound.model.ExportCsvParamBean;
import com.misara.srv.northbound.strategy.domain.FiledsStrategyBean;
import com.misara.srv.northbound.strategy.domain.ModelMappingStrategyBean;
import com.misara.srv.northbound.strategy.domain.TransferStrategyBean;
import com.misara.srv.northbound.strategy.transfer.FieldTransferProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TransferByStrategyHandle implements Handle {
    private static final Logger LOGGER = LoggerFactory.getLogger(TransferByStrategyHandle.class);

    @Autowired
    FieldTransferProcess filedTransferProcess;

    @Override
    public String getName() {
        return "In-Handle";
    }

    @Override
    public Integer getIndex() {
        // Shares the name In-Handle with ExtendHandle, which returns INDEX_2 instead.
        return NorthBoundConstant.INDEX_1;
    }

    @Override
    public void doHandle(ExportCsvParamBean param) throws ServiceException {
        LOGGER.info("start to do transfer. task type is {}", param.getTaskType());
        // get transfer
        Map<String, TransferStrategyBean> transferStrategyMap = TransferStrategyMgr.getInstance().getTransferStrategyMap();

        String transferType = param.getTaskType();
        // An empty task type, or one with no entry in the strategy map, fails the whole task
        // before any row is touched.
        if ((StringUtils.isEmpty(transferType)) || (null == transferStrategyMap.get(transferType))) {
            LOGGER.error("can not get the transfer type. transfer error. type is {}", param.getTaskType());
            throw new ServiceException("can get no transfer error.");
        }

        // do transfer by strategy
        TransferStrategyBean transferStrgy = transferStrategyMap.get(transferType);
        if (null == transferStrgy) {
            LOGGER.info("transferStrgy is null,please check, transferType is {}", transferType);
            throw new ServiceException("transferStrgy is null.");
        }
        // Rows are converted before the header is set, and the header is still set when there are
        // no source rows.
        doTransfer(param, transferStrgy);
        setDstHeader(param, transferStrgy);

        LOGGER.info("end to do transfer. task type is {}", param.getTaskType());
    }

    /**
     * do transfer.
     *
     * @param param        param
     * @param transferStrgy transfer strategy
     * @throws ServiceException service exception.
     */
    private void doTransfer(ExportCsvParamBean param, TransferStrategyBean transferStrgy) throws ServiceException {
        // Null source data is logged and skipped, which leaves the destination data empty so the
        // export writes a header-only file.
        if (null == param.getSrcDatas()) {
            LOGGER.error("no data in this period", param.getTaskType());
            return;
        }
        for (Map<String, Object> line : param.getSrcDatas()) {
            transferByStrgy(param, line, transferStrgy.getModelMappingStrategy());
        }
    }

    /**
     * @param line          one line of source data.
     * @param modleMapping  param model mapping.
     * @param param         param.
     * @throws ServiceException transfer error.
     */
    private void transferByStrgy(ExportCsvParamBean param, Map<String, Object> line, ModelMappingStrategyBean modleMapping) throws ServiceException {
        // This check runs per row, so an empty field-strategy map raises an error only when there
        // is at least one source row.
        if (MapUtils.isEmpty(modleMapping.getTransStrategy())) {
            LOGGER.error("transfer strategy is invalid, please check. typy is ", param.getTaskType());
            throw new ServiceException("transfer strategy is invalid");
        }
        // Presized to the number of field strategies, and each strategy gets this same map to
        // write its output into.
        Map<String, Object> dstData = new HashMap<>(modleMapping.getTransStrategy().size());
        for (FiledsStrategyBean filedStrgy : modleMapping.getTransStrategy().values()) {
            filedTransferProcess.doTransfer(filedStrgy, line, dstData);
        }
        param.getDstDatas().add(dstData);
    }


    private void setDstHeader(ExportCsvParamBean param, TransferStrategyBean transferStrgy) {
        // The header comes from the strategy's resource field list, not from the keys written into
        // the destination maps.
        List<String> dstHeader = transferStrgy.getModelMappingStrategy().getResourceFileds();
        param.setDstHeader(dstHeader);
    }
}
