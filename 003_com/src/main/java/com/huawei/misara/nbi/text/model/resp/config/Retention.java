/*
 * Holds the cleanup settings for history files, bound from JSON: how many days files are kept, how
 * many days lie between cleanup runs, and the time of day a run starts, as text. Unknown keys are
 * ignored. Omitted integers read as 0 and an omitted start time as null.
 */
package com.huawei.misara.nbi.text.model.resp.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Retention
{

    /**
     * 历史文件数据保留时间，单位：天
     */
    @JsonProperty("histFileDelDayLimit")
    private int histFileDelDayLimit;

    /**
     * 清理文件任务运行周期，单位: 天
     */
    @JsonProperty("deletePfmTaskPeriod")
    private int deletePfmTaskPeriod;

    /**
     * 清理文件任务执行时间点 ，如00:00
     */
    @JsonProperty("deletePfmTaskStartTime")
    private String deletePfmTaskStartTime;


    public int getHistFileDelDayLimit()
    {
        return histFileDelDayLimit;
    }

    public int getDeletePfmTaskPeriod()
    {
        return deletePfmTaskPeriod;
    }

    /**
     * Returned as received; the time string is not parsed or checked here.
     */
    public String getDeletePfmTaskStartTime()
    {
        return deletePfmTaskStartTime;
    }

    @JsonProperty("histFileDelDayLimit")
    public void setHistFileDelDayLimit(int histFileDelDayLimit)
    {
      this.histFileDelDayLimit = histFileDelDayLimit;
    }

    @JsonProperty("deletePfmTaskPeriod")
    public void setDeletePfmTaskPeriod(int deletePfmTaskPeriod)
    {
      this.deletePfmTaskPeriod = deletePfmTaskPeriod;
    }

    @JsonProperty("deletePfmTaskStartTime")
    public void setDeletePfmTaskStartTime(String deletePfmTaskStartTime)
    {
      this.deletePfmTaskStartTime = deletePfmTaskStartTime;
    }

}
