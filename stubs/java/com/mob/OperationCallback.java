// Stand-in for MobTech's com.mob.OperationCallback (result callback of MobSDK calls), written from the app's calls.
package com.mob;

public abstract class OperationCallback<T> {

    public abstract void onComplete(T t);

    public abstract void onFailure(Throwable throwable);
}
