/*
 * Logs the result code the push library reports for a tag and alias request: 0 as success, 6002 as
 * a timeout with a retry hint, and any other code with its raw value.
 */
package com.quavovel.app.jpush;

import cn.jpush.android.api.f;

import com.quavovel.app.util.Logger;

import java.util.Set;

final class TagAliasResultCallback implements f {
    @Override
    public void a(int code, String alias, Set set) {
        switch (code) {
            case 0:
                Logger.log("Set tag and alias success");
                break;
            case 6002:
                Logger.log("Failed to set alias and tags due to timeout. Try again after 60s.");
                break;
            default:
                Logger.log("Failed with errorCode = " + code);
        }
    }
}
