/*
 * NetEventListener given to ImageUploader's ProgressEntity that ignores every progress, redirect,
 * start, finish, failure and stats callback, so the upload reports nothing back through it. It
 * holds the uploader that created it.
 */
package com.calbedor.autoclub.common.request;

import com.calbedor.autoclub.common.request2.NetEventListener;

class UploadCallbackAdapter implements NetEventListener {

    final ImageUploader uploader;

    UploadCallbackAdapter(ImageUploader uploader)
    {
      this.uploader = uploader;
    }

    @Override
    public void onProgress(long total, long now)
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
    public void onResponseStats(int code, long reqTime, long startTime, long contentSize)
    {
    }
    
    @Override
    public void onRequestFailed() {
        
    }
  }
