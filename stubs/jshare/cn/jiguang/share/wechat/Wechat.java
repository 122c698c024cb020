// Stand-in for the JShare SDK (cn.jiguang.share.wechat), which Maven Central doesn't serve:
// the name of the WeChat platform, passed to JShareInterface.share.
package cn.jiguang.share.wechat;

public class Wechat {
    public static final String Name = "Wechat";
}
