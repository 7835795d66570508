/*
 * Builds a single process-wide lookup from resource name to a map of metric name to indicator,
 * plus a table name under the key "tbl", and answers column conversions from it. The constructor
 * reads JSON model files from config/model/<scene>/ and JSON task files from
 * config/protocol/<scene>/ for each current scene. It keeps only files whose names start with a
 * licensed domain followed by "_indicator_group" and end in ".json". A task whose resource type
 * equals a config's resource supplies that resource's table name from its "tbl_prefix" entry.
 * After construction the map is only read, through convertType.
 */
package com.huawei.misara.nbi.rest.query.util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.misara.nbi.rest.query.model.ConfigModel;
import com.huawei.misara.nbi.rest.query.model.Metric;
import com.huawei.misara.nbi.rest.query.model.TaskModel;
import com.misara.cbb.common.domain.util.DomainInfoUtil;
import com.misara.cbb.common.util.RestRspUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;

public final class RestQueryConfig {
    private static final Logger LOGGER = OssLogFactory.getLogger(RestQueryConfig.class);

    /**
     * Created when the class is initialized, so the file reads and the remote domain query run
     * once, on first use of the class.
     */
    private static final RestQueryConfig INSTANCE = new RestQueryConfig();

    private static final String MAPPING_FILE_NAME = "_indicator_group";

    private static final String FILE_NAME_EXTENSION = ".json";

    private final ObjectMapper mapper = new ObjectMapper();

    /**
     * Resource name to (metric name to indicator, plus "tbl" to table name); filled only in the
     * constructor.
     */
    private Map<String, Map<String, String>> performanceMap = new HashMap<>();

    private RestQueryConfig() {
        // Each call repeats the scene lookup and the domain query. An empty scene set yields empty
        // lists and therefore an empty map.
        List<ConfigModel> configs = getLocalResource(ConfigModel.class);
        List<TaskModel> tasks = getLocalResource(TaskModel.class);
        Map<String, String> taskMap = handleTask(tasks);
        // Example: a config with resource "r1" and resType "cpu" and no matching task gets "tbl"
        // -> "tbl_data_res_cpu". A task with resType "r1" and tbl_prefix "t_x" would give "tbl" ->
        // "t_x" instead.
        for (ConfigModel config : configs) {
            Map<String, String> map = new HashMap<>();
            for (Metric metric : config.getMetrics()) {
                map.put(metric.getName(), metric.getIndicator());
            }
            // "tbl" is put after the metrics, so it overrides any metric that is itself named
            // "tbl".
            if (taskMap.containsKey(config.getResource())) {
                map.put("tbl", taskMap.get(config.getResource()));
            } else {
                map.put("tbl", "tbl_data_res_" + config.getResType());
            }
            // When two configs share a resource, for example from different scenes, the one read
            // last replaces the earlier map.
            performanceMap.put(config.getResource(), map);
        }
        LOGGER.warn("get performance map is {}", performanceMap);
    }

    public static RestQueryConfig getInstance() {
        return INSTANCE;
    }

    /**
     * ConfigModel files come from the model directory and any other type from the protocol
     * directory. The scene is lower-cased with an English locale, so the path does not vary with
     * the default locale.
     */
    private <T> List<T> getLocalResource(Class<T> c) {
        List<T> result = new ArrayList<>();
        // 指标组映射配置文件目录
        String filePath;
        if (c.equals(ConfigModel.class)) {
            filePath = DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "config"
                    + File.separator + "model" + File.separator;
        } else {
            filePath = DefaultEnvUtil.getAppRoot() + File.separator + "module" + File.separator + "config"
                    + File.separator + "protocol" + File.separator;
        }
        DomainInfoUtil.init();
        // 获取当前部署的领域列表，可能是组合方案
        Set<String> scenes = DomainInfoUtil.getCurrentScenes();
        if (scenes == null || scenes.isEmpty()) {
            LOGGER.warn("current scenes is empty");
            return result;
        }
        // 可能返回多个领域
        for (String scene : scenes) {
            File confDir = FileUtils.getFile(filePath + scene.toLowerCase(Locale.ENGLISH) + File.separator);
            // A missing scene directory is logged and skipped; the remaining scenes are still
            // read.
            if (confDir == null || !confDir.isDirectory()) {
                LOGGER.error("local Config File for scene[{}] not Exist, file path is {}", scene, filePath);
                continue;
            }
            result.addAll(extractLocalFile(scene, confDir, c));
        }
        return result;
    }

