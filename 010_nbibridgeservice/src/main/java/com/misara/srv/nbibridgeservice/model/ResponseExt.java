/*
 * Wraps a paged result as a JSON model: a total, an endItr string, and a list of ResultExt
 * entries. Callers build the list with the add methods and read it back as a read-only view.
 */
package com.misara.srv.nbibridgeservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ResponseExt {

    @Valid
    @JsonProperty("total")
    private long total = 0;

    @JsonProperty("total")
    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Valid
    @JsonProperty("endItr")
    private String endItr = null;

    /**
     * Get endItr
     *
     * @return endItr
     **/
    @JsonProperty("endItr")
    public String getEndItr() {
        return endItr;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    @JsonProperty("resultSet")
    private List < ResultExt > resultSet = null;

    /**
     * 
     * 构造函数
     *
     */
    public ResponseExt ()
    {
    	// The constructor starts resultSet empty, so the add methods work on a fresh object. After
    	// setResultSet(null), they throw NullPointerException.
    	this.resultSet = new ArrayList < ResultExt > ();
    }

    /**
     * Set resultSet
     * @param resultSet resultSet
     */
    public void setResultSet(List < ResultExt > resultSet) {
    	// The caller's list is stored without copying, so later adds through this object change
    	// that list too. A list that rejects additions makes the add methods fail.
    	this.resultSet = resultSet;
    }

    /**
     * @return resultSet
     */
    public List < ResultExt > getResultSet() {
        
        // Returns null when resultSet was set to null. Otherwise it returns an unmodifiable view
        // that still reflects later adds.
        if (null == this.resultSet) {

            return null;
        }
        else {

            return Collections.unmodifiableList(this.resultSet);
        }
    }

    /**
     * Add a result.
     * 
     * @param result
     *            the result to add.
     */
    public void addResult(ResultExt result) {

        this.resultSet.add(result);
    }

    /**
     * Add a list of results.
     * 
     * @param lstResultSet
     *            the result list to add.
     */
    public void addMultipleResult(List<ResultExt> lstResultSet) {

        this.resultSet.addAll(lstResultSet);
    }

    @Override
    public String toString() {

        // The endItr part is left out when endItr is null, e.g. ResponseExt [total=5,
        // resultSet=[]].
        return "ResponseExt [total=" + total + ", "
            + (endItr != null ? "endItr="
                + endItr + ", " : "")
            + (resultSet != null ? "resultSet=" + resultSet : "") + "]";
    }
    
    /**
     * 用于获取当前response包含rows的总数
     * @return rows的总数
     */
    public int receivedRowSize() {

        int iSize = 0;

        // Sums the rows of each entry and skips entries whose rows are null. For example, entries
        // with 3 rows, null rows and 2 rows give 5. A null or empty resultSet gives 0.
        if (null != this.resultSet) {

            for (ResultExt resultExt : this.resultSet) {

                if (null != resultExt.getRows()) {
                    iSize += resultExt.getRows().size();
                }
            }
        }

        return iSize;
    }

}
