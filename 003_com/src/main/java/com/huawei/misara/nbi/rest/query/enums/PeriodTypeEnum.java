package com.huawei.misara.nbi.rest.query.enums;

import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * Period Enums
 */
public enum PeriodTypeEnum {
    /**
     * The PERIOD_1MIN.
     */
    PERIOD_1MIN("minutely", 1),

    /**
     * The PERIOD_5MIN.
     */
    PERIOD_5MIN("per5min", 5),

    /**
     * The PERIOD_10MIN.
     */
    PERIOD_10MIN("per10min", 10),

    /**
     * The PERIOD_15MIN.
     */
    PERIOD_15MIN("per15min", 15),

    /**
     * The PERIOD_HOUR.
     */
    PERIOD_HOUR("hourly", 60),

    /**
     * The PERIOD_DAY.
     */
    PERIOD_DAY("daily", 1440),

    /**
     * The PERIOD_WEEK.
     */
    PERIOD_WEEK("weekly", 10080),

    /**
     * The PERIOD_MON.
     */
    PERIOD_MON("monthly", 43200),

    /**
     * The PERIOD_YEAR.
     */
    PERIOD_YEAR("yearly", 525600);

    /**
     * index is the length of the period in minutes, for example hourly=60, daily=1440=24*60, and
     * monthly is taken as 30 days = 43200.
     */
    private int index;
    private String name;

    PeriodTypeEnum(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /**
     * get Enum
     *
     * @param name the value want to get
     * @return integer index
     * @throws ServiceException throw a exception
     */
    public static int getEnum(String name) throws ServiceException {
        for (PeriodTypeEnum field : PeriodTypeEnum.values()) {
            if (field.getName().equals(name)) {
                return field.getIndex();
            }
        }
        throw new ServiceException("The period attribute not supported.");
    }

    public int getIndex() {
        return this.index;
    }

    public String getName() {
        return this.name;
    }
}
