package com.huawei.bsp.cron.api.model;

import lombok.Getter;
import lombok.Setter;

// Stand-in for the platform cron service's job: the REST action it calls, when (time is a cron
// expression for TriggerType.CRON) and a description.
@Getter
@Setter
public class JobJson {
    private String action;

    private String description;

    private PeriodUnit periodUnit;

    private TriggerType type;

    private String time;
}
