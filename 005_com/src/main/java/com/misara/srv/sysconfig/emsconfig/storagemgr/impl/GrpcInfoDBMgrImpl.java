/*
 * Persists gRPC templates and device-to-template mappings through an IGrpcInfoDBMapper fetched per
 * call from the trafficcollectordb source. Each data method gets the mapper, makes at most one
 * mapper call, and turns PersistenceException, BadSqlGrammarException, DuplicateKeyException or
 * MyBatisSystemException into a log line instead of throwing. Most writes return 0 for success and
 * 1 for failure, the two existence checks default to true, and queries return null on failure.
 * Spring injects the MapperManager through setMapperManager, which also fills the static INSTANCE;
 * both objects need that injection before any data method runs.
 */
package com.misara.srv.sysconfig.emsconfig.storagemgr.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.misara.util.LogMaskUtil;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcDevTemplateMapping;
import com.misara.srv.sysconfig.emsconfig.model.grpc.GrpcTemplate;
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IGrpcInfoDB;
import com.misara.srv.sysconfig.emsconfig.storagemgr.inf.IGrpcInfoDBMapper;

import java.util.List;

import org.apache.ibatis.exceptions.PersistenceException;
import org.mybatis.spring.MyBatisSystemException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.stereotype.Component;

@Component
public final class GrpcInfoDBMgrImpl implements IGrpcInfoDB
{
    private static final Logger LOGGER = OssLogFactory.getLog(GrpcInfoDBMgrImpl.class);

    /**
     * Database name passed with every mapper lookup, so all queries here go to this one data
     * source.
     */
    private static final String RDB_NAME = "trafficcollectordb";
    /**
     * Instance built directly rather than by Spring; setMapperManager also sets its
     * mapperManager.
     */
    private static final GrpcInfoDBMgrImpl INSTANCE = new GrpcInfoDBMgrImpl();

    /**
     * Null until Spring calls setMapperManager; getMapper dereferences it, so no data method may
     * run before injection.
     */
    private MapperManager mapperManager;


    /**
     * Private, yet Spring can still build the bean reflectively, which gives a second object
     * beside INSTANCE.
     */
    private GrpcInfoDBMgrImpl()
    {
        LOGGER.info("Event Monitor DB Manager Init !!!!");

    }

    /**
     * Delegates to MapperManager with RDB_NAME; every data method below treats a null result as
     * nothing done and returns its default.
     */
    public <T> T getMapper(Class<T> clazz)
    {
        return mapperManager.getMapper(clazz, RDB_NAME);
    }

    @Autowired
    public void setMapperManager(MapperManager mapperManager)
    {
        this.mapperManager = mapperManager;
        // Copies the injected manager into the static instance, so code reaching this class
        // through getInstance uses the same data source as the Spring bean.
        INSTANCE.mapperManager = mapperManager;
    }

    public static GrpcInfoDBMgrImpl getInstance()
    {
        return INSTANCE;
    }


