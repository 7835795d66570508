/*
 * Validates and carries out add, modify, delete and test requests for FTP/SFTP accounts, keeping
 * three stores in step: the database through FTPMapper, an XML file through FTPXMLManager, and the
 * collector through CollectorFTPSender. Most failures are returned as status 1 rather than thrown,
 * with 0 meaning success. An add writes the database and XML first and, for account type 0 only,
 * then asks the collector, removing the new entry again if the collector rejects it. Modify and
 * delete call the collector first and touch local stores only when it returns success. Server
 * names must equal an LC name from the injected application service.
 */
package com.misara.srv.sysconfig.ftp.service.impl;

import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficcollectorservice.model.FTP;
import com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig;
import com.huawei.cloudsop.trafficcollectorservice.model.LC;
import com.huawei.cloudsop.trafficcollectorservice.model.LCList;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.ftp.data.CollectorFTPSender;
import com.misara.srv.sysconfig.ftp.model.FTPRequest;
import com.misara.srv.sysconfig.ftp.service.inf.FTPConfigService;
import com.misara.srv.sysconfig.ftp.util.CommonFun;
import com.misara.srv.sysconfig.ftp.util.FTPXMLManager;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class FTPConfigServiceImpl implements FTPConfigService {
    /**
     * Status codes returned by the public methods; collector responses are compared against
     * SUCCESS, so the collector also uses 0 for success.
     */
    private static final int FAILURE = 1;
    private static final int SUCCESS = 0;
    /**
     * Account type 0 must use this port, checked on add; modify forbids any port change.
     */
    private static final int SFTP_PORT = 22;
    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(FTPConfigServiceImpl.class);
    private static final String IPV4_REG = "^(([1-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))((\\.(([0-9]\\d?)|(1\\d\\d|2[0-4]\\d)|(25[0-5]))){3})((/(\\d|[1-2]\\d|3[0-2]))?)$";
    /**
     * Requires a lowercase letter, a digit, an uppercase letter and one of _@#$%!; since
     * String.matches tests the whole string, the total length is bounded to 8-40, so "Abcdef1!"
     * passes and "abcdef1!" fails.
     */
    private static final String P_W_D_REG = "((?=.*[a-z])(?=.*\\d)(?=.*[A-Z])(?=.*[_@#$%!]).{8,40})";
    /**
     * Supplies the LC list that validateServerName checks server names against.
     */
    @Autowired
    private com.misara.app.ftpconfig.inf.FTPConfigService ftpConfigService;

    /**
     * Loads rows for the request's account type and server name, then rewrites type 3 to 0 on the
     * caller's object after the query, so the lookup used 3 but the caller afterwards sees 0.
     */
    @Override
    public FTPConfig getFTPAttr(FTP ftpdetails) {
        FTPMapper mapperMgr = new FTPMapper();
        FTPConfig ftpConfig = mapperMgr.getFTPDetfromDB(ftpdetails);
        if (ftpdetails.getFtpAccountType() == 3) {
            ftpdetails.setFtpAccountType(0);
        }
        return ftpConfig;
    }

    @Override
    public int addFTP(final HttpContext httpContext, final FTP ftpConfObject) {
        int status = FAILURE;

        // The null check comes first so the short-circuit keeps validateFTP from being called on
        // null.
        if (null == ftpConfObject || !ftpConfObject.validateFTP(ftpConfObject) || !CommonFun.validateFTP(ftpConfObject)) {
            LOGGER.warn("[NULL], SRV: FTP request Validation failed !!!");
            return status;
        }

        if (!validateFtpParam(ftpConfObject)) {
            return status;
        }

        if (!validateServerName(ftpConfObject.getServername())) {
            LOGGER.warn("{} : ftp server name is invalied", ftpConfObject.getServername());
            return status;
        }

        LOGGER.warn("[Commoninfo]: The Account Type is: {}",
                ftpConfObject.getFtpAccountType());

        // Database and XML are written before the collector hears of the account, so a rejected
        // collector call needs the rollback below.
        status = insertInDB(ftpConfObject);
        LOGGER.warn("[Commoninfo]: Insert in XML done, status: {}", status);
        // Accounts of any type other than 0 end here with the database/XML status and never reach
        // the collector.
        if (FAILURE != status && 0 == ftpConfObject.getFtpAccountType()) {
            LOGGER.warn("[Commoninfo]: Insert in DB success entering in update in XML");
            CollectorFTPSender collFTP = new CollectorFTPSender();
            FTPRequest ftpReq = new FTPRequest();
            ftpReq.setNewDetails(ftpConfObject);
            status = collFTP.addFTPToCollector(ftpReq);
            LOGGER.warn("[Commoninfo]: resposnse from cllector {}", status);
            // Removes both the database row and the XML entry; the collector's non-zero code stays
            // as the returned status.
            if (SUCCESS != status) {
                delteFromdb(ftpConfObject);
            }
        }
        return status;
    }

    /**
     * Checks run in order password, NAT address, FTP port, SFTP port, and the first failure
     * returns false.
     */
    private boolean validateFtpParam(final FTP ftpConfObject) {
        if (StringUtils.isEmpty(ftpConfObject.getFtpEncP())) {
            LOGGER.warn("[NULL], SRV:Add FTP Acc Validation Failed !!!");
            return false;
        }
        // The stored password is encrypted, so it is decrypted before the strength check; if
        // decryption fails, decrypt returns the input and the encrypted text itself is checked.
        char[] pasChr = decrypt(ftpConfObject.getFtpEncP().toCharArray());
        if (pwdValidator(String.valueOf(pasChr)) == FAILURE) {
            return false;
        }

        String natIP = ftpConfObject.getNatIP();
        if (StringUtils.isNotEmpty(natIP) && !validIPAddress(natIP)) {
            LOGGER.error("[Commonerror]: SRV: NAT FTP  Address should be valid or empty");
            return false;
        }

        // Any non-zero FTP port is rejected, so only SFTP accounts can be added.
        if (ftpConfObject.getFtpPort() != 0) {
            LOGGER.error("[Commonerror]: SRV: Only SFTP allowed !!!");
            return false;
        }
        if (ftpConfObject.getFtpAccountType() == 0
                && ftpConfObject.getSftpPort() != SFTP_PORT) {
            LOGGER.error("[Commonerror]: SRV: Port Modification not allowed for SouthBound !!!");
            return false;
        }
        return true;
    }

    /**
     * The XML is updated only after the database insert returns; any exception from either step
     * yields FAILURE.
     */
    private int insertInDB(final FTP ftpConfObj) {
        FTPMapper mapperMgr = new FTPMapper();
        LOGGER.warn("inserting into db");
        int status = FAILURE;
        try {
            mapperMgr.insertintoDB(ftpConfObj);
            FTPXMLManager.getInstance().updateInXml(ftpConfObj);
            LOGGER.warn("[Commoninfo]: insert into XML successful ");
            status = SUCCESS;
        } catch (Exception e) {
            LOGGER.error("[ServiceException]: insert into XML not successful.");
        }
        return status;
    }

    /**
     * Fills the request from the stored record before the update: type 0 accounts keep their
     * stored work directory, and a null password keeps the stored one, while an empty string would
     * replace it. The row is matched by the stored server name, and only ServiceException is
     * caught.
     */
    public int updateIntodb(FTP ftpConfobj) {
        int status = FAILURE;
        FTPMapper mapperMgr = new FTPMapper();

        try {
            FTP origFTP = getFTPfromFTPConfig(ftpConfobj);
            if (0 == ftpConfobj.getFtpAccountType()) {
                String workdir = origFTP.getFtpWorkDir();
                ftpConfobj.setFtpWorkDir(workdir);
            }

            //not modify password
            if (null == ftpConfobj.getFtpEncP()) {
                ftpConfobj.setFtpEncP(origFTP.getFtpEncP());
            }

            mapperMgr.updateintoDB(ftpConfobj, origFTP.getServername());
            FTPXMLManager.getInstance().updateInXml(ftpConfobj);
            status = SUCCESS;
        } catch (ServiceException e) {
            LOGGER.error("[ServiceException]: FTP Account Does not Exists !!!");
        }
        return status;
    }

    @Override
    public int modFTP(final HttpContext httpContext, final FTP ftpConfObject) throws ServiceException {
        int status = FAILURE;

        // Rejects null or invalid requests before getFTPfromFTPConfig, which would fail on a null
        // object.
        if ((null == ftpConfObject) || !ftpConfObject.validateFTP(ftpConfObject) ||
                !CommonFun.validateFTP(ftpConfObject)) {
            LOGGER.warn("[NULL], SRV: FTP request Validation failed !!!");
            return status;
        } else {
            // When no stored entry has this server name, the returned copy carries servername "",
            // so the server-name check below rejects the request.
            FTP origFTP = getFTPfromFTPConfig(ftpConfObject);
            if (ftpConfObject.getFtpPort() != origFTP.getFtpPort()) {
                LOGGER.error("[FTP][Modify], FTP port can not be modified.");
                return status;
            }

            if (ftpConfObject.getSftpPort() != origFTP.getSftpPort()) {
                LOGGER.error("[FTP][Modify], SFTP port can not be modified.");
                return status;
            }

            if (!ftpConfObject.getServername().equals(origFTP.getServername())) {
                LOGGER.error("[FTP][Modify], Servername can not be modified.");
                return status;
            }

            if (!validateServerName(ftpConfObject.getServername())) {
                LOGGER.warn("{} : ftp server name is invalied", ftpConfObject.getServername());
                return status;
            }

            // The caller's password value is put back on the object after the collector call, so
            // XML and database receive the value that was sent.
            String backupPwd = ftpConfObject.getFtpEncP();
            CollectorFTPSender collFTP = new CollectorFTPSender();
            FTPRequest ftpReq = new FTPRequest();
            ftpReq.setNewDetails(ftpConfObject);
            ftpReq.setOldDetails(origFTP);
            status = collFTP.modFTPToCollector(ftpReq);
            if (SUCCESS == status) {
                ftpConfObject.setFtpEncP(backupPwd);
                // This XML status is overwritten by updateIntodb, which updates the XML again, so
                // the returned value reflects only that last step.
                status = FTPXMLManager.getInstance().updateIntoXml(ftpConfObject, origFTP);
                status = updateIntodb(ftpConfObject);
                LOGGER.warn("[Commoninfo]: resposnse from collector {}", status);
            }
            return status;
        }
    }

    /**
     * The collector is asked first; XML and database are changed only when it returns SUCCESS,
     * otherwise its code is returned.
     */
    @Override
    public int delFTP(final HttpContext httpContext, final FTP ftpConfObject) throws ServiceException {
        int status = FAILURE;
        if (null == ftpConfObject) {
            return status;
        }

        LOGGER.warn("[FTP][Delete]: Start to delete ftp data from collector memory");
        CollectorFTPSender collFTP = new CollectorFTPSender();
        FTPRequest ftpReq = new FTPRequest();
        ftpReq.setNewDetails(ftpConfObject);
        status = collFTP.delFTPCollector(ftpReq);
        LOGGER.warn("[FTP][Delete]: Response from collector {}",
                status);
        if (status == SUCCESS) {
            // The check only asks whether the account type has any host entry, not this server
            // name; delteFromdb below deletes from XML again and its result becomes the status.
            if (checkFtpAccountAlreadyExists(ftpConfObject)) {
                FTPXMLManager.getInstance().delteFromXml(ftpConfObject);
            }
            status = delteFromdb(ftpConfObject);
        }
        return status;

    }

    /**
     * Returns the XML deletion status; an exception from the database or XML step yields FAILURE.
     */
    private int delteFromdb(final FTP ftpConfObject) {
        int status = FAILURE;
        FTPMapper mapperMgr = new FTPMapper();

        try {
            mapperMgr.deletefromDB(ftpConfObject);
            status = FTPXMLManager.getInstance().delteFromXml(ftpConfObject);
            LOGGER.error("deleting ftpConfObject");
        } catch (Exception e) {
            LOGGER.error("[ServiceException]: deletion from XML not successful.");
        }
        return status;
    }


    /**
     * An empty password is replaced by the stored one for the same type and server; getFtpInfo
     * takes the first row, so an unknown account throws there.
     */
    @Override
    public int testSFTP(final HttpContext httpContext, final FTP ftpConfObject) throws ServiceException {
        int status = FAILURE;

        FTPMapper mapperMgr = new FTPMapper();
        if (null != ftpConfObject) {
            if (StringUtils.isEmpty(ftpConfObject.getFtpEncP())) {
                FTP dbFtp = mapperMgr.getFtpInfo(ftpConfObject.getFtpAccountType(), ftpConfObject.getServername());
                ftpConfObject.setFtpEncP(dbFtp.getFtpEncP());
            }
            LOGGER.warn("[FTP][Test]: FTP account type is: {}", ftpConfObject.getFtpAccountType());
            CollectorFTPSender collFTP = new CollectorFTPSender();
            FTPRequest ftpReq = new FTPRequest();
            ftpReq.setNewDetails(ftpConfObject);
            status = collFTP.testSFTPToCollector(ftpReq);
            LOGGER.warn("[FTP][Test]: Test Response from collector {}", status);
        }
        return status;
    }

    /**
     * Searches the first host entry for a row with the request's server name, defaulting to the
     * first row. The chosen row is copied through a JSON round trip so later changes do not reach
     * the loaded list; with no match the copy gets servername "". An empty host list makes get(0)
     * throw.
     */
    public FTP getFTPfromFTPConfig(FTP ftpConfobj) throws ServiceException {
        FTPConfig ftpobj = getFTPAttr(ftpConfobj);
        FTP ftp = ftpobj.getHostInfoLst().get(0).getFtpdetails().get(0);
        LOGGER.warn("[Commoninfo]: ftpConfobj:{};{}",
                ftpConfobj.getFtpServerAddress(), ftpConfobj.getServername());
        boolean chk = true;
        for (FTP requird : ftpobj.getHostInfoLst().get(0).getFtpdetails()) {
            LOGGER.warn("[Commoninfo]: IP present in HostInfoLst:{} in {}",
                    requird.getFtpServerAddress(), requird.getServername());
            if (ftpConfobj.getServername().equals(requird.getServername())) {
                ftp = requird;
                chk = false;
                break;
            }
        }
        FTP origFTP = JsonUtil.fromJson(JsonUtil.toJson(ftp), FTP.class);
        LOGGER.warn("[Commoninfo]: Original FTP servername:{}", origFTP.getServername());
        if (chk) {
            origFTP.setServername("");
        }
        LOGGER.warn("[Commoninfo]: Final Original FTP servername:{}", origFTP.getServername());
        return origFTP;
    }

    private boolean checkFtpAccountAlreadyExists(final FTP ftpConfObject) {

        boolean bAccountExists = false;
        if (null != ftpConfObject) {
            // Reads the configuration held by FTPXMLManager for the account type, not the
            // database.
            com.huawei.cloudsop.trafficcollectorservice.model.FTPConfig oFTPConfig = FTPXMLManager.getFtpConfig(
                    ftpConfObject.getFtpAccountType());

            if (null != oFTPConfig && null != oFTPConfig.getHostInfoLst()) {

                if (!oFTPConfig.getHostInfoLst().isEmpty()) {
                    LOGGER.warn("[NULL], FTP Account Exists {}", ftpConfObject.getFtpName());
                    bAccountExists = true;
                }
            }
        }

        return bAccountExists;
    }

    private boolean validIPAddress(final String ipAddress) {
        boolean valid = false;
        if (ipAddress == null) {
            return valid;
        }
        valid = ipAddress.matches(IPV4_REG);
        return valid;
    }

    /**
     * Receives decrypted text despite the parameter name; returns SUCCESS or FAILURE rather than a
     * boolean.
     */
    private int pwdValidator(final String cipher) {
        boolean valid = cipher.matches(P_W_D_REG);
        return valid ? SUCCESS : FAILURE;
    }

    /**
     * Decrypts with the shared key type under the "common_shared" domain; on CipherException the
     * input array is returned unchanged.
     */
    private static char[] decrypt(final char[] plain) {
        try {
            CipherManager cipher = CipherManager.getInstance();
            return cipher.decrypt(plain, KeyType.SHARE, "common_shared");
        } catch (CipherException e) {
            return plain;
        }
    }

    private boolean validateServerName(String serverName) {
        LOGGER.warn("server name: {}", serverName);
        try {
            // The LC list is fetched on every call; a ServiceException or no exact, case-sensitive
            // name match gives false.
            LCList lcList = ftpConfigService.getLCList(null);
            LOGGER.warn("lcList: {}", JsonUtil.toJson(lcList));
            for (LC lc : lcList.getLCdetails()) {
                if (lc.getLcName().equals(serverName)) {
                    return true;
                }
            }

        } catch (ServiceException e) {
            LOGGER.error("get lclist failed", e);
            return false;
        }
        return false;
    }
}
