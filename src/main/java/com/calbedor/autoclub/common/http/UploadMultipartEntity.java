package com.calbedor.autoclub.common.http;

import com.calbedor.autoclub.common.request2.NetEventListener;
import com.calbedor.autoclub.common.request2.ProgressEntity;

/**
 * Multipart body that reports each written chunk to the listener (request2's ProgressEntity).
 */
public class UploadMultipartEntity extends ProgressEntity {

	public UploadMultipartEntity(NetEventListener listener) {
		super(listener);
	}
}
