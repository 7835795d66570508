/*
 * Carries the previous and new FTP settings of one change; CollectorFTPSender serializes the whole
 * object as its request body.
 */
package com.misara.srv.sysconfig.ftp.model;

import com.huawei.cloudsop.trafficcollectorservice.model.FTP;

/**
 * ftp请求实体FTPRequest
 *
 */
public class FTPRequest {
    FTP oldDetails;
    FTP newDetails;

    public FTP getOldDetails() {
        return oldDetails;
    }

    public FTP getNewDetails() {
        return newDetails;
    }

    public void setOldDetails(FTP oldDetails) {
        this.oldDetails = oldDetails;
    }

    public void setNewDetails(FTP newDetails) {
        this.newDetails = newDetails;
    }
}
