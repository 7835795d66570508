-- Tables of 005_com (traffic collector service). The per resource specification tables
-- tbl_automonitoring_<resSpecID> and tbl_customautomon_<resSpecID> are made by the code
-- (createResSpecTable, createAutoMonCustomTable).

CREATE TABLE IF NOT EXISTS tbl_trafficcollector_serviceinfo (
    servicename VARCHAR(128),
    serviceversion VARCHAR(64),
    servicestatus VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_status (
    resspecid INT PRIMARY KEY,
    solutionid INT NOT NULL DEFAULT -1,
    monitorstatus INT NOT NULL DEFAULT 0,
    monitortype INT NOT NULL DEFAULT 0,
    scheduletime VARCHAR(32),
    timeinterval INT NOT NULL DEFAULT 0,
    sessionid INT NOT NULL DEFAULT 0,
    custommonitor INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_tmpl (
    resspecid INT NOT NULL,
    u2000restypeid INT NOT NULL,
    templateid INT NOT NULL,
    templatename VARCHAR(256),
    granularity INT NOT NULL DEFAULT 0,
    templatetype INT NOT NULL DEFAULT 0,
    u2000kpilist TEXT,
    PRIMARY KEY (resspecid, templateid),
    UNIQUE KEY (resspecid, u2000restypeid, templatename, granularity)
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_periodinfo (
    resspecid INT NOT NULL,
    u2000restypeid INT NOT NULL,
    templateid INT NOT NULL,
    granularity INT NOT NULL DEFAULT 0,
    PRIMARY KEY (resspecid, templateid)
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_session (
    resspecid INT PRIMARY KEY,
    status INT NOT NULL DEFAULT 0,
    totalcount INT NOT NULL DEFAULT 0,
    totalcreate INT NOT NULL DEFAULT 0,
    totaldelete INT NOT NULL DEFAULT 0,
    createsuccess INT NOT NULL DEFAULT 0,
    createfailed INT NOT NULL DEFAULT 0,
    deletesuccess INT NOT NULL DEFAULT 0,
    deletefailed INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_oprmsg (
    resspecid INT NOT NULL,
    operationsequence INT NOT NULL,
    operationdetails TEXT
);

CREATE TABLE IF NOT EXISTS tbl_automonitoring_failure (
    res_spec_id INT NOT NULL,
    template_id INT,
    ems_info VARCHAR(256),
    ems_ne_id BIGINT,
    ems_ne_name VARCHAR(512),
    ems_res_id VARCHAR(512),
    ems_res_name VARCHAR(512),
    operation_type INT,
    failurereason TEXT
);

CREATE TABLE IF NOT EXISTS tbl_customautomon_status (
    resspecid INT PRIMARY KEY,
    status INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_grpc_template (
    templateid BIGINT PRIMARY KEY,
    templatename VARCHAR(256) NOT NULL,
    encoding INT NOT NULL DEFAULT 0,
    dscpvalue INT NOT NULL DEFAULT 0,
    grpcport INT NOT NULL DEFAULT 0,
    connectiontype INT NOT NULL DEFAULT 0,
    clientauth INT NOT NULL DEFAULT 0,
    username VARCHAR(256),
    password VARCHAR(1024),
    isdefault INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_grpc_devtemplate_mapping (
    devid BIGINT NOT NULL DEFAULT 0,
    deviceip VARCHAR(64) PRIMARY KEY,
    templateid BIGINT NOT NULL,
    isdefault BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_iem_oneminute_task (
    uniqueid VARCHAR(256) NOT NULL,
    parentid VARCHAR(256),
    restypeid INT,
    resid VARCHAR(256) NOT NULL,
    period INT,
    indilist TEXT,
    rescount INT NOT NULL DEFAULT 0,
    PRIMARY KEY (uniqueid, resid)
);

CREATE TABLE IF NOT EXISTS tbl_trafficcollector_ftp (
    servername VARCHAR(256) NOT NULL,
    ftpname VARCHAR(256),
    ftpserveraddress VARCHAR(256),
    ftpencp VARCHAR(1024),
    ftpport INT NOT NULL DEFAULT 21,
    sftpport INT NOT NULL DEFAULT 22,
    ftphomedir VARCHAR(1024),
    ftpworkdir VARCHAR(1024),
    isosuser VARCHAR(16),
    ftpaccounttype INT NOT NULL DEFAULT 0,
    natip VARCHAR(64),
    PRIMARY KEY (servername, ftpaccounttype)
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_strategy (
    id INT PRIMARY KEY,
    name VARCHAR(256) NOT NULL,
    description TEXT,
    source INT NOT NULL DEFAULT 0,
    type INT NOT NULL DEFAULT 0,
    createtime BIGINT NOT NULL DEFAULT 0,
    updatetime BIGINT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_indicatortaskfilter (
    id INT PRIMARY KEY,
    name VARCHAR(256),
    strategyid INT NOT NULL,
    resourcespecificationid INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_indicatorfilter (
    id INT PRIMARY KEY,
    name VARCHAR(256),
    indicatortaskfilterid INT NOT NULL
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_indicatorfiltercondition (
    id INT PRIMARY KEY,
    indicatorfilterid INT NOT NULL,
    indicatorid INT NOT NULL DEFAULT 0,
    periodlist VARCHAR(1024)
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_resourcefilter (
    id INT PRIMARY KEY,
    indicatortaskfilterid INT NOT NULL,
    name VARCHAR(256),
    formula TEXT
);

CREATE TABLE IF NOT EXISTS tbl_utraffic_resourcefiltercondition (
    id INT PRIMARY KEY,
    resourcefilterid INT NOT NULL,
    name VARCHAR(256),
    operator VARCHAR(64),
    paramvalue TEXT,
    propertyid INT NOT NULL DEFAULT 0,
    resourcespecificationid INT NOT NULL DEFAULT 0,
    type INT NOT NULL DEFAULT 0
);
