/*
 * Mutable bean describing one IP address: its value, interface, mask, alias and a list of usage
 * strings. Every field starts null and is read and written only through plain getters and setters.
 */
package com.misara.srv.nbi.stream.nbi.model;

import java.util.List;

public class IPAddresses {
	private List<String> usage;
	private String ip;
	private String iface;
	private String mask;
	private String alias;

	public List<String> getUsage() {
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

	public void setUsage(List<String> usage) {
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
}
