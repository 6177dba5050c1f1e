// Stands in for cn.sharesdk.framework.PlatformActionListener of ShareSDK (third-party sign-in and share; not on
// Maven Central): the outcome of a Platform action.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable error);

    void onCancel(Platform platform, int action);
}
