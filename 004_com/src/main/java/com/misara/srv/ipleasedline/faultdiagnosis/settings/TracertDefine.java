/*
 * Holds string constants for tracert handling: a newline used as the split separator and five path
 * type labels, from VLAN to dynamic PW.
 */
package com.misara.srv.ipleasedline.faultdiagnosis.settings;

public interface TracertDefine {
	
	String SPLIT_SYMBOL = "\n";
	
	String PATH_TYPE_VLAN = "VLAN";
	
	String PATH_TYPE_MPBGP_LSP = "MPBGP-LSP";
	
	String PATH_TYPE_STATIC_LSP = "Static-LSP";
	
	String PATH_TYPE_STATIC_PW = "StaticPW";
	
	String PATH_TYPE_DYNAMIC_PW = "DynamicPW";
}
