/*
 * Holds the text-file output settings that Jackson binds from JSON: export format, file generation
 * mode, a record cap per file, text encoding, the time-zone type for exported data and whether CSV
 * output is zipped. Jackson fills the fields through the annotated setters, and the getters read
 * them back. Nothing here validates or interprets the values.
 */
package com.huawei.misara.nbi.text.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TextConfig {

    /**
     * 文件导出工具
     */
    @JsonProperty("format")
    private int exportMode = 3;

    /**
     * 文件生成方式
     */
    @JsonProperty("fileGenMode")
    private int fileGenMode;

    /**
     * 单个文件中的最多数据条数
     */
    @JsonProperty("maxRecordPerFile")
    private int maxRecordPerFile;

    /**
     * 文件编码类型
     */
    @JsonProperty("textCodeFormat")
    private String textCodeFormat;

    /**
     * 导出数据时的时区类型
     */
    @JsonProperty("exportDataTimeZoneType")
    private int exportDataTimeZoneType;

    /**
     * 是否支持导出csv压缩包格式
     */
    @JsonProperty("isCsvZip")
    private boolean isCsvZip = false;

    /**
     * Returns 3 when the JSON has no "format" key, because the field starts at 3. The other int
     * fields start at 0 and textCodeFormat at null.
     */
    public int getExportMode()
    {
        return exportMode;
    }

    public int getFileGenMode()
    {
        return fileGenMode;
    }

    /**
     * Is 0 when the key is absent; no lower or upper bound is enforced here.
     */
    public int getMaxRecordPerFile()
    {
        return maxRecordPerFile;
    }

    public String getTextCodeFormat()
    {
        return textCodeFormat;
    }

    public int getExportDataTimeZoneType()
    {
        return exportDataTimeZoneType;
    }

    public boolean isCsvZip() {
        return isCsvZip;
    }

    /**
     * The JSON key is "format", not the Java name exportMode, so this annotation is what binds the
     * setter.
     */
    @JsonProperty("format")
    public void setExportMode(int exportMode)
    {
      this.exportMode = exportMode;
    }

    @JsonProperty("fileGenMode")
    public void setFileGenMode(int fileGenMode)
    {
      this.fileGenMode = fileGenMode;
    }

    @JsonProperty("maxRecordPerFile")
    public void setMaxRecordPerFile(int maxRecordPerFile)
    {
      this.maxRecordPerFile = maxRecordPerFile;
    }

    @JsonProperty("textCodeFormat")
    public void setTextCodeFormat(String textCodeFormat)
    {
      this.textCodeFormat = textCodeFormat;
    }

    @JsonProperty("exportDataTimeZoneType")
    public void setExportDataTimeZoneType(int exportDataTimeZoneType)
    {
      this.exportDataTimeZoneType = exportDataTimeZoneType;
    }

    /**
     * Without the explicit name, Jackson would take the key "csvZip" from this setter's name. The
     * annotation binds it to "isCsvZip", and a missing key leaves the flag false.
     */
    @JsonProperty("isCsvZip")
    public void setCsvZip(boolean csvZip) {
        isCsvZip = csvZip;
    }
}
