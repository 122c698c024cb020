// Stand-in for NoHttp's com.yolanda.nohttp.cookie.CookieEntry (NoHttp is not served by Maven
// Central): one stored cookie; expiry is an absolute time in ms, -1 for a session cookie.
package com.yolanda.nohttp.cookie;

import java.net.HttpCookie;
import java.net.URI;

/**
 * Converts between HttpCookie and a stored row: toHttpCookie turns the stored expiry back into
 * whole seconds left, never below 0.
 */
public class CookieEntry {
    long id = -1;
    String uri;
    String name;
    String value;
    String domain;
    String path;
    long expiry = -1;
    boolean secure;
    int version;

    CookieEntry() {
    }

    public CookieEntry(URI uri, HttpCookie cookie) {
        this.uri = uri == null ? null : uri.toString();
        name = cookie.getName();
        value = cookie.getValue();
        domain = cookie.getDomain();
        path = cookie.getPath();
        long maxAge = cookie.getMaxAge();
        if (maxAge >= 0) expiry = System.currentTimeMillis() + maxAge * 1000L;
        secure = cookie.getSecure();
        version = cookie.getVersion();
    }

    public String getUri() {
        return uri;
    }

    public boolean isExpired() {
        return expiry != -1 && expiry <= System.currentTimeMillis();
    }

    public HttpCookie toHttpCookie() {
        HttpCookie cookie = new HttpCookie(name, value);
        cookie.setDomain(domain);
        cookie.setPath(path);
        cookie.setMaxAge(expiry == -1 ? -1 : Math.max(0, (expiry - System.currentTimeMillis()) / 1000));
        cookie.setSecure(secure);
        cookie.setVersion(version);
        return cookie;
    }
}
