/*
 * Two request kinds: authenticate and validate session.
 */
package com.belrerel.orderreadyandroid.enums;

public enum RequestType {

    AUTHENTICATE,
    VALIDATE_SESSION

}
