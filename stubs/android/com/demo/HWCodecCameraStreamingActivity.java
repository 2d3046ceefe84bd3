// Stand-in for the PLDroid camera streaming demo's hardware-encoder push screen: shows the stream
// it was given (see StreamingBaseActivity).
package com.demo;

public class HWCodecCameraStreamingActivity extends StreamingBaseActivity {

    @Override
    protected String codecLabel() {
        return "硬编码";
    }
}
