/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.belrerel.orderreadyandroid.ws.rest.client;

public class BaseClient {
}
