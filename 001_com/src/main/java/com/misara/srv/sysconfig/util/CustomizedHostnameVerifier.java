package com.misara.srv.sysconfig.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * <job自定义主机验证>
 * <客户自定义域名认证主机名，不再与证书中的主机名进行比对>
 * 
 * @see [相关类/方法]
 */
public class CustomizedHostnameVerifier implements HostnameVerifier
{
    /**
     * The request is accepted when the requested hostname matches the session's peer host,
     * ignoring case; the certificate's names are not compared.
     */
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // 直接判断当前请求的主机名是否与session建立时的主机名相同
        return hostname.equalsIgnoreCase(session.getPeerHost());
    }
}
