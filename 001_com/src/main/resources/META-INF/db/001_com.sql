-- Tables of 001_com (utraffic basic service), named after the models its MyBatis mappers take and give.

-- EmsMapper: the services of each EMS (ServiceItem) and the EMSs deleted (DelEms).
CREATE TABLE IF NOT EXISTS service_item (
    emsID INT NOT NULL,
    srvId INT NOT NULL,
    emsType VARCHAR(64),
    emsIPList VARCHAR(256),
    port INT,
    authtype VARCHAR(32),
    `user` VARCHAR(128),
    pwd VARCHAR(1024),
    PRIMARY KEY (emsID, srvId)
);

CREATE TABLE IF NOT EXISTS del_ems (
    emsID INT NOT NULL PRIMARY KEY,
    emsIPList VARCHAR(256),
    delTime BIGINT
);

-- GroupObjectMapper, ResGroupMapper: resource groups (ResGroup) and their objects (GroupObject).
CREATE TABLE IF NOT EXISTS res_group (
    groupID VARCHAR(64) NOT NULL PRIMARY KEY,
    groupName VARCHAR(256),
    resID VARCHAR(64),
    resName VARCHAR(256),
    remark VARCHAR(1024),
    objectNum INT
);

CREATE TABLE IF NOT EXISTS group_object (
    objectID VARCHAR(64) NOT NULL PRIMARY KEY,
    groupID VARCHAR(64),
    refObjectID VARCHAR(256),
    objectName VARCHAR(512)
);

-- IndiConfigMapper: indicators chosen per user, resource type and configuration (IndiConfig).
CREATE TABLE IF NOT EXISTS indi_config (
    `user` VARCHAR(128),
    resType INT,
    indi INT,
    cfgValue INT
);

-- CheckedDomainsInfoMapper: the checked domains of each app (CheckedDomainsInfo).
CREATE TABLE IF NOT EXISTS checked_domains_info (
    appId VARCHAR(128) NOT NULL PRIMARY KEY,
    checkedDomains VARCHAR(2048),
    updateTime DECIMAL(20, 0)
);

-- ParaMapper: system parameters (SysCfgPara); cipher '1' marks a secret key (KeyName).
CREATE TABLE IF NOT EXISTS sys_cfg_para (
    fun VARCHAR(128) NOT NULL,
    name VARCHAR(128) NOT NULL,
    `value` VARCHAR(4000),
    cipher CHAR(1) NOT NULL DEFAULT '0',
    PRIMARY KEY (fun, name)
);

-- The alarm server address ("ip,ssl") that 006_com's alarm user website sets and 007_com's alarm
-- socket server waits for; updateSysConfig changes only parameters that exist.
INSERT IGNORE INTO sys_cfg_para (fun, name, `value`) VALUES ('LOCAL_ALMSRV', 'LOCAL_ALMSRV_DETAILS', '');

-- The threshold alarm switch (1 on, 0 off) that 006_com's threshold website sets and its alarm senders read;
-- on until it is set.
INSERT IGNORE INTO sys_cfg_para (fun, name, `value`) VALUES ('ALARM_SWITCH_STATUS', 'ALARM_SWITCH_STATUS', '1');

-- LjIdMapper: the mapping of PMS indicators and resource types to their own ids (LjAdapter).
CREATE TABLE IF NOT EXISTS lj_adapter (
    ljResId VARCHAR(64),
    ljResName VARCHAR(256),
    ljIndId VARCHAR(64),
    ljIndName VARCHAR(256),
    pmsIndId VARCHAR(64),
    pmsIndName VARCHAR(256),
    pmsResId VARCHAR(64),
    pmsResName VARCHAR(256),
    type VARCHAR(32)
);

-- TimerMapper: the targets of the unified timer (TimerBean); period in milliseconds.
CREATE TABLE IF NOT EXISTS timer_bean (
    targetUrl VARCHAR(256) NOT NULL PRIMARY KEY,
    period BIGINT,
    startTime VARCHAR(16),
    lastScheTime BIGINT,
    hourOfDay VARCHAR(128),
    dayOfWeek VARCHAR(32),
    weekOfMonth VARCHAR(32),
    monthOfYear VARCHAR(64)
);
