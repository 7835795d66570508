/*
 * Payload of a pipeline status reply that holds two lists. @JsonProperty on both the fields and
 * the setters binds them to the upper-case JSON keys SPARK and OLAPLOADER. A missing key leaves
 * its list null, and any other key is ignored.
 */
package com.misara.srv.historydataquery.hdfs.pipeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Data {


    @JsonProperty("SPARK")
    private List<SPARK> spark;

    @JsonProperty("OLAPLOADER")
    private List<OLAPLOADER> olaploader;

    public List<SPARK> getSpark() {
        return spark;
    }

    public List<OLAPLOADER> getOlaploader() {
        return olaploader;
    }

    @JsonProperty("SPARK")
    public void setSpark(List<SPARK> spark) {
        this.spark = spark;
    }

    @JsonProperty("OLAPLOADER")
    public void setOlaploader(List<OLAPLOADER> olaploader) {
        this.olaploader = olaploader;
    }
}
