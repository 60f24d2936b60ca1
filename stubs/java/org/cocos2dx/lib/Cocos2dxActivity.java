// Stand-in for the Cocos2d-x engine's activity: the engine, its GL view and GL thread are not here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    // There is no GL thread here: the runnable runs at once
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
