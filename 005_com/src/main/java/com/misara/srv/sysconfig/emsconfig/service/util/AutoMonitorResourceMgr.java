/*
 * Loads a fixed properties file under the application root once, when the eagerly created
 * singleton is constructed, and serves string lookups from it with a caller-supplied fallback.
 * Lookups go through getInstance, while the two static helpers, which parse a JSON array string
 * into a list of strings or integers, need no instance. If loading throws IOException, the error
 * is logged and the initial empty Properties remains, so lookups return their defaults.
 */
package com.misara.srv.sysconfig.emsconfig.service.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.baize.resource.properties.PropertiesUtils;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class AutoMonitorResourceMgr {

    private static final Logger LOGGER = OssLogFactory.getLog(AutoMonitorResourceMgr.class);

    /**
     * Created during class initialization, so the properties file is read the first time the class
     * is used.
     */
    private static AutoMonitorResourceMgr singleton = new AutoMonitorResourceMgr();

    private String strResFilePath = DefaultEnvUtil.getAppRoot() + "/module/srv_sysconfig/com.misara.srv.sysconfig/config"
        + "/modelsrv.properties";
    private Properties property = new Properties();

    private AutoMonitorResourceMgr() {
        try {
            property = PropertiesUtils.load(Paths.get(strResFilePath));
        } catch (IOException e) {
            LOGGER.error("Failed to load the properties!! File:modelsrv.properties");
        }
    }

    public static AutoMonitorResourceMgr getInstance() {
        synchronized (AutoMonitorResourceMgr.class) {
            return singleton;
        }
    }
    /**
     * Parses a JSON array of strings, e.g. ["10","20"] gives ["10","20"]; null, empty or
     * unparseable input yields an empty list, and parse errors are only logged.
     */
    public static List<String> getListfromString(String resSpecIDList) {
        List<String> lresSpecID = new ArrayList<String>();
        ObjectMapper om = new ObjectMapper();
        // Turns off polymorphic default typing so the text binds only as plain JSON values.
        om.deactivateDefaultTyping();
        try {
            if (resSpecIDList != null && !resSpecIDList.isEmpty()) {
                lresSpecID = om.readValue(resSpecIDList, new TypeReference<List<String>>() {
                });
            }
        } catch (JsonParseException e) {
            LOGGER.error("JsonParseException in getIPaddresses");
        } catch (JsonMappingException e) {
            LOGGER.error("JsonMappingException in getIPaddresses");
        } catch (IOException e) {
            LOGGER.error("IOException in getIPaddresses");
        }
        return lresSpecID;
    }
    /**
     * Integer twin of getListfromString: [1,2] gives [1,2], and null, empty or unparseable input
     * gives an empty list.
     */
    public static List<Integer  > getListIntfromString(String resSpecIDList) {
        List<Integer> lresSpecID = new ArrayList<Integer>();
        ObjectMapper om = new ObjectMapper();
        om.deactivateDefaultTyping();
        try {
            if (resSpecIDList != null && !resSpecIDList.isEmpty()) {
                lresSpecID = om.readValue(resSpecIDList, new TypeReference<List<Integer>>() {
                });
            }
        } catch (JsonParseException e) {
            LOGGER.error("JsonParseException in getIPaddresses");
        } catch (JsonMappingException e) {
            LOGGER.error("JsonMappingException in getIPaddresses");
        } catch (IOException e) {
            LOGGER.error("IOException in getIPaddresses");
        }
        return lresSpecID;
    }
    /**
     * Returns the stored value for strKey, or strDefaultValue when the key is absent.
     */
    public String getValue(String strKey, String strDefaultValue) {
        String strValue = property.getProperty(strKey, strDefaultValue);
        if (null == strValue) {
            strValue = strDefaultValue;
        }
        return strValue;
    }

    /**
     * Uses the key as its own default, so a missing key such as abc returns abc.
     */
    public String getValue(String strKey) {
        return getValue(strKey, strKey);
    }

}
