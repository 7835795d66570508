/*
 * Identifies how a termination point is bound to an interface and applies the matching handling.
 * Each constant pairs a resource name, a domain type and a service type with one TpInfInterface
 * instance, which is created with the enum and shared by every call. convert picks a constant from
 * domain and service type, and convertFromInf picks one from the resource name. Calling process on
 * the chosen constant forwards to its instance, so callers resolve a constant first and then
 * process.
 */
package com.misara.srv.syncoinv.settings;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.clouddragon.analyzeradapterservice.model.Tp;
import com.misara.mbbcbb.syncinv.model.InventoryModel;
import com.misara.srv.syncoinv.utils.tpinterface.impl.TPBindClientPort;
import com.misara.srv.syncoinv.utils.tpinterface.impl.TPBindIPInterface;
import com.misara.srv.syncoinv.utils.tpinterface.impl.TPBindOtnVuni;
import com.misara.srv.syncoinv.utils.tpinterface.inf.TpInfInterface;

public enum TpInfType implements TpInfInterface {
    /**
     * OTN专用, ServiceType为ClientDSR
     */
    OTN_CLIENTPORT("OTN_ClientPort", "otn_super", "ClientDSR", new TPBindClientPort()),
    /**
     * OTN专用, ServiceType为L2VPN
     */
    OTN_VUNI("OTN_VUNI", "otn_super", "L2VPN", new TPBindOtnVuni()),
    IPINTERFACE("IPInterface", "ip", "", new TPBindIPInterface()),
    ;

    private final String resName;
    private final String domainType;
    private final String serviceType;
    private final TpInfInterface tpInfInterface;

    /**
     * Domain type is checked first: "IP" in any case returns IPINTERFACE whatever the service
     * type. Otherwise both fields must match ignoring case, so ("l2vpn", "OTN_SUPER") returns
     * OTN_VUNI.
     */
    public static TpInfType convert(String serviceType, String domainType) throws ServiceException {
        // IP比较特殊, ServiceType不唯一
        if (IPINTERFACE.domainType.equalsIgnoreCase(domainType)) {
            return TpInfType.IPINTERFACE;
        }
        // 其他的利用 DomainType 和 ServiceType 同时确认类型是否唯一
        for(TpInfType enumType: TpInfType.values()) {
            if(enumType.domainType.equalsIgnoreCase(domainType)
            && enumType.serviceType.equalsIgnoreCase(serviceType)) {
                return enumType;
            }
        }
        // No match, including a null domain or service type that equalsIgnoreCase rejects, ends in
        // ServiceException.
        throw new ServiceException("Exception occur.TpInfType convert fails, serviceType {}, domainType {}.", serviceType, domainType);
    }

    /**
     * Case-insensitive match on the resource name; for example "otn_vuni" gives OTN_VUNI, and
     * unknown names throw.
     */
    public static TpInfType convertFromInf(String infTypeName) throws ServiceException {
        for(TpInfType enumType: TpInfType.values()) {
            if(enumType.getResName().equalsIgnoreCase(infTypeName)) {
                return enumType;
            }
        }
        throw new ServiceException("Exception occur.convertFromInf convert fails, infTypeName {}.", infTypeName);
    }

    /**
     * Delegates to the handler fixed for this constant.
     */
    @Override
    public void process(InventoryModel tpModel, Tp tp) throws ServiceException {
        tpInfInterface.process(tpModel, tp);
    }

    public String getResName() {
        return resName;
    }
    public String getDomainType() {
        return domainType;
    }
    public String getServiceType() {
        return serviceType;
    }
    public TpInfInterface getTpInfInterface() {
        return tpInfInterface;
    }

    TpInfType(String resName, String domainType, String serviceType, TpInfInterface tpInfInterface) {
        this.resName = resName;
        this.domainType = domainType;
        this.serviceType = serviceType;
        this.tpInfInterface = tpInfInterface;
    }
}
