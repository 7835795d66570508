/*
 * Collects access points (Tp) from a list of composed VPNs, taking both each VPN's own access
 * points and those of its segment VPNs. It then looks up the matching network elements and
 * termination points through RssQryUtil and passes those results, plus the raw Tp list, to
 * NeTpCacheUtil. Everything after the start log runs inside one try block, so a ServiceException
 * from a lookup or a cache call is logged and swallowed, and the caller never sees it.
 */
package com.misara.srv.syncoinv.realtime.utils;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.SegmentVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.srv.syncoinv.common.model.ManagedNE;
import com.misara.srv.syncoinv.common.model.TerminationPoint;
import com.misara.srv.syncoinv.rss.utils.RssQryUtil;
import com.misara.srv.syncoinv.utils.cache.NeTpCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 检查缓存工具
 *
 * <p><标题>文件名:CheckCacheUtils</标题><p/>
 *
 */
public final class CheckCacheUtils
{
    private static final Logger LOGGER = LoggerFactory.getLogger(CheckCacheUtils.class);
    
    private CheckCacheUtils() {}
    
    /**
     * checkCacheAndProcess
     *
     * <p>方法描述:检查缓存</p>
     *
     * @param retCmpVpnList retCmpVpnList
     *
     */
    public static void checkCacheAndProcess(List<ComposedVpn> retCmpVpnList)
    {
        try
        {
            LOGGER.warn("********** checkCacheAndProcess start **********");
            List<ManagedNE> nes = new ArrayList<>();
            List<TerminationPoint> ltps = new ArrayList<>();
            List<Tp> tps = new ArrayList<>();
            // retCmpVpnList must not be null, and neither may its elements; a NullPointerException
            // here is not caught, because only ServiceException is handled.
            for (ComposedVpn composedVpn : retCmpVpnList)
            {
                // The composed VPN's own access points are added as they are, so null entries
                // inside that list are not filtered out before the lookups.
                if (CollectionUtils.isNotEmpty(composedVpn.getAccessPointList()))
                {
                    tps.addAll(composedVpn.getAccessPointList());
                }
                
                if (CollectionUtils.isNotEmpty(composedVpn.getSegVpnList()))
                {
                    for (SegmentVpn segmentVpn : composedVpn.getSegVpnList())
                    {
                        // A segment is skipped with a warning when it, its VPN info or its access
                        // point list is null; an empty list passes this check and simply adds
                        // nothing.
                        if (segmentVpn == null || segmentVpn.getVpnInfo() == null || segmentVpn.getVpnInfo().getAccessPointList() == null)
                        {
                            LOGGER.warn("invalid segment");
                            continue;
                        }
                        tps.addAll(segmentVpn.getVpnInfo().getAccessPointList());
                    }
                }
            }
            // 填充nes，ltps
            fillNesAndTps(nes, ltps, tps);
            LOGGER.warn("checkCacheAndProcess: nes size: {}, ltps size: {}", nes.size(), ltps.size());
            
            // 缓存nes
            if (CollectionUtils.isNotEmpty(nes))
            {
                // Empty lookup results skip these two cache calls, but cacheMainTpAndNe below is
                // still called even when tps is empty.
                NeTpCacheUtil.cacheNes(nes);
            }
            // 缓存ltps
            if (CollectionUtils.isNotEmpty(ltps))
            {
                NeTpCacheUtil.cacheTPs(ltps);
            }
            // 缓存tps
            NeTpCacheUtil.cacheMainTpAndNe(tps);
        }
        catch (ServiceException e)
        {
            // Cache writes that finished before the failure are not rolled back, and the end log
            // line below still runs.
            LOGGER.error("checkCacheAndProcess error:", e);
        }
        LOGGER.warn("********** checkCacheAndProcess end **********");
    }
    
    /**
     * fillNesAndTps
     *
     * <p>方法描述:填充nes ltps</p>
     *
     * @param nes nes
     * @param ltps ltps
     * @param tps tps
     * @throws ServiceException ServiceException
     *
     */
    private static void fillNesAndTps(List<ManagedNE> nes, List<TerminationPoint> ltps, List<Tp> tps) throws ServiceException
    {
        // Both lookups read the same Tp list, and their results are appended to the caller's
        // lists, which act as out parameters. If the first lookup throws, neither list is changed.
        List<TerminationPoint> tpsByComplexList = RssQryUtil.getTpsByComplexList(tps);
        List<ManagedNE> nesByComplexList = RssQryUtil.getNesByComplexList(tps);
        ltps.addAll(tpsByComplexList);
        nes.addAll(nesByComplexList);
    }
}
