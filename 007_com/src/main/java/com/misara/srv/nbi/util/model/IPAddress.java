/*
 * A mutable bean for one network address entry of a node: usage, IP, interface, mask and alias.
 * All fields are plain strings that no setter validates.
 */
package com.misara.srv.nbi.util.model;

public class IPAddress {
    private String usage;
    private String ip;
    private String iface;
    private String mask;
    private String alias;

    public void setUsage(String usage){
        this.usage=usage;
    }

    public void setIp(String ip){
        this.ip=ip;
    }

    public void setIface(String iface){
        this.iface=iface;
    }

    public void setMask(String mask){
        this.mask=mask;
    }

    public void setAlias(String alias){
        this.alias=alias;
    }

    public String getUsage(){
        return usage;
    }
    public String getIp(){
        return ip;
    }
    public String getIface(){
        return iface;
    }
    public String getMask(){
        return mask;
    }
    public String getAlias(){
        return alias;
    }

    @Override
    public String toString() {
        // Prints every field through its getter, and unset fields appear as "null". NodeInfo's
        // toString uses this text for each address in its list.
        return "IPAddress(usage=" + this.getUsage() + ", ip=" + this.getIp() + ", iface=" + this.getIface() + ", mask=" + this.getMask() + ", alias=" + this.getAlias() + ")";
    }
}
