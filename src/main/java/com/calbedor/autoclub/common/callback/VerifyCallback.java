/*
 * Fragment host callback for a two-step verification flow that supplies its parameters and
 * receives the submission.
 */
package com.calbedor.autoclub.common.callback;

import com.calbedor.autoclub.common.bean.VerifyParam;

public interface VerifyCallback extends FragmentHost {

    int STEP_ONE = 0;
    int STEP_TWO = 1;

    VerifyParam getVerifyParams();

    void submitOk();
}
