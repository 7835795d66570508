/*
 * Resolves four export stages to Spring beans: task pre-handling, file generation, compression and
 * publishing. Spring fills each map with every bean of that type, keyed by bean name. Each create
 * method looks up the bean name carried by the given enum constant. The methods are independent
 * and keep no state beyond these maps. An unknown name is logged and raised as a ServiceException,
 * so callers never receive null.
 */
package com.misara.srv.export.service.factory;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.CompressFileService;
import com.misara.mbbcbb.export.service.inf.ExportServiceFactory;
import com.misara.mbbcbb.export.service.inf.GenerateFileService;
import com.misara.mbbcbb.export.service.inf.PreHandleExportTaskService;
import com.misara.mbbcbb.export.service.inf.PublishFileService;
import com.misara.mbbcbb.export.setting.ExportType;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("defaultReportExportServiceFactory")
public class DefaultReportExportServiceFactoryImpl implements ExportServiceFactory {
    private static final Logger LOGGER = OssLogFactory.getLogger(DefaultReportExportServiceFactoryImpl.class);
    /**
     * Because each map holds all beans of its type by name, defining a bean under the name an enum
     * constant reports is enough to make that type resolvable, with no change here.
     */
    @Autowired
    private Map<String, PublishFileService> publishFileServices;
    @Autowired
    private Map<String, CompressFileService> compressFileServices;
    @Autowired
    private Map<String, PreHandleExportTaskService> preHandleExportTaskServices;
    @Autowired
    private Map<String, GenerateFileService> generateFileServices;

    @Override
    public PreHandleExportTaskService createPreHandleExportTaskService(ExportType.BusinessType businessType) throws ServiceException {
        // A null businessType throws NullPointerException here. A bean name with no matching bean
        // reaches the null check below.
        PreHandleExportTaskService preHandleExportTaskService = preHandleExportTaskServices.get(businessType.getPreHandleSerivceBeanName());
        if (preHandleExportTaskService == null) {
            LOGGER.error("[ERROR]can't find PreHandleExportTaskService to suporrt the businessType {}", businessType);
            throw new ServiceException("can't find PreHandleExportTaskService to suporrt the businessType");
        }
        return preHandleExportTaskService;
    }

    @Override
    public GenerateFileService createGenerateFileService(ExportType.BusinessType businessType) throws ServiceException {
        GenerateFileService generateFileService = generateFileServices.get(businessType.getGenerateFileServiceBeanName());
        if (generateFileService == null) {
            LOGGER.error("[ERROR] can't find GenrateFileService to support the businessType {}", businessType);
            throw new ServiceException("can't find GenrateFileService to support the businessType");
        }
        return generateFileService;
    }

    @Override
    public CompressFileService createCompressFileService(ExportType.CompressFileType compressFileType) throws ServiceException {
        // This follows the same lookup-or-fail pattern as the other create methods, keyed by the
        // service bean name of the compress type.
        CompressFileService compressFileService = compressFileServices.get(compressFileType.getServiceBeanName());
        if (compressFileService == null) {
            LOGGER.error("[ERROR] can't find CompressFileService to support the compressFileType {}", compressFileType);
            throw new ServiceException("can't find CompressFileService to support the compressFileType");
        }
        return compressFileService;
    }

    @Override
    public PublishFileService createPublishFileService(ExportType.PublishType publishType) throws ServiceException {
        PublishFileService publishFileService = publishFileServices.get(publishType.getPublishServeBeanName());
        if (publishFileService == null) {
            LOGGER.error("[ERROR] can't find PublishFileService to support the publishType {}", publishType);
            throw new ServiceException("can't find PublishFileService to support the publishType");
        }
        return publishFileService;
    }
}
