/*
 * Loads error-code properties from errorCodes.properties under the application path once, into a
 * single eagerly created instance. getValue serves lookups from it with a caller-supplied default.
 * It also asks the system config REST service whether IEM runs in demo mode and caches the answer
 * after the first successful query.
 */
package com.misara.srv.sysconfig.emsconfig.controller;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.util.CommonValidatorUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;
import com.misara.cbb.pubbean.para.SysCfgPara;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;


public final class PropertiesManager {

    private static final Logger LOGGER = LoggerFactory.getLogger(PropertiesManager.class.getSimpleName());

    private static PropertiesManager singleton = new PropertiesManager();

    public final transient Properties property = new Properties();
    private final transient String strPropertiesPath = SysEnvironment.getAppPath("com.misara.srv.sysconfig")
            + File.separator + "config" + File.separator + "errorCodes.properties";
    private boolean isiemMode = false;
    private boolean isIEMModeInit = false;


    /**
     * If the path fails validation or reading throws IOException, the properties stay empty and
     * every getValue returns its default.
     */
    private PropertiesManager() {
        if (CommonValidatorUtil.isValidPath(strPropertiesPath)) {
            try (InputStream inputStream = Files.newInputStream(Paths.get(strPropertiesPath))) {
                property.load(inputStream);
            } catch (IOException e) {
                LOGGER.warn("Failed to load the properties!! File: errorCodes.properties");
            }
        }
    }

    public static PropertiesManager getInstance() {
        return singleton;
    }

    /**
     * A ServiceException leaves the init flag false. That call returns false and the next call
     * queries the service again.
     */
    public boolean isIEMDemoMode() {
        // fetched once and cached after the first successful call
        if (!isIEMModeInit) {
            try {
                isiemMode = getIEMDemoMode();
                isIEMModeInit = true;
            } catch (ServiceException e) {
                LOGGER.info("Exception occured while getting IEM mode  ", e);
                isIEMModeInit = false;
                isiemMode = false;
            }
            LOGGER.info("Init IEM DEMO MODE : {} ", isiemMode);
        }
        return isiemMode;

    }

    /**
     * Sends a GET to the paraconfig endpoint with fun=IEM and name=IEM_Mode and reads only the
     * first returned entry. Example: value "Demo" gives true, "normal" gives false. A
     * ServiceException from the call propagates to the caller.
     */
    public boolean getIEMDemoMode() throws ServiceException {


        RestfulParametes restParametes = new RestfulParametes();
        restParametes.put("fun", "IEM");
        restParametes.put("name", "IEM_Mode");
        List<SysCfgPara> solids = null;
        boolean isIEMDemoMode = false;
        String url = "/rest/misara/svc-sysconfig/v1/paraconfig";
        RestfulResponse restresp = RestfulProxy.get(url, restParametes);

        // get data in string format
        String jsonresp = restresp.getResponseContent();

        // resp in json format
        solids = JsonUtil.jsonToList(jsonresp, SysCfgPara.class);
        // When the parsed list is null or empty, the result stays false.
        if (null != solids && !solids.isEmpty()) {
            String nodeType = solids.get(0).getValue();
            if (null != nodeType && "demo".equalsIgnoreCase(nodeType)) {
                isIEMDemoMode = true;
            } else {
                isIEMDemoMode = false;
            }
        }
        return isIEMDemoMode;
    }

    /**
     * Returns strDefaultValue when the key is not among the loaded properties.
     */
    public String getValue(String strKey, String strDefaultValue) {
        String strValue = strDefaultValue;
        if (null != property) {
            strValue = property.getProperty(strKey, strDefaultValue);
        }
        return strValue;
    }

}
