// Stand-in for Huawei's com.huawei.hmf.tasks.OnSuccessListener, which no registry here serves.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
