package com.misara.mbbcbb.export.service.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.export.service.inf.field.FieldHandleService;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public abstract class DefaultTransferDataServiceImpl {
    public abstract FieldHandleService getFiledHandleService(String handleBean) throws ServiceException;
}
