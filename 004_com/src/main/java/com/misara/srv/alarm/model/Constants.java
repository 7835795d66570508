/*
 * Holds ABSENT_PERIOD, a shared int constant set to zero.
 */
package com.misara.srv.alarm.model;

public interface Constants
{
    int ABSENT_PERIOD = 0;
}
