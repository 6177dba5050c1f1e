// Stands in for cn.jpush.android.api.f (the push SDK's tag/alias callback, under its obfuscated name; not on
// Maven Central): told the result of d.a(Context, String, Set, f), 0 meaning success.
package cn.jpush.android.api;

import java.util.Set;

public interface f {
    void a(int code, String alias, Set<String> tags);
}
