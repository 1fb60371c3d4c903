/*
 * Plain holder of Firebase and Google configuration strings given to IMrgsProxy.Init; each field
 * stays null until assigned.
 */
package com.my.ifly.appservicesinterfaces;

public class MrgsProxySettings {
    public String FireBaseDatabaseUrl;
    public String GoogleAppId;
    public String GcmDefaultSenderId;
    public String GoogleApiKey;
    public String GoogleStorageBucket;
}
