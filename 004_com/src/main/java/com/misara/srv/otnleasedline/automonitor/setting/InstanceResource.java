/*
 * Maps each resource kind to a name and two fixed string codes, and convert resolves a name back
 * to its constant, falling back to NON.
 */
package com.misara.srv.otnleasedline.automonitor.setting;

/**
 * 描述： 实例资源
 */

public enum InstanceResource {


    OTN_VUNI("OTN_VUNI", "7007", "1018"),              //虚拟端点

    OTN_ETHMEP("OTN_ETHMEP", "7036", "1008"),         //物理以太链接端点

    /**
     * Shares the property id "1009" with OTN_CLIENTTTP, so nePropertyId alone does not tell these
     * two constants apart.
     */
    OTN_ETHPORTFB("OTN_ETHPortFB", "7004", "1009"), //逻辑链接

    OTN_CLIENTTTP("OTN_ClientTTP", "7009", "1009"),    //OTN客户端点

    OTN_CLIENTPORT("OTN_ClientPort", "7038", "1006"), //OTN物理链接

    NON("NoN", "NON", "NoN");


    private final String name;

    private final String id;

    private final String nePropertyId;  //获取物理资源属性id


    /**
     * Scans constants in declaration order comparing names case-insensitively, so "otn_clientport"
     * resolves to OTN_CLIENTPORT; a null or unknown name returns NON rather than null.
     */
    public static InstanceResource convert(String name){
        for(InstanceResource instanceResource : values()){
            if (instanceResource.getName().equalsIgnoreCase(name)){
                return instanceResource;
            }
        }
        return NON;
    }


    InstanceResource(String name, String id, String nePropertyId) {
        this.name = name;
        this.id = id;
        this.nePropertyId = nePropertyId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getNePropertyId() {
        return nePropertyId;
    }
}
