// Stand-in for the JShare SDK (cn.jiguang.share.wechat), which Maven Central doesn't serve:
// the name of the WeChat Moments platform, passed to JShareInterface.share.
package cn.jiguang.share.wechat;

public class WechatMoments {
    public static final String Name = "WechatMoments";
}
