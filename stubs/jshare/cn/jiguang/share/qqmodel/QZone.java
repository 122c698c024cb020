// Stand-in for the JShare SDK (cn.jiguang.share.qqmodel), which Maven Central doesn't serve:
// the name of the QQ Zone platform, passed to JShareInterface.share.
package cn.jiguang.share.qqmodel;

public class QZone {
    public static final String Name = "QZone";
}
