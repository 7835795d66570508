/*
 * Holds SSH login settings bound from the JSON keys user, port and password, with the password
 * kept as a char array rather than a String.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class SSHCommParam {

    @JsonProperty("user")
    private String user;

    @JsonProperty("port")
    private String port;

    /**
     * The JSON key password binds to this field, which the accessors call cipher.
     */
    @JsonProperty("password")
    private char[] cipher;

    /**
     * Returns a copy, so a caller that wipes the result leaves the stored value intact; with
     * nothing stored it returns an empty array, never null.
     */
    public char[] getCipher() {
       if (cipher != null) {
          return cipher.clone();
       }
    return new char[0];
    }

    /**
     * Keeps a copy, then overwrites the caller's array with spaces, so the argument is blank after
     * the call; null is stored as an empty array.
     */
    public void setCipher(char[] cipher) {
       if (cipher == null) {
           this.cipher = new char[0];
       } else {
           this.cipher = Arrays.copyOf(cipher, cipher.length); // cloned
           Arrays.fill(cipher, ' ');
       }
    }

    @JsonProperty("user")
    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    @JsonProperty("port")
    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port;
    }
}
