/*
 * Holds one row of history query output as a JSON model: a time string, a list of attribute
 * strings and a list of Data indicator values. Jackson binds the private fields and the annotated
 * getters under the same keys, and it skips unknown JSON keys instead of failing.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class DataRow {

    @Size(min = 1,max = 256)
    @Valid
    @JsonProperty("time")
    private String time = null;

    @Valid
    @JsonProperty("attribtue")
    private List<String> attribtue = new ArrayList<String>();

    @Valid
    @JsonProperty("indicators")
    private List<Data> indicators = new ArrayList<Data>();

    @JsonProperty("time")
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @JsonProperty("attribtue")
    public List<String> getAttribtue(){
        return attribtue;
    }

    public void setAttribtue(List<String> attribtue){
        this.attribtue = attribtue;
    }

    @JsonProperty("indicators")
    public List<Data> getIndicators(){
        return indicators;
    }

    public void setIndicators(List<Data> indicators){
        this.indicators = indicators;
    }
}
