package com.misara.mbbcbb.export.service.impl;

import com.misara.mbbcbb.export.setting.ExportType;

/*
 * Stand-in for the outside export library: the builder of XLSX export files.
 */

public abstract class AbstractXlsxFileBuilder extends AbstractExportFileBuilder {
    @Override
    protected ExportType.OriginalFileType getFileType() {
        return ExportType.OriginalFileType.XLSX;
    }
}
