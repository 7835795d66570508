package com.huawei.misara.srv.perfdetail.service.inf;

import com.huawei.clouddragon.analyzeradapterservice.model.GuiUrl;
import com.huawei.clouddragon.analyzeradapterservice.model.Policy;

/**
 * 获取性能详情跳转 Uri 接口
 *
 *
 */
public interface IPerfDetailUriService {
    /**
     * 获取性能详情跳转 Uri
     *
     * @param policy 策略信息
     * @return 三维跳转URI
     */
    GuiUrl getPerfDetailUri(Policy policy);
}
