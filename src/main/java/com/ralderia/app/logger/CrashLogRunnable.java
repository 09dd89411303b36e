/*
 * Prepares a Looper on the running thread so a dialog message can be shown there, then blocks in
 * Looper.loop; the thread must not already have a Looper.
 */
package com.ralderia.app.logger;

import android.os.Looper;

import com.ralderia.app.AppHub;

class CrashLogRunnable implements Runnable {
    @Override
    public void run() {
        Looper.prepare();
        AppHub.getInstance().getDialogManager().showMessage("程序运行出现异常，Log日志已保存在DemoReader中crash目录下，请于开发者联系，谢谢！");
        Looper.loop();
    }
}
