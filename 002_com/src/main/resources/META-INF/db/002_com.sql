-- Tables of 002_com (analyzer adapter service), named after the models its mappers take and give.

-- Performance data subscriptions at the controllers, one per controller, resource type and period.
CREATE TABLE IF NOT EXISTS perfdata_subscribe_record (
    controller_id VARCHAR(128) NOT NULL,
    controller_name VARCHAR(256),
    product_name VARCHAR(128),
    product_version VARCHAR(128),
    res_type_name VARCHAR(64) NOT NULL,
    res_type_category VARCHAR(64),
    data_source_type VARCHAR(32),
    source_res_type_id VARCHAR(64),
    subscribed BOOLEAN NOT NULL DEFAULT FALSE,
    successful BOOLEAN NOT NULL DEFAULT FALSE,
    subscribe_id VARCHAR(256),
    period_seconds INT NOT NULL,
    data_handle VARCHAR(512),
    update_time BIGINT,
    PRIMARY KEY (controller_id, res_type_name, period_seconds)
);

-- Properties of the adapter (instance switches sent to the data platform).
CREATE TABLE IF NOT EXISTS adapter_conf (
    property_name VARCHAR(128) NOT NULL PRIMARY KEY,
    property_details VARCHAR(1024)
);

-- Self collection tasks: the URL posted to and its period in seconds.
CREATE TABLE IF NOT EXISTS self_collect_task_param (
    task_url VARCHAR(512) NOT NULL PRIMARY KEY,
    collect_period INT NOT NULL
);

-- Kafka address of each controller (owner) whose performance topics are consumed.
CREATE TABLE IF NOT EXISTS kafka_setting (
    owner VARCHAR(128) NOT NULL PRIMARY KEY,
    ip VARCHAR(128) NOT NULL,
    port INT NOT NULL
);

-- Resource types whose performance topics are consumed, with their EMS resource type and period (seconds).
CREATE TABLE IF NOT EXISTS res_setting (
    restype_id INT NOT NULL PRIMARY KEY,
    ems_resource_type_id INT NOT NULL,
    redis_res_type INT NOT NULL DEFAULT 0,
    uuid_field INT NOT NULL DEFAULT 0,
    period INT NOT NULL
);

-- Time of the last run of each sync operation.
CREATE TABLE IF NOT EXISTS sync_task_opert (
    opert_type VARCHAR(64) NOT NULL PRIMARY KEY,
    opert_time TIMESTAMP NULL,
    task_id VARCHAR(128)
);

-- The resource types of the leased lines' performance data (LeasedlineResType): NE, IP interface,
-- IP optical port (its power indicators are the IP interface's), PW and TWAMP test.
INSERT IGNORE INTO res_setting (restype_id, ems_resource_type_id, redis_res_type, uuid_field, period) VALUES
    (1010, 1010, 0, 0, 900),
    (2080, 2080, 0, 0, 900),
    (13090, 2080, 0, 0, 900),
    (13080, 13080, 0, 0, 900),
    (13070, 13061, 0, 0, 900);

-- The northbound Kafka topics whose text switch is kept (KafkaNbiTextSwitchService), all stopped at first.
INSERT IGNORE INTO adapter_conf (property_name, property_details) VALUES
    ('performance_fiber_5min', 'stop'),
    ('performance_ochtrail_5min', 'stop'),
    ('performance_leasedline_15min', 'stop');
