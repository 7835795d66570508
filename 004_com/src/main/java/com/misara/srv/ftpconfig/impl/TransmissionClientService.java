/*
 * Serves the FTP/SFTP transfer-server settings: it lists, adds, updates and deletes them through
 * FTPConfigDao and can test a connection. Add, update and testConnection each unescape the
 * password first, then run TransferServerInfoValidator, and only then act. Passwords are encrypted
 * with CipherManager before storage. get returns them as stored, without decrypting. Add saves
 * only NORTH accounts, at most one row per account type. It logs OTHER and returns silently for
 * unknown codes.
 */
package com.misara.srv.ftpconfig.impl;

import com.alibaba.fastjson.JSONObject;
import com.huawei.bsp.encrypt.cbb.CipherException;
import com.huawei.bsp.encrypt.cbb.CipherManager;
import com.huawei.bsp.encrypt.cbb.KeyType;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.analyzerleasedlineservice.model.TransferServerInfo;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSchException;
import com.misara.srv.ftpconfig.constant.AccountTypeEnum;
import com.misara.srv.ftpconfig.constant.FTPConst;
import com.misara.srv.ftpconfig.dao.FTPConfigDao;
import com.misara.srv.ftpconfig.inf.ITransmissionClientService;
import com.misara.srv.ftpconfig.transferprotocolclient.FTPProtocolClient;
import com.misara.srv.ftpconfig.transferprotocolclient.SFTPProtocolClient;
import com.misara.srv.ftpconfig.util.EscapeUtil;
import com.misara.srv.ftpconfig.vo.TransferServerInfoVO;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

@Service("transmissionClientService")
public class TransmissionClientService implements ITransmissionClientService {
    private static final Logger LOGGER = LoggerFactory.getLogger(TransmissionClientService.class);

    /**
     * Sent as the HTTP code when a second NORTH record is added.
     */
    private static final Integer DUPLICATE_RECORD_ERR = 505;

    /**
     * Exclusive upper bound for random record ids, so ids fall in 0..999998.
     */
    private static final Integer BOUND = 999999;
    @Autowired
    private FTPConfigDao ftpConfigDao;

    /**
     * query the current FTP/SFTP config information and responses to customers
     *
     * @param context HTTP context from BSP
     * @return Json format of the config info of FTP/SFTP
     */
    @Override
    public String get(HttpContext context) {
        //query the current server config
        List<TransferServerInfoVO> ftpConfigVOList = ftpConfigDao.qryAllFTPConfig();

        // qryAllFTPConfig already turns an empty result into null, so this covers both cases. The
        // caller then receives null instead of "[]".
        if (CollectionUtils.isEmpty(ftpConfigVOList)) {
            LOGGER.warn("[CommonInfo] Query ftpConfigList from db is null.");
            return null;
        }

        //use new list using TransferServerInfoVOList to config list
        List<TransferServerInfo> ftpConfigList = new ArrayList<>(ftpConfigVOList.size());
        TransferServerInfo ftpConfig;
        for (TransferServerInfoVO ftpConfigVO : ftpConfigVOList) {
            ftpConfig = convertVO2Config(ftpConfigVO);
            ftpConfigList.add(ftpConfig);
        }

        // Each password in the JSON is the encrypted value read from the database.
        return JSONObject.toJSONString(ftpConfigList);
    }

    /**
     * Do some check before add the data to db
     *
     * @param transferServerInfo TransferServerInfo
     */
    @Override
    public void add(TransferServerInfo transferServerInfo, HttpContext context)
            throws ServiceException {
        LOGGER.warn("[CommonInfo] start to save ftp config.");

        // Unescaping runs before validation, so the length checks apply to the value that will
        // actually be encrypted and stored.
        unescapeHtmlPassWord(transferServerInfo);
        //need param check
        TransferServerInfoValidator.validate(transferServerInfo);
        saveByAcctType(transferServerInfo);
        LOGGER.warn("[CommonInfo] end to save ftp config");
    }

    private void unescapeHtmlPassWord(TransferServerInfo transferServerInfo) {
        if (StringUtils.isNotEmpty(transferServerInfo.getPassWord())) {
            transferServerInfo.setPassWord(EscapeUtil.unescapeHtmlStr(transferServerInfo.getPassWord()));
        }
    }

    @Override
    public void update(TransferServerInfo ftpConfig, HttpContext context)
            throws ServiceException {
        LOGGER.warn("[CommonInfo] start to update ftp config.");

        unescapeHtmlPassWord(ftpConfig);
        //need param check
        TransferServerInfoValidator.validate(ftpConfig);

        // Update does no account-type or duplicate check. The row is chosen by the id carried in
        // the request.
        TransferServerInfoVO ftpConfigVO = convertConfig2VO(ftpConfig);
        ftpConfigDao.updateFTPConfig(ftpConfigVO);

        LOGGER.warn("[CommonInfo] end to update ftp config.");
    }

