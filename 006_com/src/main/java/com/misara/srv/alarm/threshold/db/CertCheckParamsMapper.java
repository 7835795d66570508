package com.misara.srv.alarm.threshold.db;

import com.misara.srv.alarm.threshold.db.model.CertCheckEntity;

import java.util.List;

/**
 * 证书检查参数的mybatis的Mapper实现
 */
public interface CertCheckParamsMapper {
    /**
     * 更新证书检查阈值
     * 
     * @param paramEntity
     *            CertCheckEntity对象
     */
    void updateCertCheckParam(CertCheckEntity paramEntity);

    /**
     * 查询证书检查阈值
     * 
     * @return CertCheckEntity对象
     */
    List<CertCheckEntity> getCertCheckParam(String paramEntity);
}
