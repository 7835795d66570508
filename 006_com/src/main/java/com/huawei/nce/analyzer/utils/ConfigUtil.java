/*
 * Builds a process-wide map from resource type id to ResourceProp by reading JSON mapping files
 * under the app root's module/config directory. getResourceMap fills the map under its own lock on
 * first use. It reads the common folder first and then each current scene folder named by
 * DomainInfoUtil, parsing each file whose name starts with the mapping prefix into a list of
 * ResourceProp. Entries read later replace earlier ones with the same resTypeId, so scene files
 * override common ones.
 */
package com.huawei.nce.analyzer.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.perfalarmmgmtservice.model.ResourceProp;
import com.misara.cbb.common.domain.util.DomainInfoUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.FileUtils;

/**
 * Loads the resource dimension mapping config.
 */
public final class  ConfigUtil
{
    private static final Logger LOGGER = OssLogFactory.getLogger(ConfigUtil.class);

    /**
     * Resolved once at class load; it ends with a separator so scene names can be appended
     * directly.
     */
    private static final String CONFIG_PATH = DefaultEnvUtil.getAppRoot() + File.separator + "module"
            +  File.separator + "config" + File.separator;

    private static final String FILE_NAME = "mapping_resource_dimension_";

    /**
     * This is a lazily filled cache, guarded by its own lock. It is never cleared, so config changes on
     * disk are not picked up after the first successful load.
     */
    private static final Map<String, ResourceProp> RESOURCE_MAP = new HashMap<>();

    /**
     * A named TypeReference subclass keeps the generic List<ResourceProp> type for Jackson, which
     * a plain class literal would lose.
     */
    private static final class ResourcePropReference extends TypeReference<List<ResourceProp>>
    {
        ResourcePropReference()
        {
        }
    }

    private ConfigUtil()
    {

    }

    /**
     * get config resource map to json
     *
     * @return return resource config
     * @throws ServiceException read config exception
     */
    public static Map<String, ResourceProp> getResourceMap() throws ServiceException
    {
        synchronized (RESOURCE_MAP)
        {
            // Emptiness is the only sign of loading: if a load finds no entries, the next call
            // tries again.
            if (RESOURCE_MAP.isEmpty())
            {
                initResMap();
            }
        }
        // The returned map is the shared cache itself and is read outside the lock.
        return RESOURCE_MAP;
    }

    /**
     * init resource map
     *
     * @throws ServiceException get config file exception
     */
    private static void initResMap() throws ServiceException
    {
        // Scene data is initialised before reading; an empty scene list is only logged, and
        // loading goes on with common alone.
        DomainInfoUtil.init();
        List<String> scenes = new ArrayList<>(DomainInfoUtil.getCurrentScenes());
        if (CollectionUtils.isEmpty(scenes))
        {
            LOGGER.error("get scent error");
        }
        // common goes in at index 0 so scene-specific files load after it and win on duplicate
        // keys.
        scenes.add(0, "common");
        for (String scene : scenes)
        {
            File file = FileUtils.getFile(CONFIG_PATH + scene + File.separator);
            if (file == null || !file.isDirectory())
            {
                LOGGER.error("local Config File for scene [{}] not Exist", scene);
                // A missing scene folder is skipped rather than failing the load.
                continue;
            }
            addResMap(file);
        }
    }

    /**
     * read resource to resource map
     *
     * @param file fileConfig file
     * @throws ServiceException get config file exception
     */
    private static void addResMap(File file) throws ServiceException
    {
        File[] mappingFiles = file.listFiles();
        // Unlike a missing folder, an existing folder with no entries aborts the whole load with
        // an exception.
        if (mappingFiles == null || mappingFiles.length <= 0)
        {
            LOGGER.error("error config file path");
            throw new ServiceException("error config file path");
        }
        ObjectMapper mapper = new ObjectMapper();
        for (File mappingFile : mappingFiles)
        {
            // Subfolders and files without the prefix are ignored.
            if (!mappingFile.isFile() || !mappingFile.getName().startsWith(FILE_NAME))
            {
                continue;
            }
            List<ResourceProp> propLists = null;
            try
            {
                String content = FileUtils.readFileToString(mappingFile, "UTF-8");
                propLists = mapper.readValue(content, new ResourcePropReference());
            }
            catch (IOException e)
            {
                // A read or parse error in any file aborts the load; entries already added stay in
                // the map, so a later call sees a non-empty map and does not retry.
                throw new ServiceException("[ConfigError]get config file error");
            }
            if (!CollectionUtils.isEmpty(propLists))
            {
                for (ResourceProp propList : propLists)
                {
                    RESOURCE_MAP.put(propList.getResTypeId(), propList);
                }
            }
        }
    }
}
