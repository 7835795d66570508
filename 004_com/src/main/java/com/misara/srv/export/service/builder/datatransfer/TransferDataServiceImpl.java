/*
 * Chooses the field handler for exported data. It returns a default handler when no handler name
 * is configured, and otherwise returns the handler bean registered under that name.
 */
package com.misara.srv.export.service.builder.datatransfer;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.impl.DefaultTransferDataServiceImpl;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("transferDataService")
public class TransferDataServiceImpl extends DefaultTransferDataServiceImpl {

    private static final Logger LOGGER = OssLogFactory.getLogger(TransferDataServiceImpl.class);

    @Autowired
    @Qualifier("defaultFieldHandleService")
    private FieldHandleService defaultFieldHandleService;

    @Autowired
    private Map<String, FieldHandleService> fieldHandleServices;

    @Override
    public FieldHandleService getFiledHandleService(String handleBean) throws ServiceException {
        // StringUtils.isEmpty treats both null and "" as unset, so either one yields the default
        // handler.
        if (StringUtils.isEmpty(handleBean))
        {
            return defaultFieldHandleService;
        }
        FieldHandleService fieldHandleService = fieldHandleServices.get(handleBean);
        // A name that is configured but not registered does not fall back to the default handler;
        // it is logged and thrown as a ServiceException.
        if(fieldHandleService == null)
        {
            LOGGER.error("[ERROR] can't support handleBean {},pls check your config",handleBean);
            throw new ServiceException("can't support handleBean");
        }
        return fieldHandleService;
    }
}
