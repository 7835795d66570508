/*
 * Maps the numeric alarm levels 1 to 4 to named constants, from CRITICAL at 1 to SUGGESTION at 4.
 */
package com.misara.srv.alarm.model;

public enum AlarmLevel
{
    CRITICAL(1), MAJOR(2), MINOR(3), SUGGESTION(4);

    private int level;

    /**
     * Scans every constant in turn; an unmatched level such as 0 or 5 returns null, so callers
     * must check for it.
     */
    public static AlarmLevel fromLevel(int level){
        for(AlarmLevel value:AlarmLevel.values()){
            if(value.level == level){
                return value;
            }
        }
        return null;
    }

    AlarmLevel(int level)
    {
        this.level = level;
    }

    public int getLevel()
    {
        return level;
    }

}
