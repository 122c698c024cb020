// Stand-in for the JShare SDK (cn.jiguang.share.weibo), which Maven Central doesn't serve:
// the name of the Sina Weibo platform, passed to JShareInterface.share.
package cn.jiguang.share.weibo;

public class SinaWeibo {
    public static final String Name = "SinaWeibo";
}
