-- Tables of 006_com (performance alarm management), MariaDB; the launcher runs this file before the part starts.

-- Thresholds of each resource type, indicator and severity (ThresholdEntity, ResIndicatorMapper's new-model rows).
CREATE TABLE IF NOT EXISTS cfg_threshold (
    resource_type_id VARCHAR(64) NOT NULL,
    indicator_id VARCHAR(128) NOT NULL,
    severity INT NOT NULL,
    compare_logic INT,
    trigger_type INT,
    threshold_reach_count INT,
    low_value DOUBLE,
    high_value DOUBLE,
    low_clear_value DOUBLE,
    high_clear_value DOUBLE,
    raise_value DOUBLE,
    clear_value DOUBLE,
    `window` VARCHAR(64),
    is_visiable TINYINT(1) DEFAULT 1,
    alarm_switch INT DEFAULT 1,
    res_name VARCHAR(256),
    time_period INT DEFAULT 0,
    PRIMARY KEY (resource_type_id, indicator_id, severity)
);

-- Threshold templates, which are also the threshold policies (ThresholdTemplateEntity, ThresholdPolicy).
CREATE TABLE IF NOT EXISTS cfg_threshold_template (
    template_id VARCHAR(64) NOT NULL PRIMARY KEY,
    template_name VARCHAR(256),
    res_type_id VARCHAR(64),
    threshold_type INT,
    status INT DEFAULT 0,
    policy_priority INT,
    policy_switch TINYINT(1),
    start_time BIGINT,
    end_time BIGINT,
    cfg_content TEXT
);

-- Threshold values of each template, also the indicators of each policy (TemplateThresholdInfoEntity).
CREATE TABLE IF NOT EXISTS cfg_threshold_template_info (
    template_id VARCHAR(64) NOT NULL,
    resource_type_id VARCHAR(64),
    indicator_id VARCHAR(128),
    severity INT,
    compare_logic INT,
    trigger_type INT,
    threshold_reach_count INT,
    low_value DOUBLE,
    high_value DOUBLE,
    low_clear_value DOUBLE,
    high_clear_value DOUBLE,
    raise_value DOUBLE,
    clear_value DOUBLE,
    `window` VARCHAR(64),
    is_visiable TINYINT(1) DEFAULT 1,
    alarm_switch INT DEFAULT 1,
    KEY idx_template_info (template_id)
);

-- Objects a template or policy applies to (InstanceThresholdObj, AppointObject).
CREATE TABLE IF NOT EXISTS s_analyzer_threshold_instance (
    template_id VARCHAR(64) NOT NULL,
    template_name VARCHAR(256),
    res_type_id VARCHAR(64),
    res_id VARCHAR(256),
    res_column VARCHAR(128),
    uuid VARCHAR(256),
    time_id VARCHAR(64),
    threshold_type INT,
    resource_type VARCHAR(64),
    KEY idx_instance_template (template_id)
);

-- Single resource thresholds (SingleEntity).
CREATE TABLE IF NOT EXISTS cfg_single_threshold (
    uuid VARCHAR(256) NOT NULL,
    resource_type_id INT,
    indicator_id INT NOT NULL,
    severity INT NOT NULL,
    compare_logic INT,
    trigger_type INT,
    threshold_reach_count INT,
    low_value DOUBLE,
    high_value DOUBLE,
    low_clear_value DOUBLE,
    high_clear_value DOUBLE,
    raise_value DOUBLE,
    clear_value DOUBLE,
    `window` VARCHAR(64),
    is_visiable TINYINT(1) DEFAULT 1,
    alarm_switch INT DEFAULT 1,
    PRIMARY KEY (uuid, indicator_id, severity)
);

-- Combination thresholds (CombinationThresholdEntity).
CREATE TABLE IF NOT EXISTS cfg_combination_threshold (
    res_type_id INT NOT NULL,
    indicator_id INT NOT NULL,
    res_ins_id VARCHAR(256) NOT NULL,
    severity INT NOT NULL,
    compare_logic INT,
    threshold_reach_time INT,
    raise_value DOUBLE,
    clear_value DOUBLE,
    low_value DOUBLE,
    high_value DOUBLE,
    start_time BIGINT,
    end_time BIGINT,
    PRIMARY KEY (res_type_id, indicator_id, res_ins_id, severity)
);

-- Alarm settings of each resource and indicator (ResourceAlarmEntity, AlarmInfoModel).
CREATE TABLE IF NOT EXISTS cfg_resource_alarm (
    resource_id VARCHAR(64) NOT NULL,
    indicator_id VARCHAR(128) NOT NULL,
    period INT,
    uuid VARCHAR(256),
    show_name VARCHAR(256),
    metric_key VARCHAR(256),
    PRIMARY KEY (resource_id, indicator_id)
);

-- Solution and version of each resource (ResourceVersionEntity).
CREATE TABLE IF NOT EXISTS help_resource (
    resource_id VARCHAR(64) NOT NULL PRIMARY KEY,
    solution VARCHAR(128),
    single_config INT,
    version VARCHAR(64)
);

-- Certificate check period and alarm threshold (CertCheckEntity).
CREATE TABLE IF NOT EXISTS cfg_cert_check_param (
    param_id VARCHAR(64) NOT NULL PRIMARY KEY,
    period INT,
    alarm_threshold INT
);

-- Alarm filter properties of each user and filter (alarm level, type, location, persistence, resource filter id).
CREATE TABLE IF NOT EXISTS alarm_filter_property (
    user_id VARCHAR(64) NOT NULL,
    pro_name VARCHAR(64) NOT NULL,
    pro_value VARCHAR(512),
    filter VARCHAR(64) NOT NULL,
    reserved VARCHAR(256),
    KEY idx_filter_property (user_id, pro_name, filter)
);

-- Resources selected by a resource filter id.
CREATE TABLE IF NOT EXISTS alarm_filter_resource (
    filter_id VARCHAR(64) NOT NULL,
    res_type VARCHAR(64) NOT NULL,
    res_id VARCHAR(256) NOT NULL,
    filter VARCHAR(64) NOT NULL,
    KEY idx_filter_resource (filter_id, filter)
);

-- Third party alarm users, one row per setting (AlarmUser).
CREATE TABLE IF NOT EXISTS alarm_user_info (
    user_id VARCHAR(64) NOT NULL,
    user_pro_name VARCHAR(64) NOT NULL,
    user_pro_value VARCHAR(512),
    PRIMARY KEY (user_id, user_pro_name)
);

-- E-mail groups (GroupList, DBGroupInfo).
CREATE TABLE IF NOT EXISTS alarm_email_group (
    group_id INT NOT NULL PRIMARY KEY,
    group_name VARCHAR(128),
    start_time BIGINT DEFAULT 0,
    end_time BIGINT DEFAULT 0,
    report_interval INT DEFAULT 0
);

-- Settings of the third party alarm sender, by section and key.
CREATE TABLE IF NOT EXISTS alarm_third_config (
    section VARCHAR(64) NOT NULL,
    config_key VARCHAR(64) NOT NULL,
    config_value VARCHAR(256),
    PRIMARY KEY (section, config_key)
);
