/*
 * Holds the web API endpoint strings the app calls. Each one is built from a shared base by
 * appending a handler path and an action query parameter. Strings containing %s are templates for
 * String.format, and their arguments go in the order the placeholders appear; Login, for example,
 * takes a phone number, then a code. The constants after server build on it, so every endpoint
 * follows baseUrl.
 */
package com.elvero.app.uitls;

public class UrlUtils {

    /**
     * Every other constant is derived from this value when the class initialises, so this is the
     * single place that sets the host.
     */
    public static final String baseUrl = "http://www.labelservice.example/app2/";
    public static final String Update = baseUrl + "api.ashx?action=checkversion";
    public static final String Downloading = baseUrl + "update/android/";
    /**
     * Two placeholders: the user id, then the check code.
     */
    public static final String Dedicated = baseUrl + "api.ashx?action=getmytempletes&uid=%s&checkcode=%s";
    public static final String Devices = baseUrl + "api.ashx?action=getDevices";
    public static final String Font = baseUrl + "api.ashx?action=getfonts";
    /**
     * Two placeholders: the token, then the value for t.
     */
    public static final String UserLabels = baseUrl + "api.ashx?action=getuserlabels&token=%s&t=%s";
    public static final String UserLabelInfo = baseUrl + "api.ashx?action=getuserlstlabels&token=%s&t=%s";
    public static final String LabelInfo = baseUrl + "api.ashx?action=getlabelinfo&id=%s";
    public static final String logoImag = baseUrl + "api.ashx?action=getLogos&id=%s";
    public static final String logoList = baseUrl + "api.ashx?Action=getLogoTypes";
    public static final String Ads = baseUrl + "api.ashx?action=getads";
    public static final String Login = baseUrl + "api.ashx?action=login&phone=%s&code=%s";
    public static final String LoginOut = baseUrl + "api.ashx?action=logout";
    public static final String GetCode = baseUrl + "api.ashx?action=acquiresecurity&phone=%s";
    /**
     * This is the same string as LabelInfo.
     */
    public static final String GetLabelUrl = baseUrl + "api.ashx?action=getlabelinfo&id=%s";
    public static final String GetLikeLabelUrl = baseUrl + "api.ashx?action=getlikelabelinfo&mark=%s&exid=%s";
    /**
     * This is the base plus the handler name, and each constant below reuses it.
     */
    public static final String server = baseUrl + "api.ashx";
    public static final String getalitoken = server + "?Action=getalitoken";
    public static final String Cloudstype = server + "?Action=getCTempleteCategory";
    public static final String Cloudstemp = server + "?action=getCTempletes&id=%s&device=%s";
    /**
     * This is the same string as Cloudstype.
     */
    public static final String Clouds = server + "?Action=getCTempleteCategory";
    public static final String deleteUserlabel = server+ "?action=deleteuserlabel&lid=%s";
    public static final String UploadLabel = server+ "?action=uploadlabel";//上传编辑的标签
    public static final String UploadUserLabel = server+ "?action=uploaduserlabel";//上传用户新创建的标签
    public static final String updatelabelprintinfo = server+ "?action=updatelabelprintinfo";//更新标签打印信息

}
