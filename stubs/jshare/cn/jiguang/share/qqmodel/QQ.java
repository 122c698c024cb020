// Stand-in for the JShare SDK (cn.jiguang.share.qqmodel), which Maven Central doesn't serve:
// the name of the QQ platform, passed to JShareInterface.share.
package cn.jiguang.share.qqmodel;

public class QQ {
    public static final String Name = "QQ";
}
