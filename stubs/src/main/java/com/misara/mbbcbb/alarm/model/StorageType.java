package com.misara.mbbcbb.alarm.model;

/*
 * Stand-in for the outside class of the same name: where the alarm framework keeps its data.
 */

public enum StorageType {
    REDIS
}
