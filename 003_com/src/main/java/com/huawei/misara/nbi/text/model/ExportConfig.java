package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.huawei.bsp.deploy.util.DefaultEnvUtil;

/**
 * export configuration
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExportConfig {
    /**
     * Unknown JSON keys are ignored, so misspelled keys silently leave defaults: false, null,
     * null.
     */
    @JsonProperty("enableFTP")
    private boolean enableFTP;

    @JsonProperty("directory")
    private String fileGenPath;

    /**
     * Fixed under the application root and not read from JSON, since it has no setter or property
     * annotation.
     */
    private final String temporaryFolder = DefaultEnvUtil.getAppRoot() + "/nbi/text/temporaryFile/";

    @JsonProperty("ftp")
    private FtpConfig ftpConfig;

    /**
     * Getter method for property <tt>enableFTP</tt>
     *
     * @return property value of enableFTP
     */
    public boolean isEnableFTP() {
        return enableFTP;
    }

    /**
     * Getter method for property <tt>fileGenPath</tt>
     *
     * @return property value of fileGenPath
     */
    public String getFileGenPath() {
        return fileGenPath;
    }

    /**
     * Getter method for temporary folder
     *
     * @return temporary folder
     */
    public String getTemporaryFolder() {
        return temporaryFolder;
    }

    /**
     * Getter method for property <tt>ftpConfig</tt>
     *
     * @return property value of ftpConfig
     */
    public FtpConfig getFtpConfig() {
        return ftpConfig;
    }

    /**
     * Setter method for property <tt>enableFTP</tt>.
     *
     * @param enableFTP the value to set
     */
    @JsonProperty("enableFTP")
    public void setEnableFTP(boolean enableFTP) {
        this.enableFTP = enableFTP;
    }

    /**
     * Setter method for property <tt>fileGenPath</tt>.
     *
     * @param fileGenPath the value to set
     */
    @JsonProperty("directory")
    public void setFileGenPath(String fileGenPath) {
        this.fileGenPath = fileGenPath;
    }


    /**
     * Setter method for property <tt>ftpConfig</tt>.
     *
     * @param ftpConfig the value to set
     */
    @JsonProperty("ftp")
    public void setFtpConfig(FtpConfig ftpConfig) {
        this.ftpConfig = ftpConfig;
    }
}
