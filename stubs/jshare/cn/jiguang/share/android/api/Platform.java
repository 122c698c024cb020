// Stand-in for the JShare SDK (cn.jiguang.share.android.api), which Maven Central doesn't serve:
// the platform a share goes to, named as in QQ.Name, Wechat.Name and the like.
package cn.jiguang.share.android.api;

public class Platform {
    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
