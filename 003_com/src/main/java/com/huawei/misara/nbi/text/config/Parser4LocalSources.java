/*
 * Loads indicator-group JSON definitions once, when the enum singleton is first initialized, and
 * indexes them for lookup. The constructor asks DomainInfoUtil for the current scenes and reads
 * the matching files in each scene's directory under the app root into LocalResource objects. It
 * then passes each resource to three builders, which fill period-to-task,
 * resource-to-metric-to-indicator and resource-to-metric-to-unit maps and a list of localized
 * ResourceInfo. After construction the state is exposed only through the getters, which return the
 * internal collections or an empty immutable one.
 */
package com.huawei.misara.nbi.text.config;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.cloudsop.common.tokenhelper.util.env.SysEnvironment;
import com.huawei.cloudsop.perfolapservice.model.MetricInfo;
import com.huawei.cloudsop.perfolapservice.model.ResourceInfo;
import com.huawei.misara.nbi.text.model.LocalResource;
import com.huawei.misara.nbi.text.model.LocalTask;
import com.huawei.misara.nbi.text.model.UnitConfig;
import com.misara.cbb.common.domain.util.DomainInfoUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * parse json file from local
 */
public enum Parser4LocalSources {
    /**
     * single instance
     */
    INSTANCE;

    /**
     * Prefix a file name must have to be parsed; with the suffix check, indicator_group_vm.json is
     * read while vm_indicator_group.json is skipped.
     */
    private static final String MAPPING_FILE_NAME = "indicator_group";

    /**
     * The suffix test carries no dot, so any name whose last four characters are json passes.
     */
    private static final String FILE_NAME_EXTENSION = "json";

    /**
     * One mapper is reused for every file read during construction.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * mapping file path
     */
    private final String mappingFilePath = DefaultEnvUtil.getAppRoot() + File.separator + "module"
            + File.separator + "config" + File.separator + "nbitext" + File.separator;

    /**
     * Stays null when no resource was loaded; getResources turns that into an empty list.
     */
    private List<ResourceInfo> resources;

    /**
     * Keyed by task period, then by resource; stays null if nothing was loaded.
     */
    private Map<Integer, Map<String, LocalTask>> periodResource;

    /**
     * Initialized here so the getter has a map even when loading finds nothing; the constructor
     * replaces it with an insertion-ordered map once resources exist.
     */
    private Map<String, Map<String, String>> resourceMetric = new HashMap<>();

    /**
     * init resourceUnitConfig
     */
    private Map<String, Map<String, UnitConfig>> resourceUnitConfig = new HashMap<>();

    Parser4LocalSources() {
        Logger logger = OssLogFactory.getLog(Parser4LocalSources.class);
        LocalResource[] localResources = getLocalResources(logger);
        // With no resources the fields keep their declared values: resources and periodResource
        // stay null, and the two maps stay empty.
        if (localResources.length > 0) {
            // Must be created before the loop because setResourceMetric appends to it.
            resources = new LinkedList<>();
            periodResource = new HashMap<>(localResources.length);
            resourceUnitConfig = new HashMap<>(localResources.length);
            resourceMetric = new LinkedHashMap<>(localResources.length);
            for (LocalResource localResource : localResources) {
                setPeriodResource(logger, localResource);
                setResourceMetric(logger, localResource);
                setResourceUnitConfig(logger, localResource);
            }
        }
    }

    /**
     * Collects resources across all current scenes. An IOException from any file ends the whole
     * scan, keeping the resources of scenes already finished and dropping those of the failing
     * scene.
     */
    private LocalResource[] getLocalResources(Logger logger) {
        logger.warn("Start to read the JSON configuration file.");
        List<LocalResource> localresources = new ArrayList<>();
        File confDir;
        try {
            DomainInfoUtil.init();
            Set<String> scenes = DomainInfoUtil.getCurrentScenes();
            // No scenes means no directory to search, so an empty array is returned at once.
            if (scenes == null || scenes.isEmpty()) {
                logger.warn("current scenes is empty");
                return new LocalResource[0];
            }
            for (String scene : scenes) {
                // Lowercasing with English rules keeps directory names independent of the platform
                // locale; a scene VM resolves to the vm folder under nbitext.
                confDir = FileUtils.getFile(mappingFilePath + scene.toLowerCase(Locale.ENGLISH) + File.separator);
                if (confDir != null && confDir.isDirectory()) {
                    localresources.addAll(getLocalResources(logger, scene, confDir));
                } else {
                    logger.error("local Config File for scene[{}] not Exist", scene);
                }
            }
        } catch (IOException ex) {
            logger.error("parse indicatorGroup config error");
        }
        return localresources.toArray(new LocalResource[0]);
    }

    /**
     * Reads each accepted file as a JSON array of LocalResource and concatenates the results in
     * listFiles order, which File does not guarantee to be sorted.
     */
    private List<LocalResource> getLocalResources(Logger logger, String scene, File confDir) throws IOException {
        List<LocalResource> localResources = new ArrayList<>();
        logger.warn("{} config files traverse start.", scene);
        File[] mappingFiles = confDir.listFiles();
        // A missing or empty directory yields an empty list rather than an exception.
        if (mappingFiles == null || mappingFiles.length <= 0) {
            logger.error("{} has no config file,please check it", scene);
            return localResources;
        }
        for (File configFile : mappingFiles) {
            if (configFile == null || configFile.isDirectory()
                    || !configFile.getName().startsWith(MAPPING_FILE_NAME)
                    || !configFile.getName().endsWith(FILE_NAME_EXTENSION)) {
                continue;
            }
            File config = FileUtils.getFile(configFile);
            if (config == null) {
                logger.error("{} config file is null", scene);
                // Stops scanning the rest of this scene's files; resources already read are kept.
                break;
            }
            localResources.addAll(mapper.readValue(config, new LocalResourceReference()));
        }
        logger.warn("{} config files traverse end.", scene);
        return localResources;
    }

