package com.misara.cbb.dataquery.autoexport;

import lombok.Data;

/*
 * Stand-in for the outside class of the same name: only the members the project calls.
 */

@Data
public class SendReportInfo {
    private String localpath;
    private String sftpcatlg;
    private String sftpip;
    private String sftpport;
    private String sftppwd;
    private String sftpuser;
}