    /**
     * The domain list is fetched once per directory. A ServiceException from that query, or an
     * IOException while parsing, ends the loop. The models read before the failure are still
     * returned, so no later file in the listing is read.
     */
    private <T> List<T> extractLocalFile(String scene, File confDir, Class<T> c) {
        List<T> models = new ArrayList<>();
        LOGGER.warn("{} config files traverse start.", scene);
        File[] mappingFiles = confDir.listFiles();
        if (mappingFiles == null || mappingFiles.length <= 0) {
            LOGGER.error("{} has no config file,please check it", scene);
            return models;
        }
        try {
            List<String> domains = getDomains();
            for (File configFile : mappingFiles) {
                if (configFile == null || configFile.isDirectory() || !checkFileStart(configFile.getName(), domains)
                        || !configFile.getName().endsWith(FILE_NAME_EXTENSION)) {
                    continue;
                }
                File config = FileUtils.getFile(configFile);
                if (config == null) {
                    LOGGER.error("{} config file is null", scene);
                    return models;
                }
                // Jackson maps each whole file onto one instance of c.
                models.add(mapper.readValue(config, c));
            }
        } catch (ServiceException e) {
            LOGGER.error("{} get domain error", scene);
        } catch (IOException e) {
            LOGGER.error("read config");
        }
        return models;
    }

    /**
     * 获取领域ID
     *
     * @return 领域ID列表
     */
    private static List<String> getDomains() throws ServiceException {
        // GET with empty parameters. A response that RestRspUtil does not accept becomes a
        // ServiceException, which extractLocalFile catches.
        RestfulParametes restParam = new RestfulParametes();
        RestfulResponse response = new RestAdapter(RestfulBackendProxy.getRestful())
                .get("/rest/misaRa/svc-sysconfig/v1/license/domain/query", restParam);
        if (!RestRspUtil.isGoodRsp(response)) {
            throw new ServiceException("EnvinfoQryUtil#getDomainsOfSolution is null, srv error");
        }
        if (StringUtils.isNotBlank(response.getResponseContent())) {
            LOGGER.warn("get domain list is {}", response.getResponseContent());
            // The domains of all apps come as "[a, b]": the space after each comma is not part of a domain.
            String[] domainsCharts
                    = response.getResponseContent().replace("[", "").replaceAll("]", "").split(",\\s*");
            // Example: "[a, b]" gives the fixed-size list ["a", "b"]. "[]" gives one empty string,
            // and checkFileStart then accepts any name starting with "_indicator_group".
            List<String> solutions = Arrays.asList(domainsCharts);
            LOGGER.warn("print solutions: {}", solutions);
            return solutions;
        }
        // Blank content yields no domains, so checkFileStart rejects every file.
        return Collections.emptyList();
    }

    /**
     * 判断指标组映射文件前缀是否可以处理
     *
     * @param fileName 文件名
     * @param domains 领域列表
     * @return 是否可以处理
     */
    private static boolean checkFileStart(String fileName, List<String> domains) {
        // The domain must be followed directly by "_indicator_group": domain "ip" accepts
        // "ip_indicator_group_x.json" but not "ipx_indicator_group.json".
        for (String domain : domains) {
            if (fileName.startsWith(domain + MAPPING_FILE_NAME)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tasks without a rest map or without "tbl_prefix" are skipped. A later task with the same
     * resource type overwrites an earlier one.
     */
    private static Map<String, String> handleTask(List<TaskModel> tasks) {
        Map<String, String> map = new HashMap<>();
        for (TaskModel task : tasks) {
            if (task.getRest() != null && task.getRest().containsKey("tbl_prefix")) {
                map.put(task.getResType(), task.getRest().get("tbl_prefix"));
            }
        }
        return map;
    }

    /**
     * Returns a metric's indicator, or the table name when columnName is "tbl". A present key
     * whose value is null returns null. Only an unknown resource or column throws.
     */
    public String convertType(String tempKey, String columnName) throws ServiceException {
        if (performanceMap.containsKey(tempKey)) {
            Map<String, String> params = performanceMap.get(tempKey);
            if (params.containsKey(columnName)) {
                return params.get(columnName);
            }
        }
        throw new ServiceException(
                "The parameter is incorrect or incorrectly configured, please check it:" + columnName);
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
