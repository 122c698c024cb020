/*
 * Keeps the signed-in user's profile, credential, token, session id and IM token in one
 * process-wide instance. The instance is created lazily through a holder class. Every instance
 * method is synchronized on that instance, so values written on one thread are seen by readers on
 * another. clear() resets the profile, credential, token and session id, and leaves the IM token
 * and the refreshing flag unchanged. isNameAuthed is a static check that reads only its argument.
 */
package com.velvetec.main.mvp.account;

import android.text.TextUtils;

import com.velvetec.main.bean.UserEntity;
import com.velvetec.main.mvp.account.bean.CredentialEntity;

/**
 * @Description : 帐户管理者单例
 */
public class AccountManager {
    //用户信息
    private UserEntity userEntity;
    private CredentialEntity.DataBean credential;
    //token
    private String token;
    //sessionId
    private String sessionId;
    //imToken
    private String imToken;
    private volatile boolean refreshing = false;

    /**
     * 拿到单例
     */
    public static AccountManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 创建单例
     */
    private static class InstanceHolder {
        /**
         * Built on the first getInstance call, because the JVM initializes this holder class only
         * when it is first used, and class initialization runs once under the JVM's own lock.
         */
        private static final AccountManager INSTANCE = new AccountManager();
    }

    /**
     * 私有化单例构造方法
     */
    private AccountManager() {
    }

    /**
     * 实名认证状态为 "1" 或 "3" 时视为已认证
     */
    public static synchronized boolean isNameAuthed(UserEntity.DataBean data) {
        // A null status gives false, because TextUtils.equals treats null as unequal to a non-null
        // string. For example, "3" returns true and "2" returns false.
        if (TextUtils.equals(data.getNameAuth(), "1") || TextUtils.equals(data.getNameAuth(), "3")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置用户信息
     */
    public synchronized void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * 凭据
     */
    public synchronized void setCredential(CredentialEntity.DataBean credential) {
        this.credential = credential;
    }

    /**
     * token
     */
    public synchronized void setToken(String token) {
        this.token = token;
    }

    /**
     * 刷新状态标记
     */
    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * 拿到用户信息
     */
    public synchronized UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * 会话ID
     */
    public synchronized void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * token
     */
    public synchronized String getToken() {
        return token;
    }

    /**
     * imToken
     */
    public synchronized void setImToken(String imToken) {
        this.imToken = imToken;
    }

    /**
     * imToken
     */
    public synchronized String getImToken() {
        return imToken;
    }

    /**
     * 刷新状态标记
     */
    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 清除数据
     */
    public synchronized void clear() {
        // Afterwards userEntity, credential, token and sessionId are all null. imToken and
        // refreshing keep their values, so a caller that needs those reset must use their setters.
        if (userEntity != null) {
            userEntity = null;
        }
        if (credential != null) {
            credential = null;
        }
        if (token != null) {
            token = null;
        }

        if (sessionId != null) {
            sessionId = null;
        }
    }
}
