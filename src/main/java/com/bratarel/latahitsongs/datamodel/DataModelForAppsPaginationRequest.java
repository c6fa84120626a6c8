/*
 * Four package-private String fields whose names act as the keys of a paging request; nothing here
 * assigns them.
 */
package com.bratarel.latahitsongs.datamodel;

public class DataModelForAppsPaginationRequest {
    String PackageID, UserName, Password, PageNo;
}
