/*
 * Static lists of in-app link prefixes, the app's own hosts and login-gated routes, plus helpers
 * that test a URL against prefixes or hosts.
 */
package com.velvetec.main;

import android.net.Uri;

import com.velvetec.main.common.ApiConstants;

import java.util.Arrays;
import java.util.List;

/**
 * 链接白名单：应用内跳转的 scheme、本应用的域名，以及需要登录才能打开的路由
 */
public class UrlWhitelist {

    /**
     * 应用内跳转链接的前缀（H5 页面内的链接与外部打开应用的链接）
     */
    public static List<String> getSchemes() {
        // Each call builds a new fixed-size list.
        return Arrays.asList("demoapp://", "appscheme://");
    }

    /**
     * 本应用的域名：H5 页面、接口与应用内跳转链接所在的域名
     */
    public static List<String> getHosts() {
        // The first two hosts come from the configured API URLs.
        return Arrays.asList(Uri.parse(ApiConstants.hostUrl).getHost(), Uri.parse(ApiConstants.apiBaseUrl).getHost(),
                "www.service.example", "www.company.example");
    }

    /**
     * 需要登录才能打开的路由
     */
    public static List<String> getPaths() {
        return Arrays.asList("/landatix/qrscan");
    }

    /**
     * 需要登录才能打开的应用内链接
     */
    public static List<Uri> getUris() {
        return Arrays.asList(Uri.parse("demoapp://www.service.example/landatix/qrscan"),
                Uri.parse("appscheme://www.company.example/landatix/qrscan"));
    }

    /**
     * 链接是否以其中一个前缀开头
     */
    public static boolean matchesAnyPrefix(String url, List<String> prefixes) {
        // A null url or a null list counts as no match.
        if (url == null || prefixes == null) {
            return false;
        }
        for (String prefix : prefixes) {
            if (url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 链接的域名不是本应用的域名（没有域名的链接如 tel: 也算），应交给外部应用打开
     */
    public static boolean notMatchesHosts(String url) {
        // Example: tel:123 has no host, so it counts as external; a URL whose host is in getHosts
        // returns false.
        String host = url == null ? null : Uri.parse(url).getHost();
        return host == null || !getHosts().contains(host);
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
