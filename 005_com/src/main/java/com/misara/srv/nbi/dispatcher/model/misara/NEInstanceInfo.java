/*
 * Lombok data holder pairing a server FDN with an instance-existence flag.
 */
package com.misara.srv.nbi.dispatcher.model.misara;

import lombok.Data;

@Data
public class NEInstanceInfo {
    private String neFDN;//服务器FDN
    private int iInstanceExist;//0 不存在 1 存在
}
