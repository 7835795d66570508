/*
 * Maps gRPC template and device-mapping operations onto MyBatis statements. Each takes at most one
 * argument, which the SQL can read under any name because none carries @Param. Methods returning a
 * single GrpcDevTemplateMapping get null when no row matches and an exception when several do,
 * while the list methods return every matching row.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import com.huawei.cloudsop.trafficcollectorservice.model.GrpcInfoMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcDevTemplateMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate;

import java.util.List;

/**
 * 抽象类功能描述：描述模板关联的DBMapper操作类的接口定义
 *
 */

public interface IGrpcInfoDBMapper {
    public void createTemplate(GrpcTemplate template);

    public void deleteTemplate(long templateId);

    public void deleteTemplateMap(String ipAddr);

    public void updateTemplate(GrpcTemplate template);

    public void applyTemplate(GrpcDevTemplateMapping applyTemplateMap);

    /**
     * Returns GrpcInfoMapping items for one IP address, the only statement here with that result
     * type.
     */
    public List<GrpcInfoMapping> queryGrpcTemplateInfo(String ipAddr);

    public List<GrpcDevTemplateMapping> checkTemplateInUse(long id);

    public List<GrpcDevTemplateMapping> getFullDevTemplateMapping();

    public List<GrpcTemplate> queryGrpcTemplates(long templateId);

    public void updateTemplateMapping(GrpcDevTemplateMapping map);

    public List<GrpcDevTemplateMapping> checkDeviceTemplateExists(GrpcDevTemplateMapping map);

    public List<GrpcTemplate> getAllTemplate();

    public List<GrpcTemplate> getDefaultTemplate();

    public GrpcDevTemplateMapping getDevTemplateMapping(String devid);

    public List<GrpcTemplate> getTemplateInfoByTemplateName(String templateName);

    public GrpcDevTemplateMapping getDevTemplateMappingByIp(String ip);

    public void deleteDevTemplateMapping(GrpcDevTemplateMapping map);

    public void updateTemplateInfoForDefault(long templateId);
}
