/*
 * Routes the back key through fragments. The most recently added visible fragment that implements
 * Validator can consume it by returning true from isValid. If none does, one back-stack entry is
 * popped. Only the fragments directly in the given manager are asked.
 */
package com.velvetec.main.common.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.velvetec.main.listener.Validator;

import java.util.List;

/**
 * 返回键分发：交给最上层可见、实现了 Validator 的 fragment 处理（isValid() 返回 true 即已处理），
 * 都不处理时弹出回退栈
 */
public class FragmentUtil {

    /**
     * @return true 表示返回键已被 fragment 处理，页面不退出
     */
    public static boolean handleBackPressed(FragmentActivity activity) {
        return handleBackPressed(activity.getSupportFragmentManager());
    }

    /**
     * fragment 处理返回键：先交给它的子 fragment；它在回退栈上时（已出栈）也算已处理
     */
    public static boolean handleBackPressed(Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        // Tries the child fragments first; otherwise it reports handled when the fragment's own
        // manager has back-stack entries, without popping that stack.
        return handleBackPressed(fragment.getChildFragmentManager())
                || (manager != null && manager.getBackStackEntryCount() > 0);
    }

    private static boolean handleBackPressed(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        // Walks from the end, so later-added fragments get the first chance.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment child = fragments.get(i);
            // Null entries are skipped, and hidden fragments are skipped too.
            if (child != null && child.isVisible() && child instanceof Validator && ((Validator) child).isValid()) {
                return true;
            }
        }
        if (manager.getBackStackEntryCount() > 0) {
            // Pops one entry; returning false leaves the back key to the activity.
            manager.popBackStack();
            return true;
        }
        return false;
    }
}
