/*
 * Removes operations from default operation sets when the deployed scene is SUPER. run reads
 * Analyzer_Scene from envs/env.properties under the app root and keeps the part before the first
 * underscore. Only for SUPER does it load the BASIC and SUPER operation-set files from pub/ into
 * maps from set name to operations. deleteOperationSet compares the two maps per BASIC set name,
 * and deleteRights posts one request per set listing the operations to remove. Any other scene, or
 * an IOException while reading the properties, ends the run without requests.
 */
package com.misara.app.sysconfig.timer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class UpdateOperationTask implements Runnable {

    /**
     * Posted once for each set name in the BASIC file.
     */
    private static final String DELETE_RIGHT_URL = "/rest/plat/priv/v1/operation-sets/default-operset";

    private static final int STATU_OK = 200;

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(UpdateOperationTask.class);

    @Override
    public void run() {
        LOGGER.warn(" update operationset start");
        String envPath = DefaultEnvUtil.getAppRoot() + "/envs/env.properties";

        String configPath = DefaultEnvUtil.getAppRoot() + "/pub/";

        String basicConfigPath = configPath + "privilege_operation_sets-BASIC.json";

        Properties pro = null;
        try (InputStream fis = Files.newInputStream(Paths.get(envPath))) {
            pro = new Properties();
            pro.load(fis);
            // A value such as "SUPER_X" gives "SUPER"; a value without an underscore is used
            // whole.
            String scene = pro.getProperty("Analyzer_Scene").split("_")[0];
            LOGGER.warn("scene is {}", scene);
            if ("SUPER".equals(scene)) {
                String filePath = configPath + "privilege_operation_sets-SUPER.json";
                Map<String, JSONArray> sceneMap = getMapFormConfig(filePath);
                Map<String, JSONArray> basicMap = getMapFormConfig(basicConfigPath);
                deleteOperationSet(sceneMap, basicMap);
            }

        } catch (IOException e) {
            LOGGER.error("IOException, when delete operationset");
        } finally {
            if (pro != null) {
                // Clears the loaded properties once the run is done, whether or not it succeeded.
                pro.clear();
            }
        }


    }

    /**
     * Reads a JSON file whose "opersets" array holds objects with "name" and "operations", and
     * maps each name to its operations array; if a name repeats, the later entry wins.
     */
    private Map<String, JSONArray> getMapFormConfig(String path) {
        String content = null;
        try {
            content = FileUtils.readFileToString(new File(path), "UTF-8");
        } catch (IOException e) {
            LOGGER.error("IOException, when read file");
        }

        JSONObject basicOperation = new JSONObject(JSON.parseObject(content));
        JSONArray opersets = basicOperation.getJSONArray("opersets");
        Map<String, JSONArray> opersetsMap = new HashMap();
        for (int i = 0; i < opersets.size(); i++) {
            JSONObject firstObject = opersets.getJSONObject(i);
            String name = firstObject.getString("name");
            JSONArray rightID = firstObject.getJSONArray("operations");
            opersetsMap.put(name, rightID);
        }
        return opersetsMap;
    }

    private void deleteOperationSet(Map<String, JSONArray> sceneMap, Map<String, JSONArray> basicMap) {
        LOGGER.warn("delete start");
        // For a set in both files, only BASIC operations absent from the SUPER set are removed:
        // BASIC [a,b,c] and SUPER [a,c] remove [b]. A set missing from SUPER has all its BASIC
        // operations removed, and sets found only in SUPER are never touched.
        for (Map.Entry entry : basicMap.entrySet()) {
            List<String> deleteOpers = new ArrayList<>();
            if (sceneMap.containsKey(entry.getKey())) {
                JSONArray basicRightID = (JSONArray) entry.getValue();
                JSONArray sceneRigthID = sceneMap.get(entry.getKey());
                for (int i = 0; i < basicRightID.size(); i++) {
                    if (!sceneRigthID.contains(basicRightID.getString(i))) {
                        deleteOpers.add(basicRightID.getString(i));
                    }
                }
                // Called even when deleteOpers is empty, so every BASIC set gets a request.
                deleteRights(String.valueOf(entry.getKey()), deleteOpers);
            }else{
                deleteRights(String.valueOf(entry.getKey()), (List)entry.getValue());
            }
        }
    }

    private void deleteRights(String name, List<String> deleteOpers){
        RestfulParametes parametes = new RestfulParametes();
        parametes.putHttpContextHeader("Content-Type","application/json;charset=UTF-8");
        OperationSet operationSet = new OperationSet();
        operationSet.setName(name);
        operationSet.setType("APP");
        operationSet.setDeleteOpers(deleteOpers);
        parametes.setRawData(JsonUtil.toJson(operationSet));
        // If post throws, this default response is what reaches the status check below.
        RestfulResponse response = new RestfulResponse();
        try {
            response =  new RestAdapter(RestfulBackendProxy.getRestful()).post(DELETE_RIGHT_URL,parametes);
        } catch (ServiceException e) {
            LOGGER.error("delete rights failed. name is {}", name);
        }
        // Only status 200 is logged; other statuses produce no log entry.
        if(response.getStatus() == STATU_OK) {
            LOGGER.warn("delete rights success. name is {}, deleteOpers is {}", name, JsonUtil.toJson(deleteOpers));
        }
    }

    /**
     * Request body for the delete call, holding the set name, the type (always "APP" here) and the
     * operations to delete, serialized by JsonUtil.
     */
    private static class OperationSet {
        String name;
        String type;
        List<String> deleteOpers;

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setDeleteOpers(List<String> deleteOpers) {
            this.deleteOpers = deleteOpers;

        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public List<String> getDeleteOpers() {
            return deleteOpers;
        }
    }
}
