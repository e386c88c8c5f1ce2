/* Stand-in for the channel SDK's init callback (see MiCommplatform). */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> failedModules, int initResult);

    void onMiSplashEnd();
}
