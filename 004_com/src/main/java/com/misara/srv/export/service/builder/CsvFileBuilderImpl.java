/*
 * Spring bean "csvFileBuilder" that extends AbstractCsvFileBuilder and hands it the query,
 * transfer and write services it asks for through the three overridden getters. Each service is
 * injected by bean name, so beans named "asyncQueryDataService", "transferDataService" and
 * "writeDataService" must exist in the context.
 */
package com.misara.srv.export.service.builder;

import com.misara.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.misara.mbbcbb.export.service.impl.AbstractCsvFileBuilder;
import com.misara.mbbcbb.export.service.inf.TransferDataService;
import com.misara.mbbcbb.export.service.inf.WriteDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * CSV 文件生成
 *
 */
@Service("csvFileBuilder")
public class CsvFileBuilderImpl extends AbstractCsvFileBuilder {
    /**
     * The qualifier selects the bean by name, and DefaultQueryDataServiceImpl registers under
     * "asyncQueryDataService".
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
