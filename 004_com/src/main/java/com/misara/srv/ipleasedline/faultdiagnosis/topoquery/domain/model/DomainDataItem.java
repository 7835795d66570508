package com.misara.srv.ipleasedline.faultdiagnosis.topoquery.domain.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NonNull;

/**
 * 电路故障诊断
 *
 * 该类的功能是：
 * 领域服务数据项
 */
@Data
@AllArgsConstructor
public class DomainDataItem {
    /**
     * 网元id
     */
    @NonNull
    private String neId;

    /**
     * 控制器id
     */
    @NonNull
    private String ctrlId;

    /**
     * 网元ip
     */
    private String neIp;

    /**
     * ac端口id
     */
    @NonNull
    private String acId;

}
