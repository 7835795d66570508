/*
 * Turns an export task template into the query request model. The template's query condition must
 * be a DataQueryDto, which DtoTransferUtil converts into a NewModelRequestEx. Any other condition
 * type is logged and rejected with a ServiceException, so the caller never gets a request built
 * from an unexpected type.
 */
package com.misara.srv.export.service.builder.dataquery;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.analyzerleasedlineservice.model.DataQueryDto;
import com.misara.mbbcbb.export.dataquery.impl.AbstractAsyncQueryDataService;
import com.misara.mbbcbb.export.model.ExportTaskTemplate;
import com.misara.mbbcbb.qryolap.model.NewModelRequestEx;
import com.misara.srv.export.service.utils.DtoTransferUtil;

import org.springframework.stereotype.Service;

/**
 * default data query service
 *
 */
@Service("asyncQueryDataService")
public class DefaultQueryDataServiceImpl extends AbstractAsyncQueryDataService {

    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultQueryDataServiceImpl.class);

    @Override
    public NewModelRequestEx transferExportTaskTemplate(ExportTaskTemplate exportTaskTemplate)
        throws ServiceException {
        // instanceof is false for null, so a template with no query condition also takes the error
        // branch and throws.
        if (exportTaskTemplate.getQueryCondition() instanceof DataQueryDto) {
            // 将任务查询条件转换为QueryDto对象
            DataQueryDto dataQueryDto = (DataQueryDto) exportTaskTemplate.getQueryCondition();

            return DtoTransferUtil.covertDataQueryDto(dataQueryDto);
        } else {
            LOGGER.error("[ERROR] query condition in task template is not the DataQueryDto ,can't convert");
            throw new ServiceException("query condition in task template is not the DataQueryDto ,can't convert");
        }
    }
}
