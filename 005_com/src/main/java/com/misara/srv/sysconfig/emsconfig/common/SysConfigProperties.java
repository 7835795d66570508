package com.misara.srv.sysconfig.emsconfig.common;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Reads all the configuration key values from a properties file
 *
 */
public class SysConfigProperties {
	private static final Logger LOGGER = OssLogFactory.getLog(SysConfigProperties.class);
	
	/**
	 * Relative path, so it resolves against the process working directory, not an application
	 * root.
	 */
	private String strPropertiesPath = "module/srv_sysconfig/com.misara.srv.sysconfig/config/modelsrv.properties";
	private String strNeTypeIDPath= "module/srv_sysconfig/com.misara.srv.sysconfig/config/NEDeviceTypeID.properties";
	private Properties oProperty;
	
	private static SysConfigProperties oInstance;
	
	/**
	 * Constructor
	 */
	private SysConfigProperties()
	{
		oProperty = new Properties();
		try (InputStream oPropInputStream = Files.newInputStream(Paths.get(strPropertiesPath));
		     InputStream oNeTypeIDInputStream = Files.newInputStream(Paths.get(strNeTypeIDPath)))
		{
			// The second file loads into the same Properties, so a key present in both files keeps
			// the NEDeviceTypeID.properties value.
			oProperty.load(oPropInputStream);	
			oProperty.load(oNeTypeIDInputStream);	
		}
		catch (IOException exception)
		{
			// On failure the object still exists with whatever keys loaded before the error,
			// possibly none, so getValue falls back to defaults.
			LOGGER.warn("Failed to load the properties!! File:modelsrv.properties,NEDeviceTypeID.properties");
		}
	}

	public static SysConfigProperties getInstance() {
		synchronized (SysConfigProperties.class) {
			// The holder class creates the instance once on first access; the lock only guards the
			// assignment to oInstance.
			oInstance = InnerClass.INSTANCE;
			return oInstance;
		}
	}

	private static class InnerClass {
		private static final SysConfigProperties INSTANCE = new SysConfigProperties();
	}
	/**
	 * Public API to retriever the value for a key
	 * @param strKey key value
	 * @param strDefaultValue default value to assigned
	 */
	public String getValue( final String strKey , final String strDefaultValue)
	{
		String strValue = strDefaultValue;
		if( null != oProperty )
		{
			// Properties.getProperty throws on a null key, so strKey must not be null.
			strValue = oProperty.getProperty(strKey, strDefaultValue);
		}
		return strValue;
	}
	
	/**
	 * Public API to retriever the value for a key; the key itself is the default value
	 * @param strKey key value
	 */
	public String getValue( final String strKey )
	{
		// A missing key returns the key text itself, which callers cannot tell apart from a value
		// equal to its key.
		return getValue( strKey, strKey );
	}
	
	/**
	 * Public API to retriever the value for a key
	 * @param strKey key value
	 * @param iDefaultValue default value to assigned
	 */
	public int getValueInt( final String strKey , final int iDefaultValue)
	{
		String strValue = getValue( strKey, String.valueOf(iDefaultValue) );
		int iValue = iDefaultValue;
		
		try
		{
			// A value like " 42 " parses to 42 after trim; "4x" or an out-of-int-range value logs
			// and returns iDefaultValue.
			iValue = Integer.parseInt(strValue.trim());
		}
		catch (NumberFormatException  exp )
		{
			LOGGER.info("NumberFormatException during parsing the confiog value Key = {}, Value = {}",strKey,strValue);
		}
		return iValue;
	}

	/**
	 * Get the Properties class object
	 */
	public Properties getProperty()
	{
		return oProperty;
	}
}
