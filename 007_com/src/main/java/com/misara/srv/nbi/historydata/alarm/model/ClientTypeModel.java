/*
 * Maps a client type string to one of three constants, falling back to UN_LOGIN.
 */
package com.misara.srv.nbi.historydata.alarm.model;

/**
 * 客户端类型，未匹配的取值视为未登录
 */
public enum ClientTypeModel
{
    MSG("msg"),
    FTP("ftp"),
    UN_LOGIN("unLogin");

    private String value;

    public String getValue()
    {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive on the value string: "ftp" gives FTP, while "FTP", null
     * or any other text gives UN_LOGIN.
     */
    public static ClientTypeModel getCientTypeValue(String clientTypeValue)
    {
        for (ClientTypeModel clientType : values())
        {
            if (clientType.value.equals(clientTypeValue))
            {
                return clientType;
            }
        }
        return UN_LOGIN;
    }

    private ClientTypeModel(String value)
    {
        this.value = value;
    }
}
