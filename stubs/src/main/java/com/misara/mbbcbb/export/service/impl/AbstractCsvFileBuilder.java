package com.misara.mbbcbb.export.service.impl;

import com.misara.mbbcbb.export.dataquery.inf.AsyncQueryDataService;
import com.misara.mbbcbb.export.service.inf.ExportFileBuilder;
import com.misara.mbbcbb.export.service.inf.TransferDataService;
import com.misara.mbbcbb.export.service.inf.WriteDataService;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class AbstractCsvFileBuilder implements ExportFileBuilder {
    protected abstract AsyncQueryDataService getAsyncQueryDataservice();
    protected abstract TransferDataService getTransferDataService();
    protected abstract WriteDataService getWriteDataService();
}