    @Override
    public void delete(String id, HttpContext context)
            throws ServiceException {
        LOGGER.warn("[CommonInfo] start to delete ftp config.");
        // Only a non-empty string of digits passes, so "-1" and "12a" are rejected. A digit string
        // longer than a long can hold passes here but fails in Long.parseLong with
        // NumberFormatException.
        if (StringUtils.isEmpty(id) || !StringUtils.isNumeric(id)) {
            LOGGER.error("[ErrorInfo] delete ftp config failed, id is invalid.");
            throw new ServiceException("delete ftp config failed, id is invalid");
        }

        ftpConfigDao.delFTPConfig(Long.parseLong(id));

        LOGGER.warn("[CommonInfo] end to update ftp config.");
    }

    /**
     * Check the ftp Account type to do different things
     *
     * @param transferServerInfo ftp connection info
     * @throws ServiceException occurs when a record of this account type already exists
     */
    private void saveByAcctType(TransferServerInfo transferServerInfo) throws ServiceException {
        AccountTypeEnum acctType = AccountTypeEnum.getAccountTypeEnum(transferServerInfo.getAccountType());
        // An unknown code ends the add without saving and without an error to the caller.
        if (acctType == null) {
            LOGGER.error("[CommonInfo]acctType no support for now.");
            return;
        }
        switch (acctType) {
            case NORTH:
                saveOnlyOneData(transferServerInfo);
                break;
            case OTHER:
                LOGGER.warn("[CommonInfo]acctType type is {} .", acctType);
                break;
            default:
                LOGGER.error("[CommonInfo]acctType no support for now.");
                break;
        }
    }

    private void saveOnlyOneData(TransferServerInfo transferServerInfo) throws ServiceException {
        // Any existing row with the same account type blocks the insert. For NORTH (5), a second
        // add throws with HTTP code 505.
        List<TransferServerInfoVO> ftpConfigDB = ftpConfigDao.qryFTPConfigByType(transferServerInfo.getAccountType());
        if (!CollectionUtils.isEmpty(ftpConfigDB)) {
            LOGGER.error("[CommonInfo] not support to add more then one config...");
            ServiceException serviceException = new ServiceException("not support to add more then one config");
            serviceException.setHttpCode(DUPLICATE_RECORD_ERR);
            throw serviceException;
        }

        //convert config to VO and save data to db
        TransferServerInfoVO ftpConfigVO = convertConfig2VO(transferServerInfo);
        //generate an random num as an id
        ftpConfigVO.setId(new SecureRandom().nextInt(BOUND));
        // The id comes from SecureRandom and replaces whatever id the request carried.
        ftpConfigDao.addFTPConfig(ftpConfigVO);
    }

    /**
     * The sensitive info of config need to encrypt
     *
     * @param decodeCiper plaintext password
     * @return ciphertext password
     * @throws IllegalStateException if encryption fails
     */
    protected String encrypt(final String decodeCiper) {
        // Null and empty passwords are stored as "".
        if (StringUtils.isEmpty(decodeCiper)) {
            return "";
        }

        char[] plain = decodeCiper.toCharArray();
        try {
            CipherManager cipher = CipherManager.getInstance();
            char[] encodeCipher = cipher.encrypt(plain, KeyType.SHARE, "common_shared");

            return new String(encodeCipher);
        } catch (CipherException e) {
            LOGGER.error("decrypt cipherCode error.");
            throw new IllegalStateException("encrypt password failed.");
        } finally {
            // The plaintext char copy is zeroed whether encryption succeeds or throws.
            Arrays.fill(plain, '\0');
        }
    }

    /**
     * Testing the connection status
     *
     * @param ftpConfig the current ftp connection info
     */
    @Override
    public String testConnection(HttpContext context, TransferServerInfo ftpConfig)
            throws ServiceException {
        unescapeHtmlPassWord(ftpConfig);
        TransferServerInfoValidator.validate(ftpConfig);
        boolean isSuccess = testConnectionByType(ftpConfig);

        return isSuccess ? FTPConst.SUCCESS : FTPConst.FAILED;
    }

    private boolean testConnectionByType(TransferServerInfo ftpConfig) throws ServiceException {
        //connection result
        boolean isSuccess = false;

        // Validation has already limited the protocol to FTP or SFTP, so the default branch is
        // only reached if that check is bypassed.
        switch (ftpConfig.getTransferProtocol()) {
            case FTP:
                isSuccess = testFTP(ftpConfig);
                break;
            case SFTP:
                isSuccess = testSFTP(ftpConfig);
                break;
            default:
                LOGGER.error("[ErrorInfo] connection Type is invalid,not FTP or SFTP.");
                break;
        }

        // Only the result and the server address are logged, never the credentials.
        LOGGER.warn("[CommonInfo] connection result is {},ip is {}.", isSuccess ? FTPConst.SUCCESS : FTPConst.FAILED,
                ftpConfig.getTransferIPAddress());

        return isSuccess;
    }

