// Stand-in for the vendor device-center SDK's bind-token listener (not the vendor's code; the name is spelt as the
// app calls it).
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

public interface IOnTokenGetListerner {
    void onSuccess(GetTokenResult result);

    void onFail(DCErrorCode dcErrorCode);
}
