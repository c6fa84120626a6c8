package com.bratarel.latahitsongs.datamodel;

/**
 * Body for GetDataHomePage. The field names, including PNo, are the serialized keys and must not
 * be renamed.
 */
public class HomePageDataModel {
    String UName, Pass, PCID, PNo, NotiRegID, CC;

    public void setUName(String UName) {
        this.UName = UName;
    }

    public void setPass(String pass) {
        Pass = pass;
    }

    public void setPCID(String PCID) {
        this.PCID = PCID;
    }

    public void setPNo(String PNo) {
        this.PNo = PNo;
    }

    public void setNotiRegID(String notiRegID) {
        NotiRegID = notiRegID;
    }

    public void setCC(String CC) {
        this.CC = CC;
    }
}
