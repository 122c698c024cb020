/*
 * Keeps java.net cookies as CookieEntry rows in a Database and returns them for each request URI.
 * Every public operation runs under one ReentrantLock, and when enabled is false it does nothing,
 * returning an empty list or true. add normalizes the URI, notifies the optional listener, saves
 * the entry and then trims the table. get builds one Where clause that matches the host or its
 * parent domain, the path or its prefixes, or the exact URI, and then drops expired entries from
 * the result.
 */
package com.yolanda.nohttp.cookie;

import android.content.Context;
import android.text.TextUtils;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.db.Database;
import com.yolanda.nohttp.db.Where;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DbCookieStore implements CookieStore {

    /**
     * Row cap enforced by trimToLimit; FLUSH_NUM is the slack allowed above it, so rows are
     * deleted in batches and not on every add.
     */
    private static final int MAX_COOKIES_MUN = 8888;
    private static final int FLUSH_NUM = 10;
    private Lock lock = new ReentrantLock();
    private Database<CookieEntry> database;
    private boolean enabled = true;
    private CookieStoreListener listener;

    public DbCookieStore(Context context) {
        database = new SqlCookieDatabase(context);
        // Whenever a store is constructed, rows whose expiry column equals -1 are deleted before
        // any other call.
        database.delete(new Where("expiry", Where.Options.EQUAL, -1L).get());
    }

    /**
     * 清除已经超过保存的最大个数的以前的数据
     */
    private void trimToLimit() {
        int cookieNum = database.count();
        // Example: at 8899 rows the test passes (8899 > 8898) and needDeleteNum is 11, which
        // brings the count back to 8888; at 8898 rows nothing is removed.
        if (cookieNum > MAX_COOKIES_MUN + FLUSH_NUM) {
            int needDeleteNum = cookieNum - MAX_COOKIES_MUN;
            // The count is passed as a string in the third query argument, and the rows returned
            // are then deleted in one call.
            List<CookieEntry> deletes = database.query(null, null, Integer.toString(needDeleteNum), null);
            if (deletes != null)
                database.deleteEntries(deletes);//清除超过上标的
        }
    }

    /**
     * Data correction.
     *
     * @param url see {@link URI}.
     * @return {@link URI}
     */
    private URI normalizeUri(URI url) {
        try {
            return new URI("http", url.getHost(), url.getPath(), null, null);
        } catch (URISyntaxException e) {
            return url;
        }
    }

    @Override
    public void add(URI url, HttpCookie cookie) {
        if (url == null || cookie == null)
            return;
        lock.lock();
        try {
            if (enabled) {
                url = normalizeUri(url);
                // The listener runs inside the lock and before the save, so it sees the normalized
                // URI and the cookie is not yet stored.
                if (listener != null) listener.onAdd(url, cookie);
                database.save(new CookieEntry(url, cookie));
                trimToLimit();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<HttpCookie> get(URI url) {
        lock.lock();
        try {
            // A null URL is checked only after taking the lock, and the finally block still
            // releases it on the early return.
            if (url == null || !enabled)
                return Collections.emptyList();
            url = normalizeUri(url);

            Where where = new Where();

            // 先判断domain
            String domain = url.getHost();
            if (!TextUtils.isEmpty(domain)) {
                // cookie上的domain对应的base domain应该与当前请求的url一致
                Where domainWhere = new Where("domain", Where.Options.EQUAL, domain)
                        .or("domain", Where.Options.EQUAL, "." + domain);// 或者有圆点
                // 除去第一个圆点，如果中间有圆点，则对之后的部分进行匹配
                int start1 = domain.indexOf("."); // 两个变量用来判断中间和结尾的"."符号
                int end1 = domain.lastIndexOf(".");
                if (start1 > 0 && end1 > start1) {
                    String baseDomain = domain.substring(start1, domain.length());
                    if (!TextUtils.isEmpty(baseDomain))
                        domainWhere.or("domain", Where.Options.EQUAL, baseDomain);
                }
                where.andSql(domainWhere.get());
            }

            // 再判断path
            String path = url.getPath();
            if (!TextUtils.isEmpty(path)) {
                // cookie上的path，应该是当前请求的url的最前面一段，或者是"/"
                Where pathWhere = new Where("path", Where.Options.EQUAL, path).or("path", Where.Options.EQUAL, "/").orNull("path");
                int end = path.lastIndexOf("/");
                // Adds each parent path in turn: "/a/b/c" adds "/a/b" and then "/a", and the loop
                // stops when the last slash is at index 0; "/" and a null path were already
                // allowed.
                while (end > 0) {
                    path = path.substring(0, end);
                    pathWhere.or("path", Where.Options.EQUAL, path);
                    end = path.lastIndexOf("/");
                }
                // Brackets the path alternatives so that the AND with the domain condition applies
                // to the whole OR group.
                pathWhere.bracket();
                where.andWhere(pathWhere);
            }

            // 进行个查询
            where.or("uri", Where.Options.EQUAL, url.toString()); // 同一个uri之前返回的Cookie
            // The exact-URI alternative is ORed onto the domain and path conditions, so a row
            // saved under the same normalized URI is returned even if its domain or path differ.
            List<CookieEntry> oldCookies = database.query(where.get(), null, null, null);// 选择所有符合条件的Cookie
            List<HttpCookie> cookies = new ArrayList<>();
            for (CookieEntry entry : oldCookies) {
                // Expired entries are only skipped here and are not deleted, so they stay in the
                // table until removed elsewhere.
                if (!entry.isExpired())
                    cookies.add(entry.toHttpCookie());
            }
            return cookies;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<HttpCookie> getCookies() {
        lock.lock();
        try {
            if (!enabled)
                return Collections.emptyList();
            List<CookieEntry> cookieEntities = database.queryAll(); // 所有的Cookie
            List<HttpCookie> cookies = new ArrayList<>();
            for (CookieEntry entry : cookieEntities) {
                if (!entry.isExpired())
                    cookies.add(entry.toHttpCookie());
            }
            return cookies;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<URI> getURIs() {
        lock.lock();
        try {
            if (!enabled) {
                return Collections.emptyList();
            }

            List<CookieEntry> cookieEntities = database.queryAll();
            List<URI> uris = new ArrayList<>();
            for (CookieEntry entry : cookieEntities) {
                String uri = entry.getUri();
                if (!TextUtils.isEmpty(uri)) {
                    try {
                        uris.add(new URI(uri));// 尝试解析，如果失败则清除数据库数据，重新来过
                    } catch (Throwable e) {// parse uri error, remove it.
                        Logger.error(e);
                        // The delete runs against the database, not the list being iterated, so
                        // the loop goes on and the bad URI is simply left out of the result.
                        database.delete(new Where("uri", Where.Options.EQUAL, uri).get());
                    }
                }
            }
            return uris;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        lock.lock();
        try {
            // A null cookie or a disabled store returns true without touching the database or
            // calling the listener.
            if (cookie != null && enabled) {
                if (listener != null) listener.onRemove(uri, cookie);
                Where where = new Where("name", Where.Options.EQUAL, cookie.getName());
                String domain = cookie.getDomain();
                if (!TextUtils.isEmpty(domain))
                    where.and("domain", Where.Options.EQUAL, domain);

                String path = cookie.getPath();
                if (!TextUtils.isEmpty(path)) {
                    // A trailing slash is trimmed, so "/a/" is looked up as "/a"; the root path
                    // "/" is kept as it is.
                    if (path.length() > 1 && path.endsWith("/"))
                        path = path.substring(0, path.length() - 1);
                    where.and("path", Where.Options.EQUAL, path);
                }
                // Domain and path are added to the match only when the cookie has them, so a
                // cookie without them removes every row with that name; the uri argument reaches
                // only the listener.
                return database.delete(where.toString());
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public boolean removeAll() {
        lock.lock();
        try {
            if (!enabled) return true;
            return database.deleteAll();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Both callbacks run on the calling thread while the store lock is held, before the database
     * is changed.
     */
    public interface CookieStoreListener {
        /**
         * on add cookie
         *
         * @param uri    uri.
         * @param cookie cookie.
         */
        void onAdd(URI uri, HttpCookie cookie);

        /**
         * on remove cookie
         *
         * @param uri    uri.
         * @param cookie cookie.
         */
        void onRemove(URI uri, HttpCookie cookie);
    }
}
