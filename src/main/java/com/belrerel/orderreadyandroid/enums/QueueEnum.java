/*
 * Four queue states given as plain constants with no fields.
 */
package com.belrerel.orderreadyandroid.enums;

public enum QueueEnum {

    FOR_SERVING,
    NOW_SERVING,
    FINISHED,
    NO_SHOW

}
