/*
 * Implements the template-name check by handing thresholdType, the template list and resTypeId
 * straight to CheckParamsUtil.checkUniqueName and returning its Integer result unchanged.
 */
package com.misara.srv.alarm.threshold.service.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ThresholdTemplate;
import com.huawei.nce.analyzer.utils.CheckParamsUtil;
import com.misara.srv.alarm.threshold.service.inf.IThresholdTemplateService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ThresholdTemplateService implements IThresholdTemplateService {
    private static final Logger LOGGER = OssLogFactory.getLogger(ThresholdTemplateService.class);

    @Autowired
    private MapperManager mapper;
    /**
     * Data source name with a default, replaceable through setDataSource; the mapper can likewise
     * be set through setMapper instead of injection.
     */
    private String dataSource = "perfalarmmgmtservicedb";

    /**
     * The call's argument order differs from this method's: the list comes before resTypeId.
     */
    @Override
    public Integer selectThresholdTemplateByName(Integer thresholdType, String resTypeId, List<ThresholdTemplate> listThresholdTemplate) throws ServiceException {
        LOGGER.error("checktempname");
        return CheckParamsUtil.checkUniqueName(thresholdType, listThresholdTemplate, resTypeId);
    }

    public void setMapper(MapperManager mapper) {
        this.mapper = mapper;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
