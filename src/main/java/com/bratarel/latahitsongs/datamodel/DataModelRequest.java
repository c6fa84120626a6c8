/*
 * Request body for the GetCatDataByID calls. Gson uses the field names as JSON keys because none
 * carries @SerializedName. The five-argument constructor fills only credentials, category,
 * registration id and country. By Gson's default, unset Strings are left out of the JSON, while
 * the ints still go out as 0, e.g. UserID=0.
 */
package com.bratarel.latahitsongs.datamodel;

public class DataModelRequest {
    private int CatID;
    private String FullName;
    private String Email;
    private String PhoneNumber;
    private String UName;
    private String UPass;
    private String NotiRegID;
    private String CC;
    private String Password;
    private String PackageName;
    private int UserID;
    private String Type;
    private String CategoryDataID;

    public DataModelRequest() {
    }

    public DataModelRequest(String uName, String uPass, int catId, String notiId, String cc) {

        this.UName = uName;
        this.UPass = uPass;
        this.CatID = catId;
        this.NotiRegID = notiId;
        this.CC = cc;
    }
}
