/*
 * Plain data holder for one resource entry of a REST resource query, as listed in
 * ReourceResponse.objList: identity, names, location, ownership, parent links, flags and free-text
 * extension fields. Each field has only a plain getter and setter with no checks, so values arrive
 * exactly as the JSON carries them. Unknown JSON keys are ignored, and keys absent from the JSON
 * leave Java defaults: null for strings, 0 for the long and int fields and 0.0 for the
 * coordinates.
 */
package com.misara.srv.alarm.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Notes   : the resource data info for REST Resource
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceData { // NOPMD

    // 资源ID
    private String resId;

    // 原始ID
    private String nativeId;

    // 名称
    private String name;

    // 资源类别
    private String category;

    // 类名称
    private String className;

    // 产品名称
    private String productName;

    // IP地址
    private String ipAddress;

    // 所有者ID
    private long ownerId;

    // 所有者类型
    private String ownerType;

    // 所有者名称
    private String ownerName;

    // 区域id
    private String regionId;

    // 区域名称
    private String regionName;

    // 数据中心id
    private String dcId;

    // 数据中心名称
    private String dcName;

    // 租户id
    private String tenantId;

    // 租户名称
    private String tenantName;

    // 资源提供厂商
    private String manufacturer;

    // 逻辑区域id
    private String logicalRegionId;

    // 逻辑区域名称
    private String logicalRegionName;

    // 可用区id
    private String azoneId;

    // 可用区名称
    private String azoneName;

    // 资源池id
    private String resPoolId;

    // 资源池名称
    private String resPoolName;

    // 组织id
    private long orgId;

    // 组织名称
    private String orgName;

    // 资源组id
    private String groupId;

    // 模板id
    private String typeId;

    // 版本
    private String version;

    // 地址
    private String address;

    // 语言
    private String language;

    // 纬度
    private double latitude;

    // 经度
    private double longitude;

    // 逻辑机架对应nativeID
    private String parentSnNativeId;

    // 资源的扩展参数
    private String paras;

    // 备注
    private String remark;

    // 容器标识
    private int container;

    // 人工加锁标示
    private int secuReg;

    // 同步标识
    private int sync;

    // 时区
    private String timezone;

    // 上层资源NE的nativeID，用于关联查询
    private String parentNeNativeId;

    // 安全级别
    private String secuClass;

    // 字符集
    private String codeset;

    // 资源接口ID
    private String interfaceId;

    // 上层资源的resID
    private String parentResId;

    // 业务子网ID
    private String domainSubnetId;

    /**
     * Public no-argument constructor for JSON mapping; it sets nothing, so every field starts at
     * its default.
     */
    public ResourceData() {

    }

    /**
     * resId and nativeId are separate strings with nothing here tying one to the other, so a
     * lookup has to use the same kind of ID it was keyed by.
     */
    public String getResId() {
        return resId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getClassName() {
        return className;
    }

    public String getProductName() {
        return productName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * ownerId is a primitive long, so 0 stands both for an owner ID of zero and for a missing
     * value, and the two cannot be told apart here.
     */
    public long getOwnerId() {
        return ownerId;
    }

    public String getOwnerType() {
        return ownerType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    /**
     * Region, logical region, availability zone, data center and resource pool each come as an ID
     * and name pair, and nothing checks that a name matches its ID.
     */
    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public String getDcId() {
        return dcId;
    }

    public String getDcName() {
        return dcName;
    }

    /**
     * Tenant and owner are held as separate fields, and ownerType is a free string whose allowed
     * values are not checked here.
     */
    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getLogicalRegionId() {
        return logicalRegionId;
    }

    public String getLogicalRegionName() {
        return logicalRegionName;
    }

    public String getAzoneId() {
        return azoneId;
    }

    public String getAzoneName() {
        return azoneName;
    }

    public String getResPoolId() {
        return resPoolId;
    }

    public String getResPoolName() {
        return resPoolName;
    }

    /**
     * orgId is a long like ownerId, so a missing organization also reads as 0.
     */
    public long getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * groupId is a String here, whereas DBGroupInfo.groupId and DBUserInfo.groupId are ints, so
     * comparing them needs a conversion.
     */
    public String getGroupId() {
        return groupId;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getVersion() {
        return version;
    }

    public String getAddress() {
        return address;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * latitude and longitude are primitive doubles, so a resource without coordinates reads as
     * 0.0, 0.0 and cannot be told apart from that real position.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * The three parent links differ in kind: parentSnNativeId and parentNeNativeId hold native IDs
     * and are matched against nativeId, while parentResId holds a resource ID and is matched
     * against resId.
     */
    public String getParentSnNativeId() {
        return parentSnNativeId;
    }

    /**
     * paras holds the extension parameters as one string; any structure inside it is left to the
     * reader to parse.
     */
    public String getParas() {
        return paras;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * container, secuReg and sync are int flags that read as 0 when absent; their allowed values
     * are not checked here.
     */
    public int getContainer() {
        return container;
    }

    public int getSecuReg() {
        return secuReg;
    }

    public int getSync() {
        return sync;
    }

    /**
     * timezone, secuClass and codeset are kept as raw strings and are not parsed or validated.
     */
    public String getTimezone() {
        return timezone;
    }

    public String getParentNeNativeId() {
        return parentNeNativeId;
    }

    public String getSecuClass() {
        return secuClass;
    }

    public String getCodeset() {
        return codeset;
    }

    public String getInterfaceId() {
        return interfaceId;
    }

    public String getParentResId() {
        return parentResId;
    }

    public String getDomainSubnetId() {
        return domainSubnetId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerType(String ownerType) {
        this.ownerType = ownerType;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setDcId(String dcId) {
        this.dcId = dcId;
    }

    public void setDcName(String dcName) {
        this.dcName = dcName;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setLogicalRegionId(String logicalRegionId) {
        this.logicalRegionId = logicalRegionId;
    }

    public void setLogicalRegionName(String logicalRegionName) {
        this.logicalRegionName = logicalRegionName;
    }

    public void setAzoneId(String azoneId) {
        this.azoneId = azoneId;
    }

    public void setAzoneName(String azoneName) {
        this.azoneName = azoneName;
    }

    public void setResPoolId(String resPoolId) {
        this.resPoolId = resPoolId;
    }

    public void setResPoolName(String resPoolName) {
        this.resPoolName = resPoolName;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The coordinate setters take any double with no range check.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setParentSnNativeId(String parentSnNativeId) {
        this.parentSnNativeId = parentSnNativeId;
    }

    public void setParas(String paras) {
        this.paras = paras;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The flag setters accept any int, so out-of-range values pass through unchanged.
     */
    public void setContainer(int container) {
        this.container = container;
    }

    public void setSecuReg(int secuReg) {
        this.secuReg = secuReg;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setParentNeNativeId(String parentNeNativeId) {
        this.parentNeNativeId = parentNeNativeId;
    }

    public void setSecuClass(String secuClass) {
        this.secuClass = secuClass;
    }

    public void setCodeset(String codeset) {
        this.codeset = codeset;
    }

    public void setInterfaceId(String interfaceId) {
        this.interfaceId = interfaceId;
    }

    public void setParentResId(String parentResId) {
        this.parentResId = parentResId;
    }

    public void setDomainSubnetId(String domainSubnetId) {
        this.domainSubnetId = domainSubnetId;
    }
}
