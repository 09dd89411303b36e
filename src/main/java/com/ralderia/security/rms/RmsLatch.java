/*
 * One-shot gate around a CountDownLatch with a count of 1. reset must run before release or
 * waitUntilReleased, because the latch is null until then, and each reset starts a new gate.
 */
package com.ralderia.security.rms;

import java.util.concurrent.CountDownLatch;

class RmsLatch {
    private CountDownLatch latch;

    RmsLatch() {
    }

    public void reset() {
        this.latch = new CountDownLatch(1);
    }

    public void release() {
        this.latch.countDown();
    }

    public void waitUntilReleased() {
        try {
            this.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
