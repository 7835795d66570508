/*
 * Holds Telnet login settings read from the JSON keys user, port and password, with the password
 * stored in a char array instead of a String.
 */
package com.misara.srv.sysconfig.emsconfig.instancemgr.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

public class TelnetCommParam {
    @JsonProperty("user")
    private String user;

    @JsonProperty("port")
    private String port;

    /**
     * The field is named cipher, yet the JSON key password is what fills it.
     */
    @JsonProperty("password")
    private char[] cipher;

    /**
     * Hands back a fresh copy each time, so clearing the result leaves this object unchanged; if
     * nothing was stored, an empty array comes back instead of null.
     */
    public char[] getCipher() {
        if (cipher != null) {
           return cipher.clone();
        }
     return new char[0];
     }

     /**
      * Copies the input, then fills the caller's array with spaces, so that array is blank once
      * this returns; a null argument is stored as an empty array.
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
