package com.misara.srv.sysconfig.emsconfig.model;

import java.util.List;

/**
 * One page of resource mappings, together with the counts and position of that page.
 */
public class ResourceMappingResp
{
    private int rowCount;
    private int totalRowCount;
    private int endRow;
    /**
     * Returned with the page, presumably so the next request can continue from where this one
     * ended.
     */
    private String endItr;
    /**
     * No default is set, so this stays null until setData is called.
     */
    private List<ResourceMap> data;

    /**
     * @param rowCount the rowCount to set
     */
    public void setRowCount(int rowCount)
    {
        this.rowCount = rowCount;
    }
    /**
     * @param totalRowCount the totalRowCount to set
     */
    public void setTotalRowCount(int totalRowCount)
    {
        this.totalRowCount = totalRowCount;
    }
    /**
     * @param endRow the endRow to set
     */
    public void setEndRow(int endRow)
    {
        this.endRow = endRow;
    }
    /**
     * @param endItr the endItr to set
     */
    public void setEndItr(String endItr)
    {
        this.endItr = endItr;
    }
    /**
     * @param data the data to set
     */
    public void setData(List<ResourceMap> data)
    {
        this.data = data;
    }
    /**
     * @return the rowCount
     */
    public int getRowCount()
    {
        return rowCount;
    }
    /**
     * @return the totalRowCount
     */
    public int getTotalRowCount()
    {
        return totalRowCount;
    }
    /**
     * @return the endRow
     */
    public int getEndRow()
    {
        return endRow;
    }
    /**
     * @return the endItr
     */
    public String getEndItr()
    {
        return endItr;
    }
    /**
     * @return the data
     */
    public List<ResourceMap> getData()
    {
        return data;
    }



}
