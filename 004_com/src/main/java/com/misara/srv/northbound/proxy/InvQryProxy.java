/*
 * Runs inventory lookups in batches of 1000 ids and merges the added-data maps from all batch
 * responses into one result. pageQqryInvByIds makes one InvQryUtil call per batch.
 * pageQryCPEListByIds also pages each batch's connection query by offset until a short page comes
 * back. Because putAll is used, a key seen again overwrites the earlier entry.
 */
package com.misara.srv.northbound.proxy;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.mbbcbb.qryinv.v2.model.InvQueryData;
import com.misara.srv.ipleasedline.faultdiagnosis.utils.InvQryUtil;

import java.util.HashMap;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 调用inv相关服务的代理类
 *
 */
public final class InvQryProxy {

    private static final Integer PAGESIZE = 1000;

    private InvQryProxy() {

    }

    /**
     * 根据id列表分批查询inv表信息
     *
     * @param resType 查询的资源类型
     * @param fields  查询的属性字段
     * @param resInsIds id集合
     * @throws ServiceException 外部接口调用异常
     */
    public static InvQueryData pageQqryInvByIds(String resType, List<String> fields, List<String> resInsIds)
            throws ServiceException {
        // A null or empty id list returns a new InvQueryData at once, with no remote call. The
        // added-data map is only set on the path below.
        if (CollectionUtils.isEmpty(resInsIds)) {
            return new InvQueryData();
        }
        InvQueryData result = new InvQueryData();
        result.setInvAddedData(new HashMap<>());

        Integer cursor;
        List<String> cutPat;
        // This is ceiling division: 2500 ids gives (2500 + 999) / 1000 = 3 batches, [0,1000),
        // [1000,2000) and [2000,2500).
        int page = (resInsIds.size() + PAGESIZE - 1) / PAGESIZE;
        for (int index = 0; index < page; index++) {
            cursor = (index + 1) * PAGESIZE < resInsIds.size() ? (index + 1) * PAGESIZE : resInsIds.size();
            // subList is a view backed by resInsIds, so the caller's list must not be structurally
            // changed while the batches run.
            cutPat = resInsIds.subList(index * PAGESIZE, cursor);
            InvQueryData rspData = InvQryUtil.qryInvByIds(resType, fields, cutPat);
            if (MapUtils.isNotEmpty(rspData.getInvAddedData())) {
                result.getInvAddedData().putAll(rspData.getInvAddedData());
            }
        }

        return result;
    }

    /**
     * 根据专线id列表分批查询关联的连接信息
     *
     * @param resInsIds id集合
     * @param fields    查询的属性字段
     * @throws ServiceException 外部接口调用异常
     */
    public static InvQueryData pageQryCPEListByIds(List<String> resInsIds, List<String> fields) throws ServiceException {
        if (CollectionUtils.isEmpty(resInsIds)) {
            return new InvQueryData();
        }
        InvQueryData result = new InvQueryData();
        result.setInvAddedData(new HashMap<>());

        Integer cursor;
        List<String> cutPat;
        int page = (resInsIds.size() + PAGESIZE - 1) / PAGESIZE;
        for (int index = 0; index < page; index++) {
            cursor = (index + 1) * PAGESIZE < resInsIds.size() ? (index + 1) * PAGESIZE : resInsIds.size();
            cutPat = resInsIds.subList(index * PAGESIZE, cursor);
            int pageIndex = 0;
            while (true) {
                // The offset is pageIndex × 1000 as text, so the requests for one batch start at
                // 0, 1000, 2000, and so on.
                InvQueryData rspData =
                        InvQryUtil.qryConnectionsByLeasedlineId(cutPat, fields, PAGESIZE, String.valueOf(pageIndex * PAGESIZE));
                if (MapUtils.isNotEmpty(rspData.getInvAddedData())) {
                    result.getInvAddedData().putAll(rspData.getInvAddedData());
                }
                // A page with fewer than 1000 entries ends the batch. A page of exactly 1000
                // always costs one more request, which may come back empty.
                if (rspData.getInvAddedData().size() < PAGESIZE) {
                    break;
                }
                pageIndex++;
            }

        }
        return result;
    }
}
