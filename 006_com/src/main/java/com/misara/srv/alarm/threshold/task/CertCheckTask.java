/*
 * Periodically checks the expiry of certificates and CRLs listed in a mapping file under the SSL
 * root, and raises or clears one alarm per configured entry. run loops for ever: beforeCheck
 * fetches the check period and alarm threshold (in days) over REST, begincheck reads the mapping,
 * and the thread then sleeps for the period. For each entry, checkCertConfig sends every child's
 * parameters to checkCert, which loads the file by type and passes each certificate or CRL to
 * certToAlarm. All of them fill one result map per entry, and begincheck reads that map to send a
 * clear, plus an alarm when the entry is marked expired.
 */
package com.misara.srv.alarm.threshold.task;

import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.config.Config;
import com.huawei.bsp.config.ConfigBuilder;
import com.huawei.bsp.config.Param;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.common.tokenhelper.util.rpc.RestAdapter;
import com.huawei.cloudsop.sys.util.i18n.MessageUtil;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.swimap.external.cbb.baseutil.AESCipher;
import com.swimap.external.cbb.baseutil.CipherException;
import com.swimap.serverutil.ServerInfoParameter;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.pubbean.cert.CertCheckParam;
import com.misara.srv.alarm.generator.common.AlarmInfoNew;
import com.misara.srv.alarm.generator.common.CommonValue;
import com.misara.srv.alarm.threshold.util.UMSSLServerUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.cert.CRLException;
import java.security.cert.CertificateException;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 证书过期检测任务
 */
public class CertCheckTask implements Runnable {
    private static final Logger LOGGER = LoggerFactory.getLogger(CertCheckTask.class);

    /**
     * KEY FOR CERT NAME
     */
    private static final String CERT_NAME = "certName";

    /**
     * KEY FOR CERT TYPE
     */
    private static final String CERT_TYPE = "certType";

    /**
     * KEY FOR CERT PATH
     */
    private static final String CERT_PATH = "certPath";

    /**
     * KEY FOR CERT DWP
     */
    private static final String CERT_DWP = "certPwd";

    /**
     * KEY FOR STR TRUE
     */
    private static final String STR_TRUE = "true";

    /**
     * KEY FOR STR FALSE
     */
    private static final String STR_FALSE = "false";

    /**
     * KEY FOR CAN ADD
     */
    private static final String CAN_ADD = "canAdd";

    /**
     * KEY FOR IS EXPIRED
     */
    private static final String IS_EXPIRED = "isExpired";

    /**
     * KEY FOR OBJECT INSTANCE
     */
    private static final String OBJECT_INSTANCE = "objectInstance";

    /**
     * KEY FOR ADDITIONAL INFO
     */
    private static final String ADDITIONAL_INFORMATION = "additionalInformation";

    /**
     * Used as the native MO name and the ME type in both raised and cleared alarms, so the two
     * kinds of record carry matching values.
     */
    private static final String U_TRAFFIC = "misaRa";

    //.crl类型
    private static final String CRL = ".crl";

    //.cer类型
    private static final String CER = ".cer";

    //.p12类型
    private static final String P12 = ".p12";

    //.jks类型
    private static final String JKS = ".jks";

    /**
     * The localized alarm texts below are resolved once, when the class loads; a later change to
     * the message resources is not picked up until the class is loaded again.
     */
    public static final String INNER_ALARMS_NAME_4116 = MessageUtil.getMessage("INNER_ALARMS_NAME_4116");

    /**
     * A MessageFormat pattern whose first argument is the certificate name from the mapping; it
     * becomes the object instance (moi) of both alarm and clear.
     */
    public static final String INNER_ALARMS_OBJECT_INSTANCE = MessageUtil.getMessage("INNER_ALARMS_OBJECTINSTANCE");

    public static final String INNER_ALARMS_PROPOSED_REPAIRACTIONS_4116 =
            MessageUtil.getMessage("INNER_ALARMS_PROPOSED_REPAIRACTIONS_4116");

    /**
     * INNER_ALARMS_DETAILED_INFORMATION_4116_1
     */
    public static final String INNER_ALARMS_DETAILEDINFORMATION_4116_1 =
            MessageUtil.getMessage("INNER_ALARMS_DETAILED_INFORMATION_4116_1");

