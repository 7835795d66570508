package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: one indicator value that the alarm framework
 * turns into alarm messages.
 */

public class AlarmIndicator {

}
