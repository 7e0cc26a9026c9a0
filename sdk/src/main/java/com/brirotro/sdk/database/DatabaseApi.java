/*
 * Empty marker type for the database layer; DatabaseManager implements it.
 */
package com.brirotro.sdk.database;

public interface DatabaseApi {

}
