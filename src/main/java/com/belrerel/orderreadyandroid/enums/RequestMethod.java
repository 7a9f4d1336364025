/*
 * Two request method constants, POST and GET.
 */
package com.belrerel.orderreadyandroid.enums;

public enum RequestMethod {

    POST,
    GET

}
