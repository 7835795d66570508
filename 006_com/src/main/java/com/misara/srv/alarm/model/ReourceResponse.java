/*
 * One page of a resource query result: total count, page size, page count, current page number and
 * the ResourceData entries of this page; unknown JSON fields are ignored.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Notes   : the paged response of REST Resource query
 */
@JsonIgnoreProperties(ignoreUnknown = true) // 忽略不识别的值
public class ReourceResponse {

    private int totalNum;

    private int pageSize;

    private int totalPageNo;

    private int currentPage;

    // 请求资源对应的参数
    private List<ResourceData> objList;

    /**
     * Public no-argument constructor for JSON mapping; the int fields start at 0 and objList at
     * null.
     */
    public ReourceResponse() {

    }

    /**
     * The four paging counts are plain ints taken as delivered; nothing here checks that they
     * agree with each other or with the size of objList.
     */
    public int getTotalNum() {
        return totalNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalPageNo() {
        return totalPageNo;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Null when the response has no objList key, so callers must check it before iterating.
     */
    public List<ResourceData> getObjList() {
        return objList;
    }

    public void setTotalNum(final int totalNum) {
        this.totalNum = totalNum;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPageNo(final int totalPageNo) {
        this.totalPageNo = totalPageNo;
    }

    public void setCurrentPage(final int currentPage) {
        this.currentPage = currentPage;
    }

    public void setObjList(final List<ResourceData> objList) {
        this.objList = objList;
    }
}
