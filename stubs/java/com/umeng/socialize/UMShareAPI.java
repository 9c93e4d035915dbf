// Stand-in for the Umeng share SDK's UMShareAPI. Third-party sign-in is a service not rebuilt: every platform counts as
// installed, getPlatformInfo completes at once with a profile (uid, name, gender, iconurl) made from the platform's name,
// and deleteOauth completes at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String name = platform.name().toLowerCase(Locale.US);
        Map<String, String> profile = new HashMap<>();
        profile.put("uid", name + "_uid");
        profile.put("name", name);
        profile.put("gender", "男");
        profile.put("iconurl", "https://" + name + ".example/icon.png");
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // no platform screens are started, so no result is waited for
    }

    public void release() {
        // nothing is held
    }
}
