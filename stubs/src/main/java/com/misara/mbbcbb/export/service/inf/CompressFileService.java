package com.misara.mbbcbb.export.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

import java.io.File;

/*
 * Stand-in for the outside export library: packs an export file into an archive beside it.
 */

public interface CompressFileService {
    File compress(File file) throws ServiceException;
}
