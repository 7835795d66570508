/*
 * Picks the BussinessStyleService for an L2vpnStyle by looking up its service id among the
 * BussinessStyleService beans, which Spring injects as a map keyed by bean name such as
 * vllStyleMgr; an id with no matching bean yields null.
 */
package com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr;

import com.misara.srv.ipleasedline.testcase.deploy.y1731.businessstylemgr.service.inf.BussinessStyleService;
import com.misara.srv.ipleasedline.testcase.service.inf.ManagerService;
import com.misara.srv.ipleasedline.testcase.setting.L2vpnStyle;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessStyleMgrServiceImpl implements
    ManagerService<L2vpnStyle, BussinessStyleService> {

    @Autowired
    private Map<String, BussinessStyleService> businessStylesMap;

    @Override
    public BussinessStyleService getService(L2vpnStyle l2vpnStyle) {
        return businessStylesMap.get(l2vpnStyle.getServiceId());
    }
}
