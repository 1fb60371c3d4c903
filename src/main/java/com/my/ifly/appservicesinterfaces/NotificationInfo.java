/*
 * Mutable record of one notification, returned by IMrgsProxy.GetClickedNotification; the
 * no-argument constructor leaves Id and Time at 0, IsLocal false and the strings null.
 */
package com.my.ifly.appservicesinterfaces;

public class NotificationInfo {
    public int Id;
    public String Title=null;
    public String Msg=null;
    public String Info=null;
    public boolean IsLocal;
    public int Time;

    public NotificationInfo(int idNotify, String title, String msg, String info, boolean isLocal, int time){
        Id=idNotify;
        Title=title;
        Msg=msg;
        Info=info;
        IsLocal=isLocal;
        Time=time;
    }
    public NotificationInfo(){}


}
