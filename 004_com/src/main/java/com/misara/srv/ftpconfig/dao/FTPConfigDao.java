package com.misara.srv.ftpconfig.dao;

import com.huawei.cloudsop.analyzerleasedlineservice.dao.AbstractDao;
import com.misara.srv.ftpconfig.dao.mapper.FTPConfigMapper;
import com.misara.srv.ftpconfig.vo.TransferServerInfoVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * Thin wrapper over FTPConfigMapper; every call fetches the mapper afresh through getMapper.
 */
@Component
public class FTPConfigDao extends AbstractDao {
    /**
     * Get ftp info by ftp id and account type
     * <li>Have id: Query by ftp id
     * <li>Have account type: Query by ftp account type
     * <li>No id and account Type:Query all ftp
     *
     * @param id          ftp id
     * @param accountType ftp account type
     * @return List<TransferServerInfoVO> List of TransferServerInfoVO Objects
     */
    public List<TransferServerInfoVO> getFTPConfig(Long id, Integer accountType) {
        // Either argument may be null; passing both as null returns every record.
        FTPConfigMapper ftpConfigMapper = getMapper(FTPConfigMapper.class);

        return ftpConfigMapper.getFTPConfig(id, accountType);
    }

    /**
     * Inserting data into ftpConfig table:TransferServerInfoVO
     *
     * @param ftpConfigVO ftp config information
     */
    public void addFTPConfig(TransferServerInfoVO ftpConfigVO) {
        FTPConfigMapper ftpConfigMapper = getMapper(FTPConfigMapper.class);

        ftpConfigMapper.addFTPConfig(ftpConfigVO);
    }

    /**
     * Batch update ftp config information
     *
     * @param ftpConfigVOList list of ftp config info
     */
    public void updateFTPConfig(List<TransferServerInfoVO> ftpConfigVOList) {
        FTPConfigMapper ftpConfigMapper = getMapper(FTPConfigMapper.class);

        ftpConfigMapper.updateFTPConfig(ftpConfigVOList);
    }

    /**
     * Update ftp config information
     *
     * @param ftpConfigVO ftp config information
     */
    public void updateFTPConfig(TransferServerInfoVO ftpConfigVO) {
        // Wraps one record in a single-element list so that single and batch updates share one
        // mapper statement.
        List<TransferServerInfoVO> ftpConfigList = new ArrayList<>(1);
        ftpConfigList.add(ftpConfigVO);
        updateFTPConfig(ftpConfigList);
    }

    /**
     * Delete ftp info by ftp id
     *
     * @param id ftp id
     */
    public void delFTPConfig(Long id) {
        FTPConfigMapper ftpConfigMapper = getMapper(FTPConfigMapper.class);
        ftpConfigMapper.delFTPConfig(id);
    }

    /**
     * Query all ftp config information
     *
     * @return Return all ftp information
     */
    public List<TransferServerInfoVO> qryAllFTPConfig() {
        // Turns an empty result into null, so callers must check for null rather than only for
        // emptiness.
        List<TransferServerInfoVO> ftpConfigVOList = getFTPConfig(null, null);
        return CollectionUtils.isEmpty(ftpConfigVOList) ? null : ftpConfigVOList;
    }

    /**
     * Query ftp info by ftp account type
     *
     * @param accountType ftp account type
     */
    public List<TransferServerInfoVO> qryFTPConfigByType(Integer accountType) {
        // Returns null, not an empty list, when no record has this account type.
        List<TransferServerInfoVO> ftpConfigVOList = getFTPConfig(null, accountType);
        return CollectionUtils.isEmpty(ftpConfigVOList) ? null : ftpConfigVOList;
    }

    /**
     * Query ftp info by ID
     *
     * @param id ftp id
     */
    public TransferServerInfoVO qryFTPConfigByID(Long id) {
        List<TransferServerInfoVO> ftpConfigVOList = getFTPConfig(id, null);
        // Only the first row is returned; any further rows with the same id are ignored.
        return CollectionUtils.isEmpty(ftpConfigVOList) ? null : ftpConfigVOList.get(0);
    }
}
