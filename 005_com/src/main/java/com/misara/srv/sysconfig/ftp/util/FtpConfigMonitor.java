/*
 * Keeps the FTP entries in the database in step with those in the XML configuration fetched for
 * type 0, in a background pass every 30 seconds. init schedules run on one shared single-thread
 * executor. Each pass reads all database rows and the XML config, and the database address wins
 * when both hold the same server name and account type. It copies every database row to XML when
 * the XML has none, and inserts XML entries that have no database match.
 */
package com.misara.srv.sysconfig.ftp.util;

import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.HostInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.ftp.service.impl.FTPMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class FtpConfigMonitor {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FtpConfigMonitor.class);
    private static final int SOUTH_FTP_TYPE = 0;
    private static final int PERIOD = 30;

    /**
     * This executor is static, so every instance shares one thread. Passes never overlap, because
     * a fixed-rate task waits for the previous run to finish.
     */
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(1);
    private final FTPMapper ftpMapper = new FTPMapper();

    @PostConstruct
    public void init() {
        LOGGER.warn("[Ftp.Monitor] Initializing FtpConfigMonitor");
        // The first pass starts 30 seconds after startup and later passes follow every 30 seconds.
        EXECUTOR.scheduleAtFixedRate(this::run, PERIOD, PERIOD, TimeUnit.SECONDS);
    }

    private void run() {
        try {
            LOGGER.debug("[Ftp.Monitor] schedule monitor task start....");
            populateFTPDetailsToDB();
            LOGGER.debug("[Ftp.Monitor] schedule monitor task finish....");
        } catch (Throwable cause) {
            LOGGER.error("[Ftp.Monitor]: exception in monitor task, as: ", cause);
        }
    }

    private void populateFTPDetailsToDB() {
        List<FTP> dbFtpList = ftpMapper.queryAllFtp();
        LOGGER.warn("[Ftp.Monitor] FTP entries size in DB table: {}", dbFtpList.size());
        FTPConfig xmlFtpConfig = FTPXMLManager.getFtpConfig(SOUTH_FTP_TYPE);
        if (null == xmlFtpConfig) {
            LOGGER.error("[Ftp.Monitor] get xml ftp config null");
            return;
        }
        // save ftp exist in xml but not exist db
        Map<String, FTP> missingFtps = new HashMap<>();
        List<HostInfo> xmlFtpHosts = xmlFtpConfig.getHostInfoLst();
        int xmlFtpCount = 0;
        for (HostInfo hostInfo: xmlFtpHosts) {
            List<FTP> xmlFtpList = hostInfo.getFtpdetails();
            for (FTP xmlFtp: xmlFtpList) {
                xmlFtpCount ++;
                String mapKey = xmlFtp.getFtpServerAddress() + "_" + xmlFtp.getFtpAccountType();
                missingFtps.put(mapKey, xmlFtp);
                // With no database rows, every XML entry stays in missingFtps and is inserted
                // below.
                if (CollectionUtils.isEmpty(dbFtpList)) {
                    continue;
                }
                // xml file ftp exist in db
                FTP dbFtp =  searchFtp(xmlFtp, dbFtpList).orElse(null);
                if (null == dbFtp) {
                    continue;
                }
                // update ip
                if (!dbFtp.getFtpServerAddress().equals(xmlFtp.getFtpServerAddress())) {
                    FTPXMLManager.getInstance().delteFromXml(xmlFtp);
                    FTPXMLManager.getInstance().updateInXml(dbFtp);
                }
                missingFtps.remove(mapKey);
            }
        }
        // store ftp from db to xml when no ftp exist in xml
        if (xmlFtpCount < 1 && CollectionUtils.isNotEmpty(dbFtpList)) {
            for (FTP ftp: dbFtpList) {
                FTPXMLManager.getInstance().updateInXml(ftp);
            }
        }
        LOGGER.warn("[Ftp.Monitor] FTP entries size in XML: {}, DB missing size: {}", xmlFtpCount, missingFtps.size());
        // insert missing ftp to db
        missingFtps.forEach((key, missingFtp) -> {
            LOGGER.warn("[Ftp.Monitor] insert ftp to db: {}", key);
            insertToDB(missingFtp);
        });
    }

    /**
     * Returns the first database row with the same server name and account type, or empty. equals
     * is called on the database row's name.
     */
    private static Optional<FTP> searchFtp(FTP source, List<FTP> searchList) {
        return searchList.stream()
                .filter(ele -> ele.getServername().equals(source.getServername()) && ele.getFtpAccountType() == source.getFtpAccountType())
                .findFirst();
    }

    private void insertToDB(FTP ftp) {
        try {
            // Throwable is caught per entry, so one failed insert does not stop the remaining
            // inserts.
            ftpMapper.insertintoDB(ftp);
        } catch (Throwable cause) {
            LOGGER.error("[Ftp.Monitor] insert ftp error: {}", cause);
        }
    }
}
