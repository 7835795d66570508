/*
 * Turns FTP model objects into calls on the IFtpmapper data mapper, fetched from DaoManager on
 * every call, so each method throws DaoManager's exception until the mapper manager has been
 * injected. getFTPDetfromDB renames legacy server names and wraps rows in an FTPConfig with at
 * most one HostInfo.
 */
package com.misara.srv.sysconfig.ftp.service.impl;

import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.HostInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.srv.sysconfig.ftp.service.inf.IFtpmapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class FTPMapper {

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FTPMapper.class);

    private static final String R20C00_FTP_SUFFIX = "_LEGACY_BULK";

    private static final String FTP_PREFIX = "LegacyCollector_";

    public FTPMapper() {

    }

    public void insertintoDB(FTP ftpObj) {
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);
        // Argument order must match the mapper's parameter list; isOSUser is passed here but not
        // in updateintoDB.
        mapper.insertintoDB(ftpObj.getServername(), ftpObj.getFtpName(),
                ftpObj.getFtpServerAddress(), ftpObj.getFtpEncP(),
                ftpObj.getFtpPort(), ftpObj.getSftpPort(),
                ftpObj.getFtpHomeDir(), ftpObj.getFtpWorkDir(),
                ftpObj.getIsOSUser(), ftpObj.getFtpAccountType(),
                ftpObj.getNatIP());
    }
    public void deletefromDB(FTP ftpObj) {
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);
        LOGGER.warn("[Commoninfo]: Delete Account : {}", ftpObj.getFtpName());
        // Rows are matched by server name and account type; the account name is only logged.
        mapper.deletefromDB(ftpObj.getServername(), ftpObj.getFtpAccountType());
    }

    public void updateintoDB(FTP ftpObj, String servername) {
        LOGGER.warn("[Begin], Start to update ftp param in db!");
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);
        // The servername argument identifies the existing row, while the server name inside ftpObj
        // is the value written.
        mapper.updateintoDB(ftpObj.getServername(), ftpObj.getFtpName(),
                ftpObj.getFtpServerAddress(), ftpObj.getFtpEncP(),
                ftpObj.getFtpPort(), ftpObj.getSftpPort(),
                ftpObj.getFtpHomeDir(), ftpObj.getFtpWorkDir(),
                ftpObj.getFtpAccountType(), ftpObj.getNatIP(), servername);
        LOGGER.warn("[End], End ftp param modification!");
    }

    public FTPConfig getFTPDetfromDB(FTP ftpDetails) {
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);

        int ftptype = ftpDetails.getFtpAccountType();
        String serverName = ftpDetails.getServername();

        List<FTP> ftpDetailsobj = mapper.getFTPInfo(ftptype, serverName);

        // Legacy server names: drop the _LEGACY_BULK suffix and add the LegacyCollector_ prefix
        for (FTP item : ftpDetailsobj) {
            String itemName = item.getServername();
            // indexOf finds the first occurrence and all text from it on is dropped, so
            // "A_LEGACY_BULK_2" becomes "LegacyCollector_A".
            if (itemName.contains(R20C00_FTP_SUFFIX)) {
                StringBuilder tempServerName = new StringBuilder();
                tempServerName.append(FTP_PREFIX).append(
                        itemName.substring(0, itemName.indexOf(R20C00_FTP_SUFFIX)));
                item.setServername(tempServerName.toString());
            }
        }

        HostInfo hostInfo = new HostInfo();
        List<HostInfo> hostInfoLst = new ArrayList<HostInfo>();
        // No rows gives an FTPConfig with an empty host list; otherwise the host name is the first
        // row's already renamed server name.
        if (CollectionUtils.isNotEmpty(ftpDetailsobj)) {
            hostInfo.setHostName(ftpDetailsobj.get(0).getServername());
            hostInfo.setFtpdetails(ftpDetailsobj);
            hostInfoLst.add(hostInfo);
        }
        FTPConfig ftpConfig = new FTPConfig();
        ftpConfig.setHostInfoLst(hostInfoLst);
        return ftpConfig;
    }


    public FTP getFtpInfo(int ftpAccountType, String servername) {
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);
        List<FTP> ftpDetailsobj = mapper.getFTPInfo(ftpAccountType, servername);
        // get(0) throws when no row matches, and unlike getFTPDetfromDB no legacy renaming is
        // applied.
        return ftpDetailsobj.get(0);
    }

    public List<FTP> queryAllFtp() {
        IFtpmapper mapper = DaoManager.getInstance().getMapper(IFtpmapper.class);
        // Returns rows as stored, without the legacy renaming.
        return mapper.queryAllFtp();
    }
}
