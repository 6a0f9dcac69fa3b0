package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.request2.NetEventListener;

class UploadCallbackAdapter implements NetEventListener {

    final ImageUploader uploader;

    UploadCallbackAdapter(ImageUploader paramImageUploader)
    {
      this.uploader = paramImageUploader;
    }

    @Override
    public void onProgress(long paramLong1, long paramLong2)
    {
    }

    @Override
    public void onRedirect()
    {
    }

    @Override
    public void onRequestFinished()
    {
    }

    @Override
    public void onRequestStart()
    {
    }

    @Override
    public void onResponseStats(int paramInt, long paramLong1, long paramLong2, long paramLong3)
    {
    }
    
    @Override
    public void onRequestFailed() {
        
    }
  }
