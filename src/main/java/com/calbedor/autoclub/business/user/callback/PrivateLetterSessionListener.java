/*
 * Callback that receives a loaded private-letter session list as a single entity.
 */
package com.calbedor.autoclub.business.user.callback;

import com.calbedor.autoclub.business.user.bean.PrivateLetterSessionListEntity;

public interface PrivateLetterSessionListener {
    public void onSessionListLoaded(PrivateLetterSessionListEntity entity);
}
