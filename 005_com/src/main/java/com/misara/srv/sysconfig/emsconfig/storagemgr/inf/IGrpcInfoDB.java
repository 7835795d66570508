/*
 * Declares storage for gRPC templates and their assignment to devices. It covers creating,
 * updating, deleting and listing templates, applying a template to a device, and reading, checking
 * or removing device mappings by device id or IP. The write methods return a long and the checks a
 * boolean, while the matching IGrpcInfoDBMapper statements return void and lists.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.inf;

import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcDevTemplateMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate;

import java.util.List;

/**
 * 抽象类功能描述：描述模板关联的DB操作类的接口定义
 *
 */
public interface IGrpcInfoDB {
    public long createTemplate(GrpcTemplate template);

    public long deleteTemplate(long templateId);

    public long updateTemplate(GrpcTemplate template);

    public long applyTemplate(GrpcDevTemplateMapping applyTemplate);

    /**
     * Answers with a boolean, where the mapper's checkTemplateInUse returns the list of mappings
     * that use the template.
     */
    public boolean checkTemplateInUse(long templateId);

    public long updateTemplateMapping(GrpcDevTemplateMapping devTemplateMap);

    public boolean checkDeviceTemplateExists(GrpcDevTemplateMapping map);

    public List<GrpcTemplate> getAllTemplate();

    public List<GrpcTemplate> queryGrpcTemplates(long templateId);

    /**
     * Returns the mapping for one device id, which can be null when none exists.
     */
    public GrpcDevTemplateMapping getDevTemplateMapping(String devid);

    public List<GrpcTemplate> getTemplateInfoByTemplateName(String templateName);

    public GrpcDevTemplateMapping getDevTemplateMappingByIp(String ip);

    public List<GrpcDevTemplateMapping> getFullDevTemplateMapping();

    public void deleteDevTemplateMapping(GrpcDevTemplateMapping templateMapping);

    public List<GrpcTemplate> getDefaultTemplate();

    public long deleteTemplateMap(String ip);
}
