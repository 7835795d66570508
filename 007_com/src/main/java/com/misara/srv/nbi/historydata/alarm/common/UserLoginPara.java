package com.misara.srv.nbi.historydata.alarm.common;

/**
 * The credential check sent to the platform for a northbound alarm client: grant type, user name,
 * password and the client's terminal (address list).
 */
public class UserLoginPara {
    private String grantType;

    private String userName;

    /**
     * The password part of the check. This class keeps it and returns it exactly as set, and
     * nothing here masks or encodes it.
     */
    private String value;

    /**
     * One string for the whole address list. This class neither splits it nor checks it.
     */
    private String terminal;

    public String getGrantType() {
        return grantType;
    }

    public void setGrantType(String grantType) {
        this.grantType = grantType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
