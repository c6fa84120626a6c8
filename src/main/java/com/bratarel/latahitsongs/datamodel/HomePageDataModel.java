/*
 * Request body for getHomeData, whose setters map readable names onto server keys. For example,
 * setPackageName fills PCID and setPage fills PNo. Unset fields stay null.
 */
package com.bratarel.latahitsongs.datamodel;

public class HomePageDataModel {
    String UName, Pass, PCID, PNo, NotiRegID, CC;

    public void setUsername(String UName) {
        this.UName = UName;
    }

    public void setPassword(String pass) {
        Pass = pass;
    }

    public void setPackageName(String PCID) {
        this.PCID = PCID;
    }

    public void setPage(String PNo) {
        this.PNo = PNo;
    }

    public void setRegistrationId(String notiRegID) {
        NotiRegID = notiRegID;
    }

    public void setCountryCode(String CC) {
        this.CC = CC;
    }
}
