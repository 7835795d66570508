/*
 * Mutable holder for one IP address entry: usage, address, interface, mask and alias, all kept as
 * strings. Each setter stores its argument unchanged, and no field is checked or required.
 */
package com.misara.srv.nbi.dispatcher.util.model;

public class IPAddress {

    private String usage;

    private String ip;

    private String iface;

    private String mask;

    private String alias;

    public void setUsage(String usage) {

        this.usage = usage;
    }

    public void setIp(String ip) {

        this.ip = ip;
    }

    public void setIface(String iface) {

        this.iface = iface;
    }

    public void setMask(String mask) {

        this.mask = mask;
    }

    public void setAlias(String alias) {

        this.alias = alias;
    }

    public String getUsage() {

        return usage;
    }

    public String getIp() {

        return ip;
    }

    public String getIface() {

        return iface;
    }

    public String getMask() {

        return mask;
    }

    public String getAlias() {

        return alias;
    }

    @Override
    public String toString() {

        // Builds the text through the getters, so null fields print as "null". NodeInfo's toString
        // uses this text for each entry in its address list.
        return "IPAddress(usage=" + this.getUsage() + ", ip=" + this.getIp()
            + ", iface=" + this.getIface() + ", mask=" + this.getMask()
            + ", alias=" + this.getAlias() + ")";
    }
}
