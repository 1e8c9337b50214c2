// Stand-in for the uni-app host SDK: the hooks a plug-in's hooksClass implements.
package io.dcloud.feature.uniapp;

import android.app.Application;

public interface UniAppHookProxy {
    void onCreate(Application application);

    void onSubProcessCreate(Application application);
}
