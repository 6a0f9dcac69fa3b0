/*
 * Multipart request body that reports upload progress while it is written. writeTo wraps the
 * destination in a ProgressOutputStream, which counts every byte passing through. For each write
 * it calls the listener's onProgress with the total length and the running count. The listener is
 * fixed at construction and must not be null, since each write calls it unconditionally.
 */
package com.calbedor.autoclub.common.request2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class ProgressEntity extends MultipartEntity {
    private long  contentLength;
    public ProgressEntity(
            final NetEventListener listener) {
    	super();
    	contentLength=this.getContentLength();
        this.listener=listener;
    }
    public ProgressEntity(final HttpMultipartMode ent, 
            final NetEventListener listener) {
        super(ent);
        contentLength=this.getContentLength();
        this.listener=listener;
    }
    public ProgressEntity(
            final HttpMultipartMode ent, 
            final String contentType,
            final Charset charset,
            final NetEventListener listener) {
        super(ent, contentType, charset);
        contentLength=this.getContentLength();
        this.listener=listener;
    }
    private final NetEventListener listener;
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
    	// Read again at write time so the total includes parts added after construction.
    	contentLength=this.getContentLength();
    	super.writeTo(new ProgressOutputStream(out,listener,contentLength));
    }
    public static class ProgressOutputStream extends FilterOutputStream{
    	 private final NetEventListener listener;
         private long uploaded;
         private final long contentLength;

         public ProgressOutputStream(final OutputStream out,
                 final NetEventListener listener) {
             // A total of -1 is reported when no length is given.
             this(out, listener, -1);
         }

         public ProgressOutputStream(final OutputStream out,
                 final NetEventListener listener, final long contentLength) {
             super(out);
             this.listener=listener;
             this.contentLength=contentLength;
             this.uploaded = 0;
         }
         
         /**
          * Forwards the whole block in one call instead of FilterOutputStream's byte-by-byte
          * default, giving one progress event per block: writing 4096 then 1000 bytes reports 4096
          * and then 5096.
          */
         @Override
		public void write(byte[] buffer, int offset, int length) throws IOException {
			 this.out.write(buffer, offset, length);
	         this.uploaded += length;
			this.listener.onProgress(contentLength, uploaded);
		}

		@Override
		public void write(int oneByte) throws IOException {
			this.out.write(oneByte);
            // Single-byte writes advance the count by one and report each time.
            this.uploaded ++;
            this.listener.onProgress(contentLength, uploaded);
		}
    }
}
