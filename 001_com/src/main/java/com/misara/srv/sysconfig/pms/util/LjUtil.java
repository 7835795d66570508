/*
 * Copies relation records from query-result LjAdapter objects into PmsLjInfo objects, field by
 * field. One method fills a single caller-supplied object from the first result, and the other
 * appends one new object per result to a caller-supplied list.
 */
package com.misara.srv.sysconfig.pms.util;

import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.misara.srv.sysconfig.pms.model.LjAdapter;

import java.util.List;

/**
 * 关联关系工具类
 *
 */
public class LjUtil {
    /**
     * 将结果设置到对象中
     *
     * @param ljadapter
     *            查询结果，一条数据
     * @param pmsljinfo
     *            转换后对象
     */
    public void transformLjObjByIndicator(List<LjAdapter> ljadapter, PmsLjInfo pmsljinfo) {
        // Only the first element is read, so the list must be non-empty; an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        LjAdapter lj = ljadapter.get(0);
        pmsljinfo.setLjIndId(lj.getLjIndId());
        pmsljinfo.setLjIndName(lj.getLjIndName());
        pmsljinfo.setLjResId(lj.getLjResId());
        pmsljinfo.setLjResName(lj.getLjResName());
        pmsljinfo.setPmsIndId(lj.getPmsIndId());
        pmsljinfo.setPmsIndName(lj.getPmsIndName());
        // The adapter's resource id and name go into the resource-type fields of PmsLjInfo.
        pmsljinfo.setPmsResTypeId(lj.getPmsResId());
        pmsljinfo.setPmsResTypeName(lj.getPmsResName());
    }

    /**
     * 将结果设置到列表中
     *
     * @param ljadapter
     *            查询数据结果
     * @param list
     *            转换过后的结果
     */
    public void transformLjObjByResType(List<LjAdapter> ljadapter, List<PmsLjInfo> list) {
        // Results are appended without clearing the list, so anything the caller already put there
        // is kept. An empty input adds nothing.
        for (LjAdapter lj : ljadapter) {
            PmsLjInfo pmsljinfo = new PmsLjInfo();
            pmsljinfo.setLjIndId(lj.getLjIndId());
            pmsljinfo.setLjIndName(lj.getLjIndName());
            pmsljinfo.setLjResId(lj.getLjResId());
            pmsljinfo.setLjResName(lj.getLjResName());
            pmsljinfo.setPmsIndId(lj.getPmsIndId());
            pmsljinfo.setPmsIndName(lj.getPmsIndName());
            pmsljinfo.setPmsResTypeId(lj.getPmsResId());
            pmsljinfo.setPmsResTypeName(lj.getPmsResName());
            list.add(pmsljinfo);
        }
    }
}
