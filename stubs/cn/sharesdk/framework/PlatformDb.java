// Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework.PlatformDb): the signed-in account's
// data; with no sign-in available it is always empty.
package cn.sharesdk.framework;

public class PlatformDb {

    /** The account data as JSON: an empty object. */
    public String exportData() {
        return "{}";
    }
}