    /**
     * INNER_ALARMS_DETAILED_INFORMATION_4116_2
     */
    public static final String INNER_ALARMS_DETAILEDINFORMATION_4116_2 =
            MessageUtil.getMessage("INNER_ALARMS_DETAILED_INFORMATION_4116_2");

    /**
     * INNER_ALARMS_ADDITIONAL_INFORMATION_4116_1
     */
    public static final String INNER_ALARMS_ADDITIONALINFORMATION_4116_1 =
            MessageUtil.getMessage("INNER_ALARMS_ADDITIONAL_INFORMATION_4116_1");

    /**
     * INNER_ALARMS_ADDITIONAL_INFORMATION_4116_2
     */
    public static final String INNER_ALARMS_ADDITIONALINFORMATION_4116_2 =
            MessageUtil.getMessage("INNER_ALARMS_ADDITIONAL_INFORMATION_4116_2");

    /**
     * U-TRAFFIC 告警组Id
     */
    public static final int U_TRAFFIC_ALARMGROOUPID = 268382464;

    /**
     * 产生告警
     */
    public static final int NOTIFICATION_TYPE_ALARM = 1;

    /**
     * 清除告警
     */
    public static final int NOTIFICATION_TYPE_CLEAR = 2;

    /**
     * Check interval in days. beforeCheck overwrites it, and getWaitTime turns it into
     * milliseconds; it keeps 7 until a parameter fetch succeeds.
     */
    private Integer period = 7;

    /**
     * Threshold in days: a certificate with more remaining days than this is not alarmed. With 30,
     * 31 days is fine, while 30 days or fewer triggers the alarm.
     */
    private Integer alarmthreshold = 30;

    /**
     * Fills the shared static fields of every record, serializes the list to JSON, and sends it
     * with PUT both as the alarmRecords parameter and as the raw JSON body. A ServiceException is
     * only logged, so a failed push does not stop the caller's loop.
     */
    public static void pushNotifications(List<AlarmInfoNew> destList) {
        LOGGER.error("StatusAlarmTimer pushNotifications start");
        RestfulParametes restfulParametes = new RestfulParametes();
        String url = "/rest/fault/v1/alarms";
        try {
            CommonValue.fillStaticInfo(destList);
            final String jsonAlarms = JsonUtil.toJson(destList);
            restfulParametes.put("alarmRecords", jsonAlarms);
            //设置header的content-type类型为application\json
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.setRawData(jsonAlarms);

            LOGGER.error("JsonAlarms is : {}", jsonAlarms);
            LOGGER.error("start send alarms.........................");
            RestfulResponse rep =  RestfulProxy.put(url, restfulParametes);
            LOGGER.error("success to push alarms.................the respStatus:{}", rep.getStatus());
        } catch (ServiceException e) {
            LOGGER.error("Failed to push alarms,when call the rest:{}", url, e.getMessage());
        }

        LOGGER.error("StatusAlarmTimer pushNotifications end");
    }

    @Override
    public void run() {
        // The loop never exits: parameters are refreshed before every round, so a period change
        // takes effect after the current sleep ends. An interrupt is logged and the next round
        // starts at once.
        while (true) {
            beforeCheck();
            begincheck();
            try {
                //按巡检周期等待
                TimeUnit.MILLISECONDS.sleep(getWaitTime());
            } catch (InterruptedException e) {
                LOGGER.error("InterruptedException in run");
            }
        }
    }

    /**
     * Makes up to 10 attempts. A null or non-200 response waits 60 seconds before the next
     * attempt, while a ServiceException retries at once. If every attempt fails, period and
     * alarmthreshold keep their previous values, which are the field defaults on the first round.
     */
    private void beforeCheck() {
        LOGGER.warn("----beforeCheck begin---");
        //初始化配置信息，失败时每分钟重试，最多10次
        for (int i = 0; i < 10; i++) {
            try {
                RestfulParametes parametes = new RestfulParametes();
                RestfulResponse response =
                        new RestAdapter(RestfulBackendProxy.getRestful()).get(
                                "/rest/misara/svc-alarm/v1/certcheck/getParam", parametes);

                if (response == null || response.getStatus() != 200) {
                    try {
                        TimeUnit.MILLISECONDS.sleep(60000);
                    } catch (InterruptedException e) {
                        LOGGER.error("Service exception");
                    }
                    continue;
                }
                CertCheckParam certCheckParam =
                        JsonUtil.fromJson(response.getResponseContent(), CertCheckParam.class);
                this.period = certCheckParam.getPeriod();
                this.alarmthreshold = certCheckParam.getAlarmThreshold();
                LOGGER.warn("----beforeCheck end,init param success---");
                return;

            } catch (ServiceException e) {
                LOGGER.error("Service exception");
            }
        }
        LOGGER.warn("----beforeCheck end,init param error---");
    }

