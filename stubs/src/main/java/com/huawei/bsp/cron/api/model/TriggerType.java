package com.huawei.bsp.cron.api.model;

// Stand-in for the platform cron service's trigger type of a job.
public enum TriggerType {
    CRON,
    ONCE
}
