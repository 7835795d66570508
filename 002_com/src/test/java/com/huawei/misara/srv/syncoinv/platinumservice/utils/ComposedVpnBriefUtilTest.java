/*
 * Checks that ComposedVpnBriefUtil.convertModel copies the id, business type, basic info and
 * access point NE ids into a ComposedVpn. It also checks that getTenantId falls back to a default
 * when the view has no tenant, and returns the tenant once one is set.
 */
package com.huawei.misara.srv.syncoinv.platinumservice.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVPNBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.ComposedVpn;
import com.huawei.clouddragon.analyzeradapterservice.model.TpBriefView;
import com.huawei.clouddragon.analyzeradapterservice.model.VPNBasicInfoDTO;

import org.junit.jupiter.api.Test;

/**
 * A brief view from the controller becomes the composed VPN that the platinum sync resolves.
 */
class ComposedVpnBriefUtilTest {
    @Test
    void briefViewToComposedVpn() {
        ComposedVPNBriefView view = new ComposedVPNBriefView();
        view.setId("vpn1");
        view.setBusinessTypeID("bt");
        VPNBasicInfoDTO basic = new VPNBasicInfoDTO();
        basic.setServiceType("l2vpn");
        view.setVpnBasicInfo(basic);
        TpBriefView point = new TpBriefView();
        point.setId("tp1");
        point.setNeID("ne1");
        // Adds straight to the returned list, so this relies on a new view already holding a
        // non-null, mutable access point list.
        view.getAccessPointList().add(point);

        // Field names differ between the two models: id becomes uuid, businessTypeID becomes
        // businessTypeId, and neID becomes neId.
        ComposedVpn vpn = ComposedVpnBriefUtil.convertModel(view);
        assertEquals("vpn1", vpn.getUuid());
        assertEquals("bt", vpn.getBusinessTypeId());
        assertEquals("l2vpn", vpn.getVpnBasicInfo().getServiceType());
        assertEquals("ne1", vpn.getAccessPointList().get(0).getNeId());

        // a view without a tenant belongs to the carrier
        assertEquals("Carrier", ComposedVpnBriefUtil.getTenantId(view));
        view.setTenantId("t1");
        assertEquals("t1", ComposedVpnBriefUtil.getTenantId(view));
    }
}