    /**
     * 获取巡检间隔
     *
     * @return 巡检间隔时间（毫秒）
     */
    private long getWaitTime() {
        // Days to milliseconds: 86,400,000 ms per day, so a period of 7 gives 604,800,000 ms.
        long longPeriod = Long.valueOf(period);
        return 86400000L * longPeriod;
    }

    /**
     * Each entry under the certs node gets a fresh result map, so the state of one entry never
     * leaks into another. A clear is always sent first; for expired entries the alarm follows, so
     * each round replaces the earlier alarm with current text.
     */
    private void begincheck() {
        LOGGER.warn("----begincheck---");
        Config config = readConfig();
        // If the mapping file or its certs node is missing, the round ends without sending any
        // alarm or clear.
        if (null == config || null == config.getConfig("certs")) {
            return;
        }
        Collection<Config> certConfigs = config.getConfig("certs").getConfigs();
        Iterator<Config> it = certConfigs.iterator();
        while (it.hasNext()) {
            Map<String, String> resultMap = new HashMap<String, String>();
            Config certConfig = it.next();
            checkCertConfig(certConfig, resultMap);

            String expired = resultMap.get(IS_EXPIRED);
            if (expired != null && STR_TRUE.equalsIgnoreCase(expired)) {
                clearAlarm(resultMap);
                sendAlarm(resultMap);
            } else {
                clearAlarm(resultMap);
            }
        }
    }

    /**
     * 读取配置文件，确定需要巡检的证书集合
     *
     * @return 初始化的配置项
     */
    private Config readConfig() {
        LOGGER.info("----readConfig---");
        // The mapping file sits directly under the SSL root, which is also the base for each
        // certPath in checkCert.
        String filePath = DefaultEnvUtil.getSslRoot() + File.separator + "certcheck_mapping.xml";
        File file = new File(filePath);
        return ConfigBuilder.getConfig(file);
    }

    /**
     * 检测证书是否过期，并拼接信息
     */
    private void checkCertConfig(Config config, Map<String, String> resultMap) {
        LOGGER.info("----checkCertConfig---");
        // Every child config of one entry writes into the same resultMap. Once isExpired is true it
        // stays true for the entry, while additional information is built up by the
        // fill methods.
        Collection<Config> certConfigs = config.getConfigs();
        Iterator<Config> it = certConfigs.iterator();
        while (it.hasNext()) {
            Config certConfig = it.next();
            Collection<Param> params = certConfig.getParams();
            Iterator<Param> paramit = params.iterator();
            // Flattens one child's parameters into a name-to-value map; if a name appears twice,
            // the later value wins.
            Map<String, String> paramMap = new HashMap<String, String>();
            while (paramit.hasNext()) {
                Param param = paramit.next();
                paramMap.put(param.getName(), param.getValue());
            }
            checkCert(paramMap, resultMap);
        }
    }

