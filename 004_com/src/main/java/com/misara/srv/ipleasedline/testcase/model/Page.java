/*
 * Holds the paging parameters, sort order and query conditions for a list query, along with the
 * values derived from them. Setting the page size or the record total recomputes pageNum as the
 * ceiling of total over size. The two-argument constructor and computeOffset turn the one-based
 * page index into a zero-based row offset. revisePage caps the page index at pageNum, so it
 * depends on the total having been set first.
 */
package com.misara.srv.ipleasedline.testcase.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;

import lombok.Data;

/**
 * 分页参数及分页计算结果
 */

@Data
public class Page {
    // 第一页序号
    public static final int FIRST_PAGE_INDEX = 1;

    public static final String PAGE_STRING = "page";

    // 每页默认记录数量
    public static final int TEN = 10;

    // 零记录数量
    public static final int ZERO_COUNT = 0;

    @Min(value = FIRST_PAGE_INDEX, message = "curPageIndex invalid.")
    private int curPageIndex = FIRST_PAGE_INDEX;

    @Max(value = 1000, message = "recNumPerPage invalid.")
    private int recNumPerPage = TEN;

    private long recordSum;

    private int offset;

    private int pageNum;

    // 第一排序指标字段
    private String sort = "id";

    private String order = "desc";

    // 第二排序指标字段
    private String sort2;

    private String order2 = "desc";

    // 查询条件
    private Map<String, String> qryParaMap = new HashMap<String, String>();

    private List<?> curPageViewList = new ArrayList<>();

    // 默认构造函数
    public Page() {
    }

    /**
     * 自定义构造函数
     * 
     * @param curPageIndex 调用者传递
     * @param recNumPerPage 调用者传递
     */
    public Page(int curPageIndex, int recNumPerPage) {
        this.curPageIndex = curPageIndex;
        this.recNumPerPage = recNumPerPage;
        // For example, page 3 with 10 per page gives offset 20.
        this.offset = (curPageIndex - 1) * recNumPerPage;
    }

    /**
     * 下列字段的值由算法自动设置，不是由调用者传递
     */
    ////////////////////////////////////////////////////////////////////////////////////////
    public void computeOffset() {
        // A page index of 0 is treated as page 1, giving offset 0.
        curPageIndex = curPageIndex == 0 ? 1 : curPageIndex;
        this.offset = (curPageIndex - 1) * recNumPerPage;
    }

    public Collection<String> getResIdList() {
        return null;
    }

    /**
     * Overrides the generated setter so pageNum follows the new size; for example, 25 records at
     * 10 per page gives 3 pages.
     */
    public void setRecNumPerPage(int recNumPerPage) {
        this.recNumPerPage = recNumPerPage;
        // 根据记录总数，更新总页数
        this.pageNum = (int) (Math.ceil((double) this.recordSum / recNumPerPage));
    }

    public void setRecordSum(long recordSum) {
        this.recordSum = recordSum;
        // 根据记录总数，更新总页数
        this.pageNum = (int) Math.ceil((double) this.recordSum / recNumPerPage);
    }

    public void revisePage() {
        // With a total of 0, pageNum is 0, so the index drops to 0 and the offset is left
        // unchanged.
        if (this.curPageIndex > pageNum) {
            this.curPageIndex = pageNum;
            if (curPageIndex > 0) {
                this.offset = (this.curPageIndex - 1) * recNumPerPage;
            }
        }
    }

    public void createJsonPage() {
        // Writes the field directly rather than through the setter, so pageNum is not recomputed.
        this.recNumPerPage = THREE;
    }

    private static final int THREE = 3;
}
