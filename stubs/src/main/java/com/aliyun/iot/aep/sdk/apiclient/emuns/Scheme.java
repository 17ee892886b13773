// Stand-in for the vendor API client's scheme enum (not the vendor's code; the package name is spelled as the
// app imports it).
package com.aliyun.iot.aep.sdk.apiclient.emuns;

public enum Scheme {
    HTTPS
}