    /**
     * <pre>
     * 1、首先检测证书名称、证书类型和证书路径是否为空
     * 2、.cer和.crl证书文件不需要密码
     * 3、.p12和.jks证书文件需要解密密码
     * 4、分别检测证书的到期时间，并记录告警信息
     * </pre>
     *
     * @param paramMap  证书参数
     * @param resultMap 结果map
     */
    private void checkCert(Map<String, String> paramMap, Map<String, String> resultMap) {
        LOGGER.info("checkCert:certName={},certType={},certPath={}", paramMap.get(CERT_NAME), paramMap.get(CERT_TYPE),
                paramMap.get(CERT_PATH));
        // An entry lacking a name, type or path is skipped with no change to resultMap, and so
        // produces no alarm from this child.
        if (isNullString(paramMap.get(CERT_NAME)) || isNullString(paramMap.get(CERT_TYPE))
                || isNullString(paramMap.get(CERT_PATH))) {
            LOGGER.error("cert param error");
            return;
        }
        // certPath is taken as relative to the SSL root; a missing file is logged and skipped.
        String filePath = DefaultEnvUtil.getSslRoot() + File.separator + paramMap.get(CERT_PATH);
        File certfile = new File(filePath);
        if (!certfile.exists()) {
            LOGGER.error("the cert file is not exists, and the file path is {}", filePath);
            return;
        }
        // The loader is chosen by the suffix of certType, not of the file path. A type that ends
        // in none of the four suffixes is silently ignored.
        if (paramMap.get(CERT_TYPE).endsWith(CER)) {
            checkCERCert(certfile, paramMap, resultMap);
        } else if (paramMap.get(CERT_TYPE).endsWith(CRL)) {
            checkCRLCert(certfile, paramMap, resultMap);
        } else if (paramMap.get(CERT_TYPE).endsWith(P12)) {
            checkP12Cert(certfile, paramMap, resultMap);
        } else if (paramMap.get(CERT_TYPE).endsWith(JKS)) {
            checkJKSCert(certfile, paramMap, resultMap);
        }
    }

    /**
     * checkCERCert
     *
     * @param certfile  证书文件
     * @param paramMap  证书参数
     * @param resultMap 结果map
     */

    private void checkCERCert(File certfile, Map<String, String> paramMap, Map<String, String> resultMap) {
        try {
            //.cer 改变canAdd标识，作为是否添加附加信息的判别
            resultMap.put(CAN_ADD, STR_TRUE);
            // Each certificate in the file goes to certToAlarm. canAdd is set before loading, so
            // it is true for the first certificate of this child even if earlier children cleared
            // it.
            List<X509Certificate> certs = UMSSLServerUtil.loadCerts(certfile.getCanonicalPath());
            for (X509Certificate cert : certs) {
                certToAlarm(certfile.getCanonicalPath(), (Object) cert, paramMap, resultMap);
            }
        } catch (CertificateException e) {
            LOGGER.error("CertificateException in checkCERCert");
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException in checkCERCert");
        } catch (IOException e) {
            LOGGER.error("IOException in checkCERCert");
        }
    }

    /**
     * checkCRLCert
     *
     * @param certfile  证书文件
     * @param paramMap  证书参数
     * @param resultMap 结果map
     */

    private void checkCRLCert(File certfile, Map<String, String> paramMap, Map<String, String> resultMap) {
        try {
            //.crl 改变canAdd标识，作为是否添加附加信息的判别
            resultMap.put(CAN_ADD, STR_TRUE);
            List<X509CRL> certs = UMSSLServerUtil.loadCRLs(certfile.getCanonicalPath());
            for (X509CRL cert : certs) {
                certToAlarm(certfile.getCanonicalPath(), (Object) cert, paramMap, resultMap);
            }
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException in checkCRLCert");
        } catch (CertificateException e) {
            LOGGER.error("CertificateException in checkCRLCert");
        } catch (CRLException e) {
            LOGGER.error("CRLException in checkCRLCert");
        } catch (IOException e) {
            LOGGER.error("IOException in checkCRLCert");
        }
    }

    /**
     * checkP12Cert
     *
     * @param certfile  证书文件
     * @param paramMap  证书参数
     * @param resultMap 结果map
     */

    private void checkP12Cert(File certfile, Map<String, String> paramMap, Map<String, String> resultMap) {
        List<X509Certificate> certs = null;
        try {
            // The stored certPwd is decrypted first. If it is absent or decryption fails, nothing
            // is loaded, canAdd stays as it was, and this child adds nothing.
            if (null != decrypt(paramMap.get(CERT_DWP))) {
                certs = UMSSLServerUtil.loadP12Certs(certfile.getCanonicalPath(), decrypt(paramMap.get(CERT_DWP)));
            }
            // canAdd is only set once the keystore has actually loaded, unlike the .cer and .crl
            // paths, which set it before loading.
            if (null != certs) {
                //改变canAdd标识，作为是否添加附加信息的判别
                resultMap.put(CAN_ADD, STR_TRUE);
                for (X509Certificate cert : certs) {
                    certToAlarm(certfile.getCanonicalPath(), (Object) cert, paramMap, resultMap);
                }
            }
        } catch (CertificateException e) {
            LOGGER.error("CertificateException in checkP12Cert");
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException in checkP12Cert");
        } catch (IOException e) {
            LOGGER.error("IOException in checkP12Cert");
        }
    }

