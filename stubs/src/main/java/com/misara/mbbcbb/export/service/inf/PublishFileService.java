package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import java.io.File;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

public interface PublishFileService {
    void publish(File exportFile) throws ServiceException;
}
