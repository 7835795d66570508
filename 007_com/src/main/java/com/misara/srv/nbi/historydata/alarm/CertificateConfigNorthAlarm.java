/*
 * Singleton built at class load that reads a JSON manifest from etc/ssl/northalarm under the app
 * share directory. It keeps the manifest's attribute maps for server.p12 and trust.cer. The
 * password and type getters read from those maps. The path getters build file paths in the same
 * folder directly, without consulting the manifest.
 */
package com.misara.srv.nbi.historydata.alarm;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取证书处理类
 */
public final class CertificateConfigNorthAlarm {

    private static final Logger LOG = OssLogFactory.getLog(CertificateConfigNorthAlarm.class);

    /**
     * 单例
     */
    private static final CertificateConfigNorthAlarm INSTANCE = new CertificateConfigNorthAlarm();

    private static final String KEY_CERT = "server.p12";

    private static final String TRUST_CERT = "trust.cer";

    private Map<String, String> keyConfig = new HashMap<>();

    private Map<String, String> trustConfig = new HashMap<>();

    /**
     * 私有化构造方法
     */
    private CertificateConfigNorthAlarm() {
        this.initCertConfig();
    }

    public static CertificateConfigNorthAlarm getInstance() {
        return INSTANCE;
    }

    private void initCertConfig() {


        // The manifest is read only once, when the singleton is built, so later changes to the
        // file are not picked up.
        final String manifestPath = DefaultEnvUtil.getAppShareDir() + "/etc/ssl/northalarm/manifest.json";


        // Expected shape: a top-level "filelist" object that maps file names such as server.p12 to
        // objects of string attributes like storePass and storeType.
        Map<String, Map<String, Map<String, String>>> readValue = JsonUtil.fromFile(
            new File(manifestPath), new MapTypeReference());
        if (readValue == null || readValue.isEmpty()) {
            LOG.warn("certConfig is empty.");
            // On an empty or unreadable manifest both maps stay as empty HashMaps, so the getters
            // then return null rather than "".
            return;
        }
        Map<String, Map<String, String>> filelist = readValue.get("filelist");
        if (filelist == null || filelist.isEmpty()) {
            LOG.error("certConfig is empty.");
            return;
        }
        // A file name that is missing from filelist sets the map to null, which the getters turn
        // into "".
        keyConfig = filelist.get(KEY_CERT);
        trustConfig = filelist.get(TRUST_CERT);
    }

    /**
     * 获取keystore证书路径配置
     *
     * @return keystore证书路径
     */
    public String getKeyStorePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(DefaultEnvUtil.getAppShareDir()).append("/etc/ssl/northalarm/").append(KEY_CERT);
        return sb.toString();
    }

    /**
     * 获取keystore证书密码
     *
     * @return keystore证书密码
     */
    public String getKeyStorePass() {
        // The null check covers only the missing-entry case; an entry without a storePass key
        // still returns null.
        if (keyConfig == null) {
            return "";
        }
        return keyConfig.get("storePass");
    }

    /**
     * 获取keystore证书的类型
     *
     * @return keystore证书的类型
     */
    public String getKeyStoreType() {
        if (keyConfig == null) {
            return "";
        }
        return keyConfig.get("storeType");
    }

    /**
     * 获取truststore证书路径配置
     *
     * @return truststore证书路径
     */
    public String getTrustStorePath() {
        StringBuilder sb = new StringBuilder();
        sb.append(DefaultEnvUtil.getAppShareDir()).append("/etc/ssl/northalarm/").append(TRUST_CERT);
        return sb.toString();
    }

    /**
     * 获取truststore证书的类型
     *
     * @return truststore证书的类型
     */
    public String getTrustStoreType() {
        if (trustConfig == null) {
            return "";
        }
        return trustConfig.get("storeType");
    }

    /**
     * A named subclass captures the full nested generic type, so the JSON is bound into nested
     * maps of strings.
     */
    private static final class MapTypeReference extends TypeReference<Map<String, Map<String, Map<String, String>>>> {

    }
}
