package com.misara.srv.ftpconfig.dao.mapper;

import com.misara.srv.ftpconfig.vo.TransferServerInfoVO;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Repository;

/**
 * Mapper interface; the SQL behind each method lives outside this interface, bound by method name.
 */
@Repository
public interface FTPConfigMapper {
    /**
     * Get ftp information by ftp id or ftp type
     * <li>Have id: Query by ftp id
     * <li>Have account type: Query by ftp account type
     * <li>No id and account Type:Query all ftp
     *
     * @param id          ftp id
     * @param accountType ftp account type*/

    List<TransferServerInfoVO> getFTPConfig(@Param("id") Long id, @Param("accountType") Integer accountType);

    /**
     * add Inserting record in table
     *
     * @param ftpConfigVO TransferServerInfoVO
     */
    void addFTPConfig(TransferServerInfoVO ftpConfigVO);

    /**
     * Update ftp config information
     *
     * @param ftpConfigVOList ftp config information
     */
    void updateFTPConfig(List<TransferServerInfoVO> ftpConfigVOList);

    /**
     * Delete ftp information by ftp id
     *
     * @param id ftp id
     */
    void delFTPConfig(Long id);
}
