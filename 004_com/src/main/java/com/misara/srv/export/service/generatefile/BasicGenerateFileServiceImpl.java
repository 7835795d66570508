/*
 * Supplies the file builder for the generation flow inherited from the parent class, picking it by
 * the builder bean name of the original file type.
 */
package com.misara.srv.export.service.generatefile;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.impl.AbstractDefaultGenerateFileServiceImpl;
import com.misara.mbbcbb.export.service.inf.ExportFileBuilder;
import com.misara.mbbcbb.export.setting.ExportType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("basicGenerateService")
public class BasicGenerateFileServiceImpl extends AbstractDefaultGenerateFileServiceImpl {
    private static final Logger LOGGER = OssLogFactory.getLogger(BasicGenerateFileServiceImpl.class);
    /**
     * Holds every ExportFileBuilder bean, keyed by bean name.
     */
    @Autowired
    private Map<String, ExportFileBuilder> exportFileBuilderMap;

    @Override
    protected ExportFileBuilder getExportFileBuilder(ExportType.OriginalFileType originalFileType) throws ServiceException {
        ExportFileBuilder exportFileBuilder = exportFileBuilderMap.get(originalFileType.getBuilderBeanName());
        // An unmatched name is logged and raised as a ServiceException, so generation stops rather
        // than continuing with a null builder.
        if (exportFileBuilder == null) {
            LOGGER.error("[ERROR] can't find file Builder support the export File Type {}", originalFileType);
            throw new ServiceException("can't find file Builder support the export File Type");
        }
        return exportFileBuilder;
    }
}