    private boolean testSFTP(TransferServerInfo ftpConfig) throws ServiceException {
        SFTPProtocolClient sftpClient = new SFTPProtocolClient();
        ChannelSftp sftp = null;
        // Success is signalled only by reaching the return. A failed SFTP connect surfaces as a
        // ServiceException rather than false.
        try {
            //connect to the sftp server to test the connection
            sftp = sftpClient.connect(ftpConfig.getTransferIPAddress(), ftpConfig.getPort(), ftpConfig.getUserName(),
                    ftpConfig.getPassWord() == null ? new char[0] : ftpConfig.getPassWord().toCharArray());
        } catch (JSchException | ArrayIndexOutOfBoundsException e) {
            LOGGER.error("[ErrorInfo] some Exception occured when testSFTP.", e);
            throw new ServiceException("[ErrorInfo] some Exception occured when testSFTP.");
        } finally {
            sftpClient.close(sftp);
        }

        return true;
    }

    private boolean testFTP(TransferServerInfo ftpConfig) {
        boolean isSuccess = false;

        // The protocol is checked again here, so a non-FTP config yields false without opening
        // anything.
        if (TransferServerInfo.TransferProtocolEnum.FTP == ftpConfig.getTransferProtocol()) {
            //create ftp client for the configured server
            FTPProtocolClient ftpClient = new FTPProtocolClient(ftpConfig.getTransferIPAddress(), ftpConfig.getPort(),
                    ftpConfig.getUserName(),
                    ftpConfig.getPassWord() == null ? new char[0] : ftpConfig.getPassWord().toCharArray());
            //testing the connection
            try {
                if (ftpClient.open()) {
                    isSuccess = true;
                }
            } finally {
                // The client is closed whether or not open succeeded.
                ftpClient.close();
            }
        }

        return isSuccess;
    }

    /**
     * convert TransferServerInfo bean to TransferServerInfoVO bean
     *
     * @param ftpConfig TransferServerInfo
     * @return TransferServerInfoVO
     */
    private TransferServerInfoVO convertConfig2VO(TransferServerInfo ftpConfig) {
        TransferServerInfoVO ftpConfigVO = new TransferServerInfoVO();
        ftpConfigVO.setAccountType(ftpConfig.getAccountType());
        ftpConfigVO.setHomeDir(ftpConfig.getHomeDir());
        ftpConfigVO.setId(ftpConfig.getId());
        ftpConfigVO.setPort(ftpConfig.getPort());
        ftpConfigVO.setTransferIPAddress(ftpConfig.getTransferIPAddress());
        ftpConfigVO.setTransferProtocol(ftpConfig.getTransferProtocol());
        ftpConfigVO.setUserName(ftpConfig.getUserName());
        ftpConfigVO.setWorkDir(ftpConfig.getWorkDir());

        // The stored value is the ciphertext of the plaintext password.
        ftpConfigVO.setPassWord(encrypt(ftpConfig.getPassWord()));
        // The caller's object also has its password replaced with a separately encrypted value, so
        // after conversion it no longer holds plaintext.
        ftpConfig.setPassWord(encrypt(ftpConfig.getPassWord()));

        return ftpConfigVO;
    }

    /**
     * convert TransferServerInfoVO bean to TransferServerInfo bean
     *
     * @param ftpConfigVO TransferServerInfoVO
     * @return TransferServerInfo
     */
    private TransferServerInfo convertVO2Config(TransferServerInfoVO ftpConfigVO) {
        TransferServerInfo ftpConfig = new TransferServerInfo();
        ftpConfig.setAccountType(ftpConfigVO.getAccountType());
        ftpConfig.setHomeDir(ftpConfigVO.getHomeDir());
        ftpConfig.setId(ftpConfigVO.getId());
        // The password is copied as stored, in encrypted form, and is not decrypted.
        ftpConfig.setPassWord(ftpConfigVO.getPassWord());
        ftpConfig.setPort(ftpConfigVO.getPort());
        ftpConfig.setTransferIPAddress(ftpConfigVO.getTransferIPAddress());
        ftpConfig.setTransferProtocol(ftpConfigVO.getTransferProtocol());
        ftpConfig.setUserName(ftpConfigVO.getUserName());
        ftpConfig.setWorkDir(ftpConfigVO.getWorkDir());

        return ftpConfig;
    }
}