    /**
     * Same flow as checkP12Cert, but it reads a JKS keystore: decrypt the password, load, then set
     * canAdd and check each certificate.
     */
    private void checkJKSCert(File certfile, Map<String, String> paramMap, Map<String, String> resultMap) {
        List<X509Certificate> certs = null;
        try {
            if (null != decrypt(paramMap.get(CERT_DWP))) {
                certs = UMSSLServerUtil.loadJKSCerts(certfile.getCanonicalPath(), decrypt(paramMap.get(CERT_DWP)));
            }
            if (null != certs) {
                //改变canAdd标识，作为是否添加附加信息的判别
                resultMap.put(CAN_ADD, STR_TRUE);
                for (X509Certificate cert : certs) {
                    certToAlarm(certfile.getCanonicalPath(), (Object) cert, paramMap, resultMap);
                }
            }
        } catch (CertificateException e) {
            LOGGER.error("CertificateException in checkP12Cert");
        } catch (FileNotFoundException e) {
            LOGGER.error("FileNotFoundException in checkP12Cert");
        } catch (IOException e) {
            LOGGER.error("IOException in checkP12Cert");
        }
    }

    /**
     * <pre>
     * 如果有效期距离当前剩余时间小于告警阈值，则记录告警信息
     * 1、证书到期时间根据file，cert，计算得出
     * 2、根据证书剩余有效天数，设置不同的告警信息
     * </pre>
     *
     * @param file      证书文件路径
     * @param cert      证书或CRL
     * @param paramMap  证书参数
     * @param resultMap 结果map
     */
    private void certToAlarm(String file, Object cert, Map<String, String> paramMap, Map<String, String> resultMap) {
        if (cert == null) {
            LOGGER.error("The input cert is null, return null");
            return;
        }
        // A null value means no expiry date could be found (unknown type, or a CRL without
        // nextUpdate); such an object is skipped without touching resultMap.
        Long remainDay = getRemainDay(file, cert);

        if (null == remainDay) {
            LOGGER.error("remainDay is null");
            return;
        }
        //剩余时间大于告警阈值，则isExpired设置为false
        if (remainDay > alarmthreshold) {
            // isExpired is only set to false if no earlier certificate of this entry already set
            // it true, so a valid certificate checked later cannot hide an expiring one.
            if (!STR_TRUE.equals(resultMap.get(IS_EXPIRED))) {
                resultMap.put(IS_EXPIRED, STR_FALSE);
                resultMap.put(OBJECT_INSTANCE, MessageFormat.format(INNER_ALARMS_OBJECT_INSTANCE, paramMap.get(CERT_NAME)));
            }
            return;
        }

        // From here on, the entry is marked for alarming. With threshold 30: 30 days gives the
        // unexpired text with the day count, and -2 gives the expired text.
        resultMap.put(IS_EXPIRED, STR_TRUE);
        resultMap.put("proposedRepairActions", INNER_ALARMS_PROPOSED_REPAIRACTIONS_4116);

        if (remainDay >= 0 && remainDay <= alarmthreshold) {
            fillUnExpiredAddlInfo(paramMap, resultMap, remainDay);
        }
        if (remainDay < 0) {
            fillExpiredAddInfo(paramMap, resultMap);
        }
    }

