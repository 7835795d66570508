/*
 * Stores and reads, through a DAO, which domains are checked for each application, and seeds
 * default values at startup. init counts the rows, retrying every minute on failure. When the
 * table is empty, it writes one row per supported application holding that app's default checked
 * domains as a comma-joined string. The read and write methods each turn a SQLException into a
 * ServiceException. The two write methods first convert the model object to the DAO's own
 * CheckedDomainsInfo type by a JSON round trip.
 */
package com.misara.srv.sysconfig.license.service.impl;

import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.CheckedDomainsInfo;
import com.misara.cbb.common.domain.util.DomainInfoUtil;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.license.dao.CheckedDomainsInfoDao;
import com.misara.srv.sysconfig.license.service.inf.IUTrafficLicenseSrv;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * MisaRa License config service
 */
public class MisaRaLicenselSrv implements IUTrafficLicenseSrv {
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(MisaRaLicenselSrv.class);

    /**
     * Cap on count attempts in init; with a one-minute wait after each failure, this allows about
     * 1000 minutes of retries.
     */
    private static final int TRY_MAX = 1000;

    /**
     * Injected through the setter. Every query and write uses it, so it must be set before init
     * runs.
     */
    private CheckedDomainsInfoDao oCheckedDomainsInfoDao;

    public void setCheckedDomainsInfoDao( CheckedDomainsInfoDao oCheckedDomainsInfoDao) {
        this.oCheckedDomainsInfoDao = oCheckedDomainsInfoDao;
    }

    /**
     * Blocks the calling thread until the count succeeds or the retry cap is reached.
     */
    public void init() {
        int trytime = 0;
        int count = 0;
        while (true) {
            trytime++;
            try {
                count = getCountInfo();
            } catch (Throwable e) {
                LOGGER.error("init failed , try times:{}, ", trytime, e);
                try {
                    TimeUnit.MINUTES.sleep(1);
                } catch (InterruptedException ie) {
                    // An interrupt is only logged, and the retry loop goes on.
                    LOGGER.error("InterruptedException", ie);
                }
                // 未达到最大重试次数时继续重试
                if (trytime < TRY_MAX) {
                    continue;
                }
            }
            // 表中无记录时写入各应用默认勾选的域
            if (count == 0) {
                DomainInfoUtil.init();
                Map<String, List<String>> appAllDomainsMap = DomainInfoUtil.getSupportedAppDomainMap();
                Map<String, List<String>> appDefaultCheckedDomainsMap = DomainInfoUtil.getAllDefaultCheckedDomain();

                // One object is reused for every app, and all three fields are overwritten before
                // each insert.
                CheckedDomainsInfo oCheckedDomainInfo = new CheckedDomainsInfo();
                // Rows come from the supported-domains map, so an app with defaults but no
                // supported entry gets no row. An app with no defaults gets an empty string, and
                // defaults [d1, d2] are stored as "d1,d2".
                for (String appId : appAllDomainsMap.keySet()) {
                    String checkedDomains = "";
                    List<String> defaultCheckedDomains = appDefaultCheckedDomainsMap.get(appId);
                    if (!CollectionUtil.isEmpty(defaultCheckedDomains)) {
                        checkedDomains = String.join(",", defaultCheckedDomains);
                    }
                    // The update time is epoch milliseconds, taken separately for each app.
                    BigDecimal updateTime = BigDecimal.valueOf(System.currentTimeMillis());

                    oCheckedDomainInfo.setAppId(appId);
                    oCheckedDomainInfo.setCheckedDomains(checkedDomains);
                    oCheckedDomainInfo.setUpdateTime(updateTime);
                    try {
                        insertCheckedDomainInfo(oCheckedDomainInfo);
                    } catch (ServiceException e) {
                        // A failed insert is logged, and the remaining apps are still written.
                        LOGGER.error("insert checked domain into database error", e);
                    }
                }
            }
            // Reached on success with a nonzero count, after seeding, or once the retry cap is
            // hit; the loop never repeats from here.
            break;
        }
    }

    @Override
    public int getCountInfo() throws ServiceException {
        int count = 0;
        LOGGER.warn("[Begin], enter MisaRaLicenselSrv#getCountFromTblCheckedDomains()");
        try {
            count = oCheckedDomainsInfoDao.getCount();
        } catch (SQLException e) {
            LOGGER.error("[ServiceException]:getCountFromTblCheckedDomains access database failed");
            // The ServiceException carries only this fixed message.
            throw new ServiceException("[ServiceException]:getCountFromTblCheckedDomains access database failed");
        }
        LOGGER.warn("[End], exit enter MisaRaLicenselSrv#getCountFromTblCheckedDomains()");
        return count;
    }

    @Override
    public String getCheckedDomainsInfo(String appId) throws ServiceException {
        String checkedDomains = "";
        LOGGER.info("[Begin], enter MisaRaLicenselSrv#getCheckedDomainsInfo()");
        try {
            // Returns whatever the DAO gives for the app; the empty-string default survives only
            // if the DAO call is skipped.
            checkedDomains = oCheckedDomainsInfoDao.getCheckedDomains( appId);
        } catch (SQLException e) {
            LOGGER.error("[ServiceException]: getCheckedDomainsInfo access database failed.");
            throw new ServiceException("[ServiceException]:getCheckedDomainsInfo access database failed");
        }
        LOGGER.warn("[End], exit MisaRaLicenselSrv#getCheckedDomainsInfo()");
        return checkedDomains;
    }

    @Override
    public void insertCheckedDomainInfo(CheckedDomainsInfo oCheckedDomainInfo)
            throws ServiceException {
        LOGGER.warn("[Begin], enter MisaRaLicenselSrv#insertCheckedDomainInfo()");
        try {
            // The JSON round trip copies matching fields from the service model type into the
            // DAO's own type of the same simple name.
            com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo checkedDomains =
                    JsonUtil.fromJson(JsonUtil.toJson(oCheckedDomainInfo),
                            com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo.class);
            oCheckedDomainsInfoDao.insertDomainsInfo(checkedDomains);
        } catch (SQLException e) {
            LOGGER.error("[ServiceException]:insertCheckedDomainInfo access database failed");
            throw new ServiceException("[ServiceException]:insertCheckedDomainInfo access database failed");
        }
        LOGGER.warn("[End], exit enter MisaRaLicenselSrv#insertCheckedDomainInfo()");
    }

    @Override
    public void updateCheckedDomainsInfo(CheckedDomainsInfo oCheckedDomainInfo)
            throws ServiceException {
        LOGGER.info("[Begin], enter MisaRaLicenselSrv#updateCheckedDomainsInfo()");
        try {
            com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo checkedDomains =
                    JsonUtil.fromJson(JsonUtil.toJson(oCheckedDomainInfo),
                            com.misara.srv.sysconfig.license.appdomainmodel.CheckedDomainsInfo.class);
            // Uses the same JSON conversion as insertCheckedDomainInfo before the update.
            oCheckedDomainsInfoDao.updateDomainsInfo(checkedDomains);
        } catch (SQLException e) {
            LOGGER.error("[ServiceException]: updateCheckedDomainsInfo access database failed {}", e.getCause());
            throw new ServiceException("[ServiceException]: updateCheckedDomainsInfo access database failed");
        }
        LOGGER.warn("[End], exit MisaRaLicenselSrv#updateCheckedDomainsInfo()");
    }

}
