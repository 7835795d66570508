/*
 * Validates threshold raise values by sorting each resource type and indicator id into a check
 * category, using six properties files, and then applying that category's range and decimal-place
 * limit. loadCfg fills the per-instance maps, judgeCheckType picks the category from them, and
 * checkValue passes the value to the matching checker. Before loadCfg runs, every pair is
 * classified as COMMON. Each checker reads only the raise value, accepts a null value or a null
 * raise value, and logs only range failures, not decimal-place failures.
 */
package com.misara.app.sysconfig.as.util;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.clouddragon.perfalarmmgmtwebsite.model.ThresholdValue;
import com.misara.cbb.sdk.proterties.PropertiesUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class CheckUtil {
    final static String ERRORRATECFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module/app_sysconfig/com.misara.app.sysconfig/config/errorratecheck.properties";

    final static String VOLTAGECFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module/app_sysconfig/com.misara.app.sysconfig/config/voltagecheck.properties";

    final static String OPTICALPOWERCFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module/app_sysconfig/com.misara.app.sysconfig/config/opticalpowercheck.properties";

    final static String DECIMAL2CFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
            + "module/app_sysconfig/com.misara.app.sysconfig/config/decimal2check.properties";

    final static String INVALID_THRESHOLD_VALUE = "invalid threshold value {}";

    public enum CheckType {
        COMMON,PERCENT,TEMPERATURE,ERRORRATE, VOLTAGE, OPTICALPOWER, DECIMAL2
    }

    private static final Logger LOGGER = OssLogFactory.getLogger(CheckUtil.class);

    private static final String PERCENTCFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
        + "module/app_sysconfig/com.misara.app.sysconfig/config/percentcheck.properties";


    private static final String TEMPERATURECFGPATH = DefaultEnvUtil.getAppRoot() + File.separator
        + "module/app_sysconfig/com.misara.app.sysconfig/config/temperaturecheck.properties";


    /**
     * Each map is keyed by resource type, and each value is a comma-separated list of indicator
     * ids; the maps start empty, so lookups made before loadCfg find nothing.
     */
    Map<String, String> mapPercentItems = new HashMap<>();
    Map<String, String> mapTemperatureItems = new HashMap<>();
    Map<String, String> mapErrorrateItems = new HashMap<>();
    Map<String, String> mapVoltageItems = new HashMap<>();
    Map<String, String> mapOpticalpowerItems = new HashMap<>();
    Map<String, String> mapDecimal2Items = new HashMap<>();

    /**
     * The files load in the order listed. If one throws IOException, the maps already assigned
     * keep their new contents and the remaining maps keep their previous ones.
     */
    public void loadCfg() {
        try {
            mapPercentItems = PropertiesUtil.load(PERCENTCFGPATH);
            mapTemperatureItems = PropertiesUtil.load(TEMPERATURECFGPATH);
            mapErrorrateItems = PropertiesUtil.load(ERRORRATECFGPATH);
            mapVoltageItems = PropertiesUtil.load(VOLTAGECFGPATH);
            mapOpticalpowerItems = PropertiesUtil.load(OPTICALPOWERCFGPATH);
            mapDecimal2Items = PropertiesUtil.load(DECIMAL2CFGPATH);
        } catch (IOException e) {
            LOGGER.error("read config failed!");
        }
    }

    /**
     * Matches exact tokens after splitting on commas, with no trimming, so for "3, 7" the id "7"
     * is not found; a null list, meaning the type is absent from the file, yields false.
     */
    public boolean checkConfig(String indicators, String id) {
        if (indicators != null) {
            String[] arrayInd = indicators.split(",");
            if (Arrays.asList(arrayInd).contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first file that lists the pair wins, in the order percent, temperature, error rate,
     * voltage, optical power, two-decimal; for example, an id listed under both percent and
     * voltage is checked as PERCENT.
     */
    public CheckType judgeCheckType(String type, String id) {
        String indicators;
        indicators = mapPercentItems.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.PERCENT;
        }

        indicators = mapTemperatureItems.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.TEMPERATURE;
        }

        indicators = mapErrorrateItems.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.ERRORRATE;
        }

        indicators = mapVoltageItems.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.VOLTAGE;
        }

        indicators = mapOpticalpowerItems.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.OPTICALPOWER;
        }

        indicators = mapDecimal2Items.get(type);
        if (checkConfig(indicators, id)) {
            return CheckType.DECIMAL2;
        }


        return CheckType.COMMON;
    }

    /**
     * Every enum constant has its own case, so the default branch only leaves checkRet true.
     */
    public boolean checkValue(CheckType checkType, ThresholdValue val) {
        boolean checkRet = true;
        switch (checkType) {
            case PERCENT:
                checkRet = checkPercentValue(val);
                break;
            case TEMPERATURE:
                checkRet = checkTemperature(val);
                break;
            case COMMON:
                checkRet = checkCommon(val);
                break;
            case ERRORRATE:
                checkRet = checkErrorRate(val);
                break;
            case VOLTAGE:
                checkRet = checkVoltage(val);
                break;
            case OPTICALPOWER:
                checkRet = checkOpticalPower(val);
                break;
            case DECIMAL2:
                checkRet = checkDecimal2(val);
                break;
            default:
                LOGGER.info(" checkType value : default");
                break;
        }
        return checkRet;
    }

    /**
     * Accepts 0 to 100 inclusive with at most five decimal places.
     */
    public boolean checkPercentValue(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < 0 || dd > 100) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 5;
    }

    /**
     * Accepts 0 to 200 inclusive with at most two decimal places.
     */
    public boolean checkTemperature(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < 0 || dd > 200) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 2;
    }


    public boolean checkErrorRate(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        // intValue truncates toward zero, so 0.9 becomes 0 and is rejected by the lower bound of
        // 1.
        int dd = d.intValue();
        if (dd < 1 || d > Integer.MAX_VALUE) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        // Double.toString renders a whole number such as 3.0 as "3.0", which counts as one
        // decimal, so the limit of 1 admits it, while d - dd <= 0 rejects any fraction, as with
        // 3.5, whose remainder is 0.5.
        return getDecimalCount(d) <= 1 && (d - dd <= 0);
    }

    /**
     * Accepts 0 to 100000 inclusive with at most two decimal places.
     */
    public boolean checkVoltage(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < 0 || dd > 100000) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 2;
    }

    /**
     * The only checker that admits negatives: it accepts -1e10 to 1e10 with at most two decimal
     * places.
     */
    public boolean checkOpticalPower(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < (-1e10) || dd > 1e10) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 2;
    }



    /**
     * Accepts 0 to 1e10 with at most five decimal places; this is the check used when no file
     * lists the pair.
     */
    public boolean checkCommon(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < 0 || dd > (1e10)) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 5;
    }

    /**
     * Accepts 0 to 100 inclusive with at most two decimal places.
     */
    public boolean checkDecimal2(ThresholdValue val) {
        if (val == null || null == val.getRaiseValue()) {
            return true;
        }

        Double d = val.getRaiseValue();
        double dd = d;
        if (dd < 0 || dd > 100) {
            LOGGER.error(INVALID_THRESHOLD_VALUE, d);
            return false;
        }
        return getDecimalCount(dd) <= 2;
    }

    // 计算小数位数, 兼容科学计数法表示
    int getDecimalCount(double d) {
        // In plain notation the count is the number of characters after the point, so "12.345"
        // gives 3 and "12.0" gives 1. Double.toString switches to E form below 1e-3 and from 1e7
        // up; the count is then the mantissa decimals minus the exponent. For example, "1.5E-5"
        // gives 3-1+5-1 = 6 for 0.000015, and a mantissa ending in '0', such as "1.0E-5", drops
        // that digit: 3-1+5-2 = 5. Positive exponents give zero or less, e.g. "1.0E7" gives -7,
        // which passes every limit.
        String dd = Double.toString(d);
        int eIndex = dd.indexOf('E') == -1 ? dd.indexOf('e') : dd.indexOf('E');
        if (eIndex > 0) {
            String ec = dd.substring(eIndex+1, dd.length());
            if (dd.substring(eIndex-1, eIndex).equals("0")) {
                return eIndex - dd.indexOf('.') - Integer.parseInt(ec, 10) - 2;
            }
            else {
                return eIndex - dd.indexOf('.') - Integer.parseInt(ec, 10) - 1;
            }
        }
        else {
            return dd.length() - dd.indexOf('.') - 1;
        }
    }
}
