/*
 * Optionally overwrites the stored sign-in data with false and empty strings, then calls
 * finishAllActivity on AppManager in either case.
 */
package com.obrenia.culture.utils;

import com.obrenia.culture.constant.Constant;
import com.obrenia.helper.util.AppManager;

/**
 * Leaves the signed-in part of the app: callers start LoginActivity first, then call quit.
 */
public class QuitUtil {

    /**
     * @param clearUser forget the signed-in user (login flag, token and user data)
     */
    public static void quit(boolean clearUser) {
        if (clearUser) {
            SharedPreferencesUtils sp = SharedPreferencesUtils.getInstance();
            sp.putBoolean(Constant.ISLOGIN, false);
            // Keys are overwritten with "" rather than removed, which reads the same through
            // getString since it defaults to "".
            sp.putString(Constant.TOKEN, "");
            sp.putString(Constant.USERDATA, "");
            sp.putString(Constant.USERID, "");
            sp.putString(Constant.USERTYPE, "");
        }
        AppManager.getInstance().finishAllActivity();
    }
}
