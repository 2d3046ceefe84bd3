package com.ralviria.recordlib.service.core;

import android.view.SurfaceView;
import android.view.TextureView;

import com.ralviria.recordlib.service.data.SenderStatData;
import com.ralviria.recordlib.service.exception.KsyRecordException;

/**
 * KsyRecord interface
 *
 */

public interface KsyRecord {

    /**
     * Two overloads let the preview go to either a SurfaceView or a TextureView.
     */
    void setDisplayPreview(SurfaceView mSurfaceView);

    void setDisplayPreview(TextureView mTextureView);

    /**
     * Failure to start comes as KsyRecordException, not a return value as with stopRecord.
     */
    void startRecord() throws KsyRecordException;

    /**
     * stop record service, release the resource
     *
     * @return True if the stop successful
     */
    boolean stopRecord();

    /**
     * release the resource
     */
    void release();

    SenderStatData getSenderStatData();

    int getNewtWorkStatusType();//获取推流时网络质量状态。

    void switchCamera();//切换摄像头。
}
