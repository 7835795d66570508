/*
 * Spring bean "xlsxFileBuilder" that extends AbstractXlsxFileBuilder and gives it its query,
 * transfer and write services through the three overridden getters. The services are wired by bean
 * name, so "asyncQueryDataService", "transferDataService" and "writeDataService" must all be
 * present in the context.
 */
package com.misara.srv.export.service.builder;

import com.misara.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.misara.mbbcbb.export.service.impl.AbstractXlsxFileBuilder;
import com.misara.mbbcbb.export.service.inf.TransferDataService;
import com.misara.mbbcbb.export.service.inf.WriteDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * XLSX 文件生成
 *
 */
@Service("xlsxFileBuilder")
public class XlsxFileBuilderImpl extends AbstractXlsxFileBuilder {
    /**
     * Resolved by name to the bean that DefaultQueryDataServiceImpl registers.
     */
    @Autowired
    @Qualifier("asyncQueryDataService")
    private AsyncQueryDataService asyncQueryDataService;
    @Autowired
    @Qualifier("transferDataService")
    private TransferDataService transferDataService;
    @Autowired
    @Qualifier("writeDataService")
    private WriteDataService writeDataService;

    @Override
    protected AsyncQueryDataService getAsyncQueryDataservice() {
        return asyncQueryDataService;
    }

    @Override
    protected TransferDataService getTransferDataService() {
        return transferDataService;
    }

    @Override
    protected WriteDataService getWriteDataService() {
        return writeDataService;
    }
}
