-- Tables of 004_com (leased line analyzer service), named leasedline_ and after the models its MyBatis mappers take
-- and give; the columns carry the models' property names.

CREATE TABLE IF NOT EXISTS leasedline_alarm_indicator_config (
    resSpecID INT NOT NULL,
    indicatorID INT NOT NULL,
    periodSecond INT NOT NULL,
    thresholdSource INT NOT NULL DEFAULT 1,
    thresholdID INT NOT NULL DEFAULT -1,
    compareLogic INT NOT NULL DEFAULT 0,
    minAlarmLevel INT NOT NULL DEFAULT 0,
    slaAlarm BOOLEAN NOT NULL DEFAULT FALSE,
    PRIMARY KEY (resSpecID, indicatorID, periodSecond)
);

CREATE TABLE IF NOT EXISTS leasedline_threshold_relation (
    srcResSpecID INT NOT NULL,
    srcIndicatorID INT NOT NULL,
    dstResSpecID INT NOT NULL,
    dstIndicatorID INT NOT NULL,
    dstPropertyId INT,
    linkField INT,
    PRIMARY KEY (srcResSpecID, srcIndicatorID, dstResSpecID, dstIndicatorID)
);

CREATE TABLE IF NOT EXISTS auto_monitor_leasedline (
    leasedLineId VARCHAR(128) NOT NULL PRIMARY KEY,
    monitorStatus VARCHAR(32),
    retryNum INT NOT NULL DEFAULT 0,
    failedNum INT NOT NULL DEFAULT 0,
    createTime BIGINT NOT NULL DEFAULT 0,
    updateTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS auto_monitor_ip_leasedline (
    leasedLineId VARCHAR(128) NOT NULL PRIMARY KEY,
    monitorStatus VARCHAR(32),
    retryNum INT NOT NULL DEFAULT 0,
    failedNum INT NOT NULL DEFAULT 0,
    createTime BIGINT NOT NULL DEFAULT 0,
    updateTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_cross_domain_monitor_task (
    taskId VARCHAR(64) NOT NULL PRIMARY KEY,
    taskType VARCHAR(32),
    leasedLineIdList MEDIUMTEXT,
    eooStatus VARCHAR(32),
    eooSuccessCount INT NOT NULL DEFAULT 0,
    eooFailCount INT NOT NULL DEFAULT 0,
    clientStatus VARCHAR(32),
    clientSuccessCount INT NOT NULL DEFAULT 0,
    clientFailCount INT NOT NULL DEFAULT 0,
    total INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_export_task_record (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    fileName VARCHAR(512),
    status VARCHAR(32),
    startTime BIGINT NOT NULL DEFAULT 0,
    endTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_report_template (
    reportId VARCHAR(64) NOT NULL PRIMARY KEY,
    reportName VARCHAR(128) NOT NULL,
    reportContentString MEDIUMTEXT
);

-- The report of the leased lines' exports (name, id, peak traffic rate and bandwidth utilisation, delay,
-- availability).
INSERT IGNORE INTO leasedline_report_template (reportId, reportName, reportContentString)
    VALUES ('IPLeasedLine', 'IPLeasedLine', '{"exportHeaders":[{"id":"r13020_p1002"},{"id":"r13020_p1117"},'
        '{"id":"r13020_i10051","originalUnit":"bps","precesion":2},{"id":"r13020_i10052","originalUnit":"%","precesion":3},'
        '{"id":"r13020_i10049","originalUnit":"\\u03bcs","precesion":3},{"id":"r13020_i10047","originalUnit":"%","precesion":3}]}');

CREATE TABLE IF NOT EXISTS leasedline_ftp_config (
    id BIGINT NOT NULL PRIMARY KEY,
    accountType INT NOT NULL DEFAULT 0,
    transferIPAddress VARCHAR(128),
    transferProtocol VARCHAR(16),
    port INT NOT NULL DEFAULT 0,
    homeDir VARCHAR(512),
    workDir VARCHAR(512),
    userName VARCHAR(128),
    passWord VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS leasedline_monitor (
    uuid VARCHAR(128) NOT NULL,
    resSpecID INT NOT NULL,
    nativeId VARCHAR(256),
    domainSrcTestUuid VARCHAR(128),
    isMonitor INT NOT NULL DEFAULT 0,
    e2eMonitoredStatus INT NOT NULL DEFAULT 0,
    segmentMonitoredStatus INT NOT NULL DEFAULT 0,
    testCaseTypeId INT NOT NULL DEFAULT 0,
    monitorStartTime INT NOT NULL DEFAULT 0,
    createTime INT NOT NULL DEFAULT 0,
    updateTime INT NOT NULL DEFAULT 0,
    PRIMARY KEY (uuid, resSpecID)
);

CREATE TABLE IF NOT EXISTS leasedline_perf_instance_record (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    ownerId VARCHAR(128),
    resTypeID VARCHAR(32),
    neUUID VARCHAR(128),
    resUUID VARCHAR(128),
    period VARCHAR(32),
    neName VARCHAR(256),
    neIp VARCHAR(64),
    neLongId VARCHAR(64),
    ifName VARCHAR(256),
    ifIp VARCHAR(64),
    ifLongId VARCHAR(64),
    result VARCHAR(32),
    finished VARCHAR(16),
    errorCode VARCHAR(64),
    successCount VARCHAR(32),
    failureCount VARCHAR(32),
    sessionID VARCHAR(128),
    errReason VARCHAR(1024),
    ext1 VARCHAR(256),
    ext2 VARCHAR(256),
    ext3 VARCHAR(256)
);

CREATE TABLE IF NOT EXISTS leasedline_test_template (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    templateName VARCHAR(128) NOT NULL,
    dataSize INT,
    dsField INT,
    frequency INT,
    priority8021 INT,
    timeout INT,
    reflectorPort INT NOT NULL DEFAULT 0,
    twampPeriod VARCHAR(32),
    y1731Period VARCHAR(32),
    status INT NOT NULL DEFAULT 0,
    isModified INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_file_aging_config (
    id INT NOT NULL PRIMARY KEY,
    agingPath VARCHAR(512) NOT NULL,
    agingInterval INT NOT NULL,
    basicAgingTime INT NOT NULL
);

-- The export files (under the program's var folder) age after one day, checked every hour.
INSERT IGNORE INTO leasedline_file_aging_config (id, agingPath, agingInterval, basicAgingTime) VALUES (1, 'commonExport', 24, 3600);

CREATE TABLE IF NOT EXISTS leasedline_northbound_export_setting (
    id INT NOT NULL PRIMARY KEY,
    filePrefix VARCHAR(128),
    timeslice INT NOT NULL DEFAULT 0,
    dataSource VARCHAR(128),
    properties TEXT,
    indicators TEXT,
    filter TEXT,
    lastExportTime BIGINT NOT NULL DEFAULT 0,
    status INT NOT NULL DEFAULT 0,
    startDelayCycle INT NOT NULL DEFAULT 0,
    endDelayCycle INT NOT NULL DEFAULT 0,
    extend1 VARCHAR(512),
    extend2 VARCHAR(512),
    updateTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_otn_auto_monitor (
    serviceId VARCHAR(128) NOT NULL PRIMARY KEY,
    action VARCHAR(16),
    status VARCHAR(16),
    step VARCHAR(64),
    param TEXT,
    errCode VARCHAR(64),
    errMsg VARCHAR(255),
    createTime BIGINT NOT NULL DEFAULT 0,
    updateTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_otn_batch_task_record (
    taskId VARCHAR(64) NOT NULL PRIMARY KEY,
    taskType VARCHAR(32),
    leasedLineIdList MEDIUMTEXT,
    succeedCount INT NOT NULL DEFAULT 0,
    failedCount INT NOT NULL DEFAULT 0,
    totalCount INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_interrupt_time (
    id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    leasedlineId VARCHAR(128) NOT NULL,
    leasedlineName VARCHAR(256),
    startTime BIGINT NOT NULL,
    endTime BIGINT NOT NULL,
    realInterruptTime BIGINT NOT NULL DEFAULT 0,
    calculateStatus INT NOT NULL DEFAULT 0,
    createTime BIGINT NOT NULL DEFAULT 0,
    updateTime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS leasedline_param_config (
    func VARCHAR(64) NOT NULL,
    name VARCHAR(64) NOT NULL,
    value VARCHAR(512),
    PRIMARY KEY (func, name)
);

-- The basic period of the leased line data, in minutes.
INSERT IGNORE INTO leasedline_param_config (func, name, value) VALUES ('basic_period', 'period_type', '15');

-- The leased lines' test cases (TWAMP and Y.1731, told by testType; statuses and monitor models by name),
-- the TWAMP tests' extension rows (same id) and the monitor strategy.
CREATE TABLE IF NOT EXISTS leasedline_test (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    testType VARCHAR(16) NOT NULL,
    tenantId VARCHAR(255),
    tenantName VARCHAR(255),
    leasedLineId VARCHAR(255),
    leasedLineName VARCHAR(255),
    serviceDetailType VARCHAR(255),
    connectionId VARCHAR(255),
    connectionName VARCHAR(255),
    srcSegmentId VARCHAR(255),
    targetSegmentId VARCHAR(255),
    monitorModel VARCHAR(255),
    status VARCHAR(255),
    senderType VARCHAR(255),
    sourceAddress VARCHAR(255),
    srcDeviceIFName VARCHAR(255),
    srcDeviceIFId VARCHAR(255),
    srcDeviceIFUuid VARCHAR(255),
    srcDeviceOwnerId VARCHAR(255),
    srcDeviceId VARCHAR(255),
    srcDeviceUuid VARCHAR(255),
    srcTestStatus VARCHAR(255),
    srcDeviceName VARCHAR(255),
    srcDeviceType VARCHAR(255),
    targetAddress VARCHAR(255),
    targetName VARCHAR(255),
    testStatus VARCHAR(255),
    nickName VARCHAR(255),
    vrfName VARCHAR(255),
    targetDeviceType VARCHAR(255),
    targetDeviceOwnerId VARCHAR(255),
    targetDeviceIFId VARCHAR(255),
    targetDeviceId VARCHAR(255),
    targetDeviceIfName VARCHAR(255),
    targetDeviceIFUuid VARCHAR(255),
    targetDeviceUuid VARCHAR(255),
    reflectorStatus VARCHAR(255),
    reflectorId BIGINT,
    domainSrcTestUuid VARCHAR(255),
    subsectionId VARCHAR(255),
    devIfUuid VARCHAR(1024),
    errorMessage TEXT,
    srcTestId VARCHAR(255),
    testId VARCHAR(255),
    thresholdTemplateId VARCHAR(255),
    detailType VARCHAR(255),
    srcServiceId VARCHAR(255),
    srcServiceType VARCHAR(255),
    srcEviName VARCHAR(255),
    srcVlanId VARCHAR(255),
    singlePointSrcDev BOOLEAN,
    srcVcid BIGINT,
    srcEmsUuid VARCHAR(255),
    srcMDId BIGINT,
    mdName VARCHAR(255),
    maName VARCHAR(255),
    srcMAId BIGINT,
    srcMEPId BIGINT,
    srcRMEPId BIGINT,
    targetServiceId VARCHAR(255),
    targetServiceType VARCHAR(255),
    targetEviName VARCHAR(255),
    targetVlanId VARCHAR(255),
    targetVcid BIGINT,
    targetEmsUuid VARCHAR(255),
    sinkMDId BIGINT,
    sinkMAId BIGINT,
    sinkMEPId BIGINT,
    sinkRMEPId BIGINT,
    priority8021 BIGINT,
    singlePointTargetDev BOOLEAN,
    frequency BIGINT,
    srcIndis TEXT,
    sinkIndis TEXT,
    y1731Period VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS leasedline_twamp_test_ext (
    id BIGINT NOT NULL PRIMARY KEY,
    status VARCHAR(255),
    ptnReflectorId BIGINT,
    sessionId BIGINT,
    thresholdTemplateId VARCHAR(255),
    subsectionId VARCHAR(255),
    targetDeviceIfName VARCHAR(255),
    frequency BIGINT,
    ceVlan BIGINT,
    peVlan BIGINT,
    clientSDLFlag BOOLEAN,
    continueTest BOOLEAN,
    dataFill VARCHAR(255),
    dataSize BIGINT,
    dsField BIGINT,
    duration BIGINT,
    ifIndex BIGINT,
    loopCheck BOOLEAN,
    negotiate BOOLEAN,
    packetCount BIGINT,
    paddingType BIGINT,
    reflectorPort BIGINT,
    sendInterval BIGINT,
    srcUdpPort BIGINT,
    targetVpn VARCHAR(255),
    multiFlow BOOLEAN,
    cityNodeTestId BIGINT,
    timeout BIGINT,
    twampPeriod VARCHAR(255),
    resultProcessorUrls TEXT
);

CREATE TABLE IF NOT EXISTS leasedline_monitor_strategy (
    id BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
    monitorStrategy VARCHAR(64),
    templateName VARCHAR(128)
);
