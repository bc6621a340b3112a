/*
 * Runnable that opens the stored source's path in the frame when run.
 */
package com.brabeza.timeline;

class FrameRefresher
            implements Runnable {

        final Source source;

        FrameRefresher(Source source) {
            this.source = source;
        }

        public void run() {
            SPVFrame.openFile(source.path);
        }
    }
