/*
 * Holds the string fields of a timing report as public mutable fields, with no logic or
 * validation.
 */
package ralrovex.middle.module.bean;

public class RalroVexSDKTimeReport {
    public String uid;
    public String id;
    public String gameid;
    public String ip;
    public String timestamp;
    public String mac;
    public String uuid;
    public String promotion_data;
    public String third_channel_id;
    public String cabbage_sdk_gs_info;
    public String serial;
}
