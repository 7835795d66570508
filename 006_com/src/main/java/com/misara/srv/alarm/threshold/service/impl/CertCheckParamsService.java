/*
 * Reads and updates certificate check parameters (ID, period and alarm threshold) in the
 * perfalarmmgmtservicedb data source through CertCheckParamsMapper, converting between the
 * CertCheckParams model and CertCheckEntity rows. Both operations fall back to DEFAULT_PARAMID
 * when no ID is given. When the MapperManager was not injected, they return false or null without
 * touching the database.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.CertCheckParams;
import com.misara.srv.alarm.threshold.db.CertCheckParamsMapper;
import com.misara.srv.alarm.threshold.db.model.CertCheckEntity;
import com.misara.srv.alarm.threshold.service.inf.ICertCheckParamsService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * CertCheckParamsService
 * 证书检查参数的管理服务
 */
@Component
public class CertCheckParamsService implements ICertCheckParamsService {
    /**
     * Key used whenever a caller passes a null or empty ID, so reads and writes without an ID all
     * act on the same record.
     */
    public static final String DEFAULT_PARAMID = "CERT_CHECK_PARAMID";
    private static final Logger LOGGER = LoggerFactory.getLogger(CertCheckParamsService.class);
    private final String dataSource = "perfalarmmgmtservicedb";

    @Autowired
    private MapperManager mapper;

    @Override
    public boolean updateCertCheckParam(CertCheckParams certCheckParam) throws ServiceException {
        if (mapper == null) {
            LOGGER.error("MapperManager is null,database does not init. return.");
            return false;
        }

        LOGGER.info("-----updateCertCheckParam----");
        // The default is written into the caller's own object, so the caller sees paramID changed
        // after the call.
        if (certCheckParam.getParamID() == null || certCheckParam.getParamID().isEmpty()) {
            certCheckParam.setParamID(DEFAULT_PARAMID);
        }
        CertCheckParamsMapper certCheckParamsMapper = mapper.getMapper(CertCheckParamsMapper.class, dataSource);
        // The mapper's result is not checked, so true only means the update call returned without
        // throwing.
        certCheckParamsMapper.updateCertCheckParam(convertToEntity(certCheckParam));

        return true;
    }

    @Override
    public CertCheckParams getCertCheckParam(String paramID) throws ServiceException {
        if (mapper == null) {
            LOGGER.error("MapperManager is null,database does not init. return.");
            return null;
        }
        // Copied into a local so that the caller's argument is not reassigned.
        String id = paramID;
        LOGGER.info("-----getCertCheckParam----");
        if (paramID == null || paramID.isEmpty()) {
            id = DEFAULT_PARAMID;
        }
        CertCheckParamsMapper certCheckParamsMapper = mapper.getMapper(CertCheckParamsMapper.class, dataSource);
        List<CertCheckEntity> list = certCheckParamsMapper.getCertCheckParam(id);
        // Only the first matching row is used; a null or empty result returns null, the same value
        // as an uninjected mapper, so callers cannot tell these cases apart.
        return list == null || list.isEmpty() ? null : convertEntityTo(list.get(0));
    }

    /**
     * Null in gives null out; otherwise the three fields are copied one to one.
     */
    private CertCheckEntity convertToEntity(CertCheckParams certCheckParam) {
        if (certCheckParam != null) {
            CertCheckEntity entity = new CertCheckEntity();
            entity.setParamID(certCheckParam.getParamID());
            entity.setPeriod(certCheckParam.getPeriod());
            entity.setAlarmThreshold(certCheckParam.getAlarmThreshold());
            return entity;
        }
        return null;
    }

    /**
     * Mirror of convertToEntity: a null entity gives null, otherwise ID, period and alarm
     * threshold are copied.
     */
    private CertCheckParams convertEntityTo(CertCheckEntity entity) {
        if (entity != null) {
            CertCheckParams param = new CertCheckParams();
            param.setParamID(entity.getParamID());
            param.setPeriod(entity.getPeriod());
            param.setAlarmThreshold(entity.getAlarmThreshold());
            return param;
        }
        return null;
    }
}
