package com.misara.srv.sysconfig.updownfile.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * <临时文件服务>
 * <临时文件的转存及关系维护>
 * 
 * @see [相关类/方法]
 */
public interface ITempFileService
{
    /**
     * 进行转存文件名加密，记录文件名密文和对应的实际路径
     * @param jsessid
     * @param fullFilePath
     * @param isDeleteOld
     * @return
     * @throws ServiceException
     */
    String generateFileUUID(String jsessid, String fullFilePath, boolean isDeleteOld)
        throws ServiceException;

    /**
     * 根据密文获取明文文件名
     * @param jsessid
     * @param uuid
     * @return
     * @throws ServiceException
     */
    String getFileName(String jsessid, String uuid)
        throws ServiceException;

    /**
     * 尝试删除本地文件和缓存中对应的KEY
     * @param jsessid
     * @param uuid
     * @return
     * @throws ServiceException
     */
    boolean delFile(String jsessid, String uuid)
        throws ServiceException;
}
