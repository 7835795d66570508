package com.huawei.bsp.cron.api.model;

// Stand-in for the platform cron service's period unit of a job; FREE leaves the timing to the
// job's cron expression.
public enum PeriodUnit {
    FREE,
    SECOND,
    MINUTE,
    HOUR,
    DAY
}