    /**
     * Returns whole days until expiry, or null when getExpired finds no date.
     */
    private Long getRemainDay(String file, Object cert) {
        Long remainDay = null;
        Long currentTime = System.currentTimeMillis();
        Date expiredDay = getExpired(cert);
        Long expiredDayTime = null;
        if (null != expiredDay) {
            expiredDayTime = expiredDay.getTime();
        }
        if (null != expiredDayTime) {
            //计算证书的有效期天数
            remainDay = (expiredDayTime - currentTime) / 1000 / 60 / 60 / 24;

            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Cert file={}; expired day={}; today={}; remain day={}; long value of remain day={}", file,
                        expiredDay, new Date(currentTime), remainDay, expiredDayTime - currentTime);
            }
        }
        return remainDay;
    }

    /**
     * 拼接即将过期证书的告警附加信息
     *
     * @param paramMap    证书参数
     * @param resultMap   结果map
     * @param remainDay   剩余有效天数
     */
    private void fillUnExpiredAddlInfo(Map<String, String> paramMap, Map<String, String> resultMap, Long remainDay) {
        // Builds the alarm text for a certificate within the threshold. The first alarmed
        // certificate of the entry starts the text. A later one appends only while canAdd is true,
        // and appending sets canAdd to false, so each child that sets canAdd adds at most one
        // line. canAdd is never null here, because every check method sets it before calling
        // certToAlarm.
        resultMap.put(OBJECT_INSTANCE, MessageFormat.format(INNER_ALARMS_OBJECT_INSTANCE, paramMap.get(CERT_NAME)));
        String additionalInformation = null;

        if (resultMap.get(ADDITIONAL_INFORMATION) != null) {
            if (resultMap.get(CAN_ADD).equalsIgnoreCase("true")) {
                additionalInformation = resultMap.get(ADDITIONAL_INFORMATION) + MessageFormat
                        .format(INNER_ALARMS_ADDITIONALINFORMATION_4116_1, paramMap.get(CERT_PATH),
                                remainDay);
                resultMap.put(CAN_ADD, STR_FALSE);
            } else {
                additionalInformation = resultMap.get(ADDITIONAL_INFORMATION);
            }
        } else {
            additionalInformation = MessageFormat
                    .format(INNER_ALARMS_ADDITIONALINFORMATION_4116_1, paramMap.get(CERT_PATH),
                            remainDay);
            resultMap.put(CAN_ADD, STR_FALSE);
        }
        resultMap.put(ADDITIONAL_INFORMATION, additionalInformation);
        // detailedInformation always carries the same text as additionalInformation.
        resultMap.put("detailedInformation", additionalInformation);
    }

    /**
     * 拼接已过期证书的告警附加信息
     *
     * @param paramMap    证书参数
     * @param resultMap   结果map
     */
    private void fillExpiredAddInfo(Map<String, String> paramMap, Map<String, String> resultMap) {
        // Same accumulation rule as fillUnExpiredAddlInfo, but it uses the expired template, whose
        // only argument is the certificate path.
        resultMap.put(OBJECT_INSTANCE, MessageFormat.format(INNER_ALARMS_OBJECT_INSTANCE, paramMap.get(CERT_NAME)));
        String additionalInformation = null;
        if (resultMap.get(ADDITIONAL_INFORMATION) != null) {
            if (resultMap.get(CAN_ADD).equalsIgnoreCase("true")) {
                additionalInformation = resultMap.get(ADDITIONAL_INFORMATION) + MessageFormat
                        .format(INNER_ALARMS_ADDITIONALINFORMATION_4116_2, paramMap.get(CERT_PATH));
                resultMap.put(CAN_ADD, STR_FALSE);
            } else {
                additionalInformation = resultMap.get(ADDITIONAL_INFORMATION);
            }
        } else {
            additionalInformation = MessageFormat
                    .format(INNER_ALARMS_ADDITIONALINFORMATION_4116_2, paramMap.get(CERT_PATH));
            resultMap.put(CAN_ADD, STR_FALSE);
        }
        resultMap.put(ADDITIONAL_INFORMATION, additionalInformation);
        resultMap.put("detailedInformation", additionalInformation);
    }

    /**
     * 根据证书类型，判断证书过期日期
     *
     * @param cert 输入的x509证书或CRL
     * @return 证书有效期
     */
    private Date getExpired(Object cert) {
        Date date = null;
        if (cert instanceof X509Certificate) {
            X509Certificate c = (X509Certificate) cert;
            // For a certificate, expiry is its notAfter date.
            date = c.getNotAfter();
        } else if (cert instanceof X509CRL) {
            X509CRL c = (X509CRL) cert;
            // For a CRL, expiry is its nextUpdate date, which the standard X509CRL API may return
            // as null.
            date = c.getNextUpdate();
        }
        return date;
    }

    /**
     * 发送告警
     */
    private void sendAlarm(Map<String, String> resultMap) {
        // Builds one alarm record from fixed identity fields plus the entry's object instance and
        // additional information, then pushes it. Alarm id, group id, native ME DN, ME DN, MOC and
        // moi match those set in clearAlarm.
        LOGGER.warn("----sendAlarm---");
        List<AlarmInfoNew> list = new ArrayList<AlarmInfoNew>();
        AlarmInfoNew alarmInfo = new AlarmInfoNew();
        alarmInfo.setCategory(NOTIFICATION_TYPE_ALARM);
        alarmInfo.setOccurTime(System.currentTimeMillis());
        alarmInfo.setOccurUtc(System.currentTimeMillis());
        alarmInfo.setEventType(8);
        alarmInfo.setNativeMeDn("OS=misaRa");

        alarmInfo.setNativeMoName(U_TRAFFIC);
        alarmInfo.setMeDn("2");
        alarmInfo.setMeType(U_TRAFFIC);

        // The ME name and product name both come from the Analyzer resource text.
        String analyzer = ResourceUtil.getMessage("Analyzer");
        alarmInfo.setMeName(analyzer);
        alarmInfo.setProductName(analyzer);

        alarmInfo.setAlarmId(Integer.toString(5116));
        alarmInfo.setAlarmGroupId(Integer.toString(U_TRAFFIC_ALARMGROOUPID));
        alarmInfo.setMoc("OS");
        alarmInfo.setSeverity(1);
        alarmInfo.setClearType(1);

        alarmInfo.setProbableCause("18");

        alarmInfo.setAlarmName(INNER_ALARMS_NAME_4116);
        alarmInfo.setMoi(resultMap.get(OBJECT_INSTANCE));
        alarmInfo.setAdditionalInformation(resultMap.get(ADDITIONAL_INFORMATION));

        list.add(alarmInfo);
        pushNotifications(list);
    }

    /**
     * 清除告警
     */
    private void clearAlarm(Map<String, String> resultMap) {
        // Sends a clear for the entry's object instance. It is called for every entry, including
        // entries that never set OBJECT_INSTANCE, which then send a null moi.
        LOGGER.warn("----clearAlarm---");
        AlarmInfoNew clearNotify = new AlarmInfoNew();
        clearNotify.setCategory(NOTIFICATION_TYPE_CLEAR);
        clearNotify.setAlarmId(Integer.toString(5116));
        clearNotify.setAlarmGroupId(Integer.toString(U_TRAFFIC_ALARMGROOUPID));
        clearNotify.setNativeMeDn("OS=misaRa");
        clearNotify.setMoi(resultMap.get(OBJECT_INSTANCE));
        clearNotify.setNativeMoName(U_TRAFFIC);
        clearNotify.setMeDn("2");
        clearNotify.setMeType(U_TRAFFIC);

        String analyzer = ResourceUtil.getMessage("Analyzer");
        clearNotify.setMeName(analyzer);
        clearNotify.setProductName(analyzer);

        clearNotify.setMoc("OS");
        clearNotify.setOccurTime(System.currentTimeMillis());
        clearNotify.setOccurUtc(System.currentTimeMillis());

        List<AlarmInfoNew> list = new ArrayList<AlarmInfoNew>();
        list.add(clearNotify);
        pushNotifications(list);
    }

    /**
     * Returns null when the cipher reports an error. A null storePassword also returns null
     * without calling the cipher.
     */
    private char[] decrypt(String storePassword) {
        char[] cleartext = null;
        if (storePassword == null) {
            return cleartext;
        }
        try {
            // The stored string is decrypted with the server key; the returned characters are
            // passed to the keystore loaders as the store password.
            cleartext = AESCipher
                    .decrypt(storePassword.toCharArray(), new ServerInfoParameter.ServerKey(), "AES/CBC/NoPadding");
            return cleartext;
        } catch (CipherException e) {
            LOGGER.error("Some error happens when decrypt the key", e.getMessage());
            return cleartext;
        }
    }

    /**
     * 判断String是否为空的功能函数
     *
     * @param str 输入的String
     * @return 判断输入是否为null或空
     */
    private boolean isNullString(String str) {
        // Treats both null and the empty string as missing; whitespace-only strings count as
        // present.
        return (str == null) || (str.isEmpty());
    }
}
