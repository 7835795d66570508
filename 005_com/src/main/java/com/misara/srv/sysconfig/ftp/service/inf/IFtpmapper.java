/*
 * Reads and writes FTP server rows through MyBatis. Each @Param name is the name the mapped SQL
 * uses to bind that argument, so renaming one means changing the statement too. Delete and lookup
 * address a row by server name together with account type.
 */
package com.misara.srv.sysconfig.ftp.service.inf;

import com.huawei.cloudsop.trafficcollectorservice.model.FTP;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface IFtpmapper {
    void insertintoDB(@Param("servername") String servername, @Param("ftpName") String ftpName,
        @Param("ftpServerAddress") String ftpServerAddress, @Param("ftpEncP") String ftpEncP,
        @Param("ftpPort") int ftpPort, @Param("sftpPort") int sftpPort,
        @Param("ftpHomeDir") String ftpHomeDir, @Param("ftpWorkDir") String ftpWorkDir,
        @Param("isOSUser") String isOSUser, @Param("ftpAccountType") int ftpAccountType, @Param("natIP") String natIP);


    /**
     * Takes servernameold besides servername, and takes no isOSUser, so the insert and update
     * argument lists differ and each mapped statement must match its own list.
     */
    void updateintoDB(@Param("servername") String servername, @Param("ftpName") String ftpName,
        @Param("ftpServerAddress") String ftpServerAddress, @Param("ftpEncP") String ftpEncP,
        @Param("ftpPort") int ftpPort, @Param("sftpPort") int sftpPort,
        @Param("ftpHomeDir") String ftpHomeDir, @Param("ftpWorkDir") String ftpWorkDir,
        @Param("ftpAccountType") int ftpAccountType, @Param("natIP") String natIP,
        @Param("servernameold") String servernameold);

    void deletefromDB(@Param("servername") String servername, @Param("ftpAccountType") int ftpAccountType);

    List<FTP> getFTPInfo(@Param("ftpAccountType") int ftpAccountType, @Param("servername") String servername);

    List<FTP> queryAllFtp();
}