    /**
     * Returns 0 only when a mapper was found and the insert raised none of the four caught
     * exceptions; a null mapper returns 1 without any log line.
     */
    @Override
    public long  createTemplate(GrpcTemplate oGrpcTemplate)
    {
        long createTemplateResp = 1l; // 1 - failure 0 - success
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.createTemplate(oGrpcTemplate);
                createTemplateResp = 0l;
            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            // The template text passes through LogMaskUtil.filterHiddernField before being logged.
            LOGGER.error("Failed to create Template , Details : {} ", LogMaskUtil.filterHiddernField(oGrpcTemplate.toString()));
        }
        return createTemplateResp;
    }

    /**
     * The result of the mapper call is not inspected, so 0 only means no caught exception
     * occurred, not that a template with this id existed.
     */
    @Override
    public long  deleteTemplate(long templateID)
    {
        long deleteTemplateResp = 1l; // 1- failure 0- Success
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.deleteTemplate(templateID);
                deleteTemplateResp = 0l;
                LOGGER.info("Delete the Grpc Tamplate");

            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to create Template , Details : {} ", templateID);
        }
        return deleteTemplateResp;
    }
    
    /**
     * Removes the mapping for the given device IP with the same 0 success and 1 failure
     * convention; the error log names the IP and the exception message.
     */
    @Override
    public long  deleteTemplateMap(String devIP)
    {
        long deleteTemplateResp = 1l; // 1- failure 0- Success
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.deleteTemplateMap(devIP);
                deleteTemplateResp = 0l;
                LOGGER.info("Delete the map ");

            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("failed to delete : {} , Exception: {} ", devIP, e.getMessage());
        }
        return deleteTemplateResp;
    }

    /**
     * Validates before writing: a null or empty device IP returns 1 without touching the database,
     * e.g. deviceip "" is rejected with an error log.
     */
    @Override
    public long applyTemplate(GrpcDevTemplateMapping oDevtemplateMapping)
    {
        long applyTemplate = 1l;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                if (null != oDevtemplateMapping.getDeviceip() && !oDevtemplateMapping.getDeviceip().isEmpty())
                {
                    mapper.applyTemplate(oDevtemplateMapping);
                    applyTemplate = 0l;
                }
                else
                {
                    LOGGER.error("Device IP is null not applying template");
                }
            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to apply Template , Details : {}", oDevtemplateMapping.toString());
        } catch (Exception e) {
            LOGGER.error("Failed to apply Template Exception Details : {}", e.getMessage());
        }
        return applyTemplate;
    }

    @Override
    public long  updateTemplate(GrpcTemplate oGrpcTemplate)
    {
        // Same convention as createTemplate: 0 after a completed update call, and 1 when the
        // mapper is missing or a caught database exception occurs.
        long updateTemplateResp = 1;  // 1 Failure 0 - Success
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.updateTemplate(oGrpcTemplate);
                updateTemplateResp = 0l;
                LOGGER.info("Update the Grpc tamplate");
            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to create Template , Details : {}", LogMaskUtil.filterHiddernField(oGrpcTemplate.toString()));
        }
        return updateTemplateResp;
    }

    @Override
    public boolean checkTemplateInUse(long templateid)
    {
        // Starts true, so a missing mapper or a database error reports the template as in use;
        // only a null or empty mapping list from the query yields false.
        boolean btemplateInuse = true;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                List<GrpcDevTemplateMapping> oDevTemplateMapping = mapper.checkTemplateInUse(templateid);
                if(null == oDevTemplateMapping || oDevTemplateMapping.isEmpty())
                {
                    btemplateInuse = false; //template not mapped to any device
                    LOGGER.info("Template to device mapping not found for templateid : {}", templateid);
                }
                

            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to check whether template in use , templateid : {}", templateid);
        }
        return btemplateInuse;
    }

    @Override
    public long  updateTemplateMapping(GrpcDevTemplateMapping oDevtemplateMapping)
    {
        // The mapping is written without the device IP check that applyTemplate performs; failures
        // log the mapping and the exception message and return 1.
        long updateTempMapping = 1l;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.updateTemplateMapping(oDevtemplateMapping);
                updateTempMapping = 0l;
                
            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to apply Template , Details : {} , Exception : {}", oDevtemplateMapping.toString(),e.getMessage());
        }
        return updateTempMapping;
    }

    @Override
    public boolean checkDeviceTemplateExists(GrpcDevTemplateMapping oDevtemplateMapping)
    {
        // Defaults to true like checkTemplateInUse: errors and a missing mapper report the mapping
        // as existing, and only an empty or null result gives false.
        boolean bDeviceTemplateMappingExists = true;

        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                List<GrpcDevTemplateMapping> oDevTemplateMapping = mapper.checkDeviceTemplateExists(oDevtemplateMapping);
                if(null == oDevTemplateMapping || oDevTemplateMapping.isEmpty())
                {
                    bDeviceTemplateMappingExists = false; //device template mapping not exists
                    LOGGER.info("Template to device mapping not found for templateid : {}", oDevtemplateMapping.toString() );
                }
                

            }
        }
        catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e)
        {
            LOGGER.error("Failed to check whether template in use , templateid : {}", oDevtemplateMapping.toString());
        }
        return bDeviceTemplateMappingExists;
    }

    @Override
    public List<GrpcTemplate> queryGrpcTemplates(long templateid)
    {
        List<GrpcTemplate> listGrpcTemp = null;

        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                // Template id 0 selects every template via getAllTemplate, e.g. 0 returns the full
                // list while 7 returns only matches for id 7; null comes back on failure or when
                // the mapper is missing.
                if(0 == templateid){
                    listGrpcTemp = mapper.getAllTemplate();
                }else{
                    listGrpcTemp = mapper.queryGrpcTemplates(templateid);
                }

            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){ 
            LOGGER.error("Failed to get All template in use :");
        }
        return listGrpcTemp;
    }
    
    /**
     * Returns null, not an empty list, when the mapper is missing or the query fails, so callers
     * must handle both null and empty.
     */
    @Override
    public List<GrpcTemplate> getAllTemplate(){
        List<GrpcTemplate> allTemplate = null;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                allTemplate = mapper.getAllTemplate();
            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){ 
            LOGGER.error("Failed to get All template in use :");
        }
        return allTemplate;
    }

    /**
     * Loads the templates that the mapper's default query selects, with the same null-on-failure
     * rule as getAllTemplate.
     */
    @Override
    public List<GrpcTemplate> getDefaultTemplate(){
        List<GrpcTemplate> allTemplate = null;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                allTemplate = mapper.getDefaultTemplate();
            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){ 
            LOGGER.error("Failed to get All template in use :");
        }
        return allTemplate;
    }
    /**
     * Looks up one mapping by device id; null covers both no mapping and a failed query, and
     * callers cannot tell these apart.
     */
    @Override
    public GrpcDevTemplateMapping getDevTemplateMapping(String devid){
        GrpcDevTemplateMapping grpcInfo = null;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                grpcInfo = mapper.getDevTemplateMapping(devid);
            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){
            LOGGER.error("Failed to get All template in use :");
        }
        return grpcInfo;
    }

    @Override
    public List<GrpcTemplate> getTemplateInfoByTemplateName(String templatename)
    {
        List<GrpcTemplate> grpcTemplateLst = null;
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                grpcTemplateLst = mapper.getTemplateInfoByTemplateName(templatename);
            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){
            LOGGER.error("Failed to get All template in use :");
        }
        return grpcTemplateLst;
    }

    /**
     * Same as getDevTemplateMapping but keyed by device IP.
     */
    @Override
    public GrpcDevTemplateMapping getDevTemplateMappingByIp(String deviceip) {
        GrpcDevTemplateMapping grpcInfo = null;
        try {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper) {
                grpcInfo = mapper.getDevTemplateMappingByIp(deviceip);
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
            LOGGER.error("Failed to get All template in use :");
        }
        return grpcInfo;
    }

    /**
     * Returns every device-to-template mapping, or null if the mapper is missing or the query
     * fails.
     */
    @Override
    public List<GrpcDevTemplateMapping> getFullDevTemplateMapping() {
        List<GrpcDevTemplateMapping> grpcMappingList = null;
        try {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper) {
                grpcMappingList = mapper.getFullDevTemplateMapping();
            }
        } catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
            LOGGER.error("No Mapping details found ");
        }
        return grpcMappingList;
    }

    /**
     * Returns nothing, so a failed delete is visible only in the log and callers proceed as if it
     * succeeded.
     */
    @Override
    public void deleteDevTemplateMapping(GrpcDevTemplateMapping oDevtemplateMapping)
    {
        try
        {
            IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
            if (null != mapper)
            {
                mapper.deleteDevTemplateMapping(oDevtemplateMapping);
            }
        }catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e){
            LOGGER.error("Exception while deleting dev template mapping");
        }
    }
    /* 
	 *  Updates the default template info for the given template id
	 * 
	 */
	public void updateTemplateInfoForDefault(long templateid) {
		// Void like deleteDevTemplateMapping: a missing mapper or a database error is swallowed
		// after logging.
		try {
			IGrpcInfoDBMapper mapper = getMapper(IGrpcInfoDBMapper.class);
			if (null != mapper) {
				mapper.updateTemplateInfoForDefault(templateid);
			}
		} catch (PersistenceException | BadSqlGrammarException | DuplicateKeyException | MyBatisSystemException e) {
			LOGGER.error("Exception while updateTemplateInfoForDefault");
		}
	}

}
