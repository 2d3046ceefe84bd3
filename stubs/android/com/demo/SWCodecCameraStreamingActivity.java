// Stand-in for the PLDroid camera streaming demo's software-encoder push screen: shows the stream
// it was given (see StreamingBaseActivity).
package com.demo;

public class SWCodecCameraStreamingActivity extends StreamingBaseActivity {

    @Override
    protected String codecLabel() {
        return "软编码";
    }
}
