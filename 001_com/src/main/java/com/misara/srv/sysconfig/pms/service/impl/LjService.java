/*
 * Turns PMS indicator or resource-type descriptors into PmsLjInfo results by querying LjIdMapper
 * once per input element and passing the matching rows to LjUtil. The MapperManager must be
 * injected through setMapper before either query runs. A null input list yields an empty list. An
 * element whose id and name are both null aborts the whole call with ServiceException and drops
 * any results gathered so far. The indicator query returns one result per input element, while the
 * resource-type query lets LjUtil append into one shared list, so its size does not follow the
 * input size.
 */
package com.misara.srv.sysconfig.pms.service.impl;

import com.huawei.bsp.mybatis.session.MapperManager;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.utraffic.utrafficbasicservice.model.PmsIndicatorInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsLjInfo;
import com.huawei.utraffic.utrafficbasicservice.model.PmsResTypeInfo;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.srv.sysconfig.pms.dao.mapper.LjIdMapper;
import com.misara.srv.sysconfig.pms.model.LjAdapter;
import com.misara.srv.sysconfig.pms.service.inf.ILjService;
import com.misara.srv.sysconfig.pms.util.LjUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

/**
 * lj相关对外接口
 */
public class LjService implements ILjService{

    private static final MisaRaLogger LOGGER = MisaRaLoggerFactory.getLogger(LjService.class);

    private static final LjUtil LJUTIL = new LjUtil();

    private MapperManager mapper;

    @Override
    public List<PmsLjInfo> queryLjIdByIndicator(List<PmsIndicatorInfo> pmsIndicatorInfo) throws ServiceException {
        // A null input returns the immutable Collections.emptyList, so callers cannot add to it;
        // the resource-type query returns a new mutable list instead.
        if(null == pmsIndicatorInfo){
            LOGGER.error("pmsIndicatorInfo is null,query LjId By Indicator failed ");
            return Collections.emptyList();
        }
        LOGGER.warn("[CommonInfo] the pmsIndicatorInfo is {}", JsonUtil.toJson(pmsIndicatorInfo));
        // The list is sized to the input because exactly one PmsLjInfo is added for each element.
        List<PmsLjInfo> list = new ArrayList<PmsLjInfo>(pmsIndicatorInfo.size());
        for (PmsIndicatorInfo pmsindinfo : pmsIndicatorInfo) {
            // Either the id or the name is enough to query; the call fails only when both are
            // missing.
            if(null == pmsindinfo.getPmsIndId() && null == pmsindinfo.getPmsIndName()){
                LOGGER.error("PmsIndId and PmsIndName  are null,query LjId By Indicator failed ");
                throw new ServiceException();
            }
            LjIdMapper ljmapper = mapper.getMapper(LjIdMapper.class);
            Map<String, String> info = new HashMap<String, String>();
            // A missing id or name is still put into the map as null, so the mapper query receives
            // both keys every time.
            info.put("pmsIndId", pmsindinfo.getPmsIndId());
            info.put("pmsIndName", pmsindinfo.getPmsIndName());
            List<LjAdapter> ljadapter= ljmapper.getLjIdByIndicator(info);

            PmsLjInfo pmsljinfo = new PmsLjInfo();
            // When no row matches, an empty PmsLjInfo is still added, so each result stays at the
            // same position as its input.
            if(CollectionUtils.isNotEmpty(ljadapter)){
                LJUTIL.transformLjObjByIndicator(ljadapter, pmsljinfo);
            }

            list.add(pmsljinfo);
        }
        LOGGER.warn("[CommonInfo] get getLjId final data is {}", JsonUtil.toJson(list));
        return list;
    }

    @Override
    public List<PmsLjInfo> queryLjIdByResType(List<PmsResTypeInfo> pmsResTypeInfo) throws ServiceException {
        List<PmsLjInfo> list = new ArrayList<>();
        if(null == pmsResTypeInfo){
            LOGGER.error("PmsResTypeInfo is null,query LjId By ResType failed ");
            return list;
        }
        LOGGER.warn("[CommonInfo] the pmsResTypeInfo is {}", JsonUtil.toJson(pmsResTypeInfo));
        for (PmsResTypeInfo pmsrestypeinfo : pmsResTypeInfo) {
            if(null == pmsrestypeinfo.getPmsResTypeId() && null == pmsrestypeinfo.getPmsResTypeName()){
                LOGGER.error("PmsResTypeId and PmsResTypeName  are null,query LjId By ResType failed ");
                throw new ServiceException();
            }
            LjIdMapper ljmapper = mapper.getMapper(LjIdMapper.class);
            Map<String, String> info = new HashMap<String, String>();
            info.put("pmsResId", pmsrestypeinfo.getPmsResTypeId());
            info.put("pmsResName", pmsrestypeinfo.getPmsResTypeName());
            List<LjAdapter> ljadapter= ljmapper.getLjIdByResType(info);
            if(CollectionUtils.isNotEmpty(ljadapter)){
                // The shared list is passed in, so LjUtil adds the results for every element into
                // one accumulated list instead of one object per element.
                LJUTIL.transformLjObjByResType(ljadapter,list);
            }
        }
        LOGGER.warn("[CommonInfo] get getLjId final data is {}", JsonUtil.toJson(list));
        return list;
    }


    /**
     * 提供注入mybatis的自定义扫描器实例;
     * @return <br>
     */
    public MapperManager getMapper()
    {
        return mapper;
    }

    /**
     * 提供注入mybatis的自定义扫描器实例;
     * @param mapper mybatis扫描器实例;
     *          <br>
     */
    public void setMapper(MapperManager mapper)
    {
        this.mapper = mapper;
    }
}