    /**
     * Captures the generic list type so Jackson builds LocalResource elements rather than plain
     * maps.
     */
    private static final class LocalResourceReference extends TypeReference<List<LocalResource>> {
    }

    /**
     * Groups tasks by their period; resource vm with tasks of period 300 and 900 gives
     * {300:{vm:t1}, 900:{vm:t2}}. A second task with the same resource and period replaces the
     * first.
     */
    private void setPeriodResource(Logger logger, LocalResource localResource) {
        logger.warn("[MappingResourceMetric] start load PeriodResource");
        String res = localResource.getResource();
        localResource.getTasks()
                .stream()
                .forEach(task -> {
                    int period = task.getPeriod();
                    // getOrDefault hands out a fresh map that is not yet stored, so the put below
                    // is what registers it.
                    Map<String, LocalTask> resourceTask = periodResource.getOrDefault(period, new HashMap<>());
                    resourceTask.put(res, task);
                    periodResource.put(period, resourceTask);
                });
        logger.warn("[MappingResourceMetric] finish load PeriodResource");
    }

    /**
     * Keeps the first UnitConfig seen for each resource and metric name, including ones from an
     * earlier LocalResource with the same resource key; metrics without a UnitConfig are skipped.
     */
    private void setResourceUnitConfig(Logger logger, LocalResource localResource) {
        logger.warn("[MappingResourceUnitConfig] start");
        String res = localResource.getResource();
        localResource.getMetrics()
                .stream()
                .forEach(metric -> {
                    UnitConfig unitConfig = metric.getUnitConfig();
                    if (unitConfig != null) {
                        String metricName = metric.getMetric();
                        if (!resourceUnitConfig.containsKey(res)) {
                            resourceUnitConfig.put(res, new HashMap<String, UnitConfig>());
                        }
                        if (!resourceUnitConfig.get(res).containsKey(metricName)) {
                            resourceUnitConfig.get(res).put(metricName, unitConfig);
                        }
                    }
                });
        logger.warn("[MappingResourceUnitConfig] finish");
    }

    /**
     * Builds one ResourceInfo per LocalResource, so a resource defined in two files appears twice
     * in resources. Its metric-to-indicator entries merge into one map, where a repeated metric
     * takes the later indicator.
     */
    private void setResourceMetric(Logger logger, LocalResource localResource) {
        logger.warn("load ResourceMetric start");
        // The Locale.toString form, such as en_US, is the key looked up in the name and
        // description maps; a missing key leaves the name or description null.
        String locale = SysEnvironment.getLocale().toString();
        String res = localResource.getResource();
        ResourceInfo resourceInfo = new ResourceInfo();
        resourceInfo.setResType(res);
        resourceInfo.setResTypeName(localResource.getResourceName().get(locale));
        resourceInfo.setResourceDesc(localResource.getResourceDesc().get(locale));
        resourceInfo.setMetrics(new LinkedList<MetricInfo>());
        if (!resourceMetric.containsKey(res)) {
            resourceMetric.put(res, new LinkedHashMap<>(localResource.getMetrics().size()));
        }
        localResource.getMetrics()
                .stream()
                .forEach(metric -> {
                    resourceMetric.get(res).put(metric.getMetric(), metric.getIndicator());
                    // Only metrics with a name in the current locale are listed in the
                    // ResourceInfo, but every metric still gets an indicator entry above.
                    if (null != metric.getMetricName().get(locale.toString())) {
                        MetricInfo metricInfo = new MetricInfo();
                        metricInfo.setMetric(metric.getMetric());
                        metricInfo.setMetricName(metric.getMetricName().get(locale.toString()));
                        resourceInfo.getMetrics().add(metricInfo);
                    }
                });
        resources.add(resourceInfo);
        logger.warn("load ResourceMetric finish");
    }

    /**
     * Getter method for property <tt>periodResource</tt>
     *
     * @return property value of periodResource
     */
    public Map<Integer, Map<String, LocalTask>> getPeriodResource() {
        // Returns the internal map itself, not a copy; null or empty becomes an immutable empty
        // map.
        if (periodResource != null && !periodResource.isEmpty()) {
            return periodResource;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Getter method for property <tt>resourceMetric</tt>
     *
     * @return property value of resourceMetric
     */
    public Map<String, Map<String, String>> getResourceMetric() {
        if (resourceMetric != null && !resourceMetric.isEmpty()) {
            return resourceMetric;
        } else {
            return Collections.emptyMap();
        }
    }

    /**
     * Getter method for property <tt>resources</tt>
     *
     * @return property value of resources
     */
    public List<ResourceInfo> getResources() {
        // Same contract as the map getters: the internal list itself, or an immutable empty list
        // when it is null or empty.
        if (CollectionUtil.isEmpty(resources)) {
            return Collections.emptyList();
        } else {
            return resources;
        }
    }

    /**
     * Getter method for property <tt>resourceUnitConfig</tt>
     *
     * @return property value of resourceUnitConfig
     */
    public Map<String, Map<String, UnitConfig>> getResourceUnitConfig() {
        // No null check is needed because the field is initialized at declaration and only ever
        // replaced with a new map.
        if (resourceUnitConfig.isEmpty()) {
            return Collections.emptyMap();
        }
        return resourceUnitConfig;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }

}
