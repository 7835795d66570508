/*
 * Checks during TLS setup that the requested host name matches the server certificate, handing the
 * comparison to Apache HttpClient's default verifier.
 */
package com.misara.srv.sysconfig.util;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.hc.client5.http.ssl.DefaultHostnameVerifier;

/**
 * <job自定义主机验证>
 * <将请求的主机名与服务端证书中的主机名进行比对>
 * 
 * @see [相关类/方法]
 */
public class CustomizedHostnameVerifier implements HostnameVerifier
{
    /**
     * Each call builds a fresh default verifier and returns its verdict unchanged.
     */
    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // 判断当前请求的主机名是否与session中服务端证书的主机名相符
        return new DefaultHostnameVerifier().verify(hostname, session);
    }
}
