-- 003_com: the history data store that its OLAP queries read (DruidHPMapper, DruidDataTimeMapper).
-- One table per resource type and period, named tbl_data_res_<type>_<period name> as the queries
-- name it; __time is the data time (time_id the same, as the dump export names it), res_ins_id the
-- resource instance, row_id the row, r<type>_p<property> the inventory and r<type>_i<indicator>
-- the indicator columns. Shipped here: resource type 1 at 5 minutes and at one hour.
CREATE TABLE IF NOT EXISTS tbl_data_res_1_5 (
    row_id VARCHAR(64) NOT NULL PRIMARY KEY,
    res_ins_id VARCHAR(64) NOT NULL,
    __time DATETIME(3) NOT NULL,
    time_id DATETIME(3) AS (__time) VIRTUAL,
    insert_time_id DATETIME(3) NULL,
    r1_p1 VARCHAR(256) NULL,
    r1_p2 VARCHAR(256) NULL,
    r1_i1 DOUBLE NULL,
    r1_i2 DOUBLE NULL,
    r1_i3 DOUBLE NULL,
    KEY idx_tbl_data_res_1_5_time (__time)
);

CREATE TABLE IF NOT EXISTS tbl_data_res_1_60 (
    row_id VARCHAR(64) NOT NULL PRIMARY KEY,
    res_ins_id VARCHAR(64) NOT NULL,
    __time DATETIME(3) NOT NULL,
    time_id DATETIME(3) AS (__time) VIRTUAL,
    insert_time_id DATETIME(3) NULL,
    r1_p1 VARCHAR(256) NULL,
    r1_p2 VARCHAR(256) NULL,
    r1_i1 DOUBLE NULL,
    r1_i2 DOUBLE NULL,
    r1_i3 DOUBLE NULL,
    KEY idx_tbl_data_res_1_60_time (__time)
);
