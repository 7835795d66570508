/*
 * Declares a hook that initializes Twamp device status and may throw ServiceException.
 */
package com.misara.srv.ipleasedline.testcase.deploy.common.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 初始化时，Twamp设备状态
 */
public interface TwampStatusInit {

    void initTawmpStatus() throws ServiceException;
}
