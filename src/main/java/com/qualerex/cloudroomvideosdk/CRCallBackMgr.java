/*
 * Keeps an ordered list of listeners of type E that is changed and walked on the main thread.
 * Registration ignores null and repeated callbacks and throws when called from another thread.
 * Unregistering from another thread is posted to the main looper instead. postCallbackList hands
 * each listener to a PostHandler through the shared cursor mCallbackErgodic, and removal adjusts
 * that cursor so a listener that unregisters during dispatch makes no other listener be skipped or
 * called twice.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class CRCallBackMgr<E> {
    private ArrayList<E> mCallbacks = new ArrayList<>();
    /**
     * Index of the next listener postCallbackList will hand out; shared by nextCallback and
     * unregisterCallbackSync.
     */
    private int  mCallbackErgodic = 0;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mName = "";
    CRCallBackMgr(String name)
    {
        mName = name;
    }

    public void registerCallback(E callback) {
        if(callback==null){
            CRLog.w(mName + " registerCallback callback is null");
            return;
        }
        if(Looper.myLooper() != Looper.getMainLooper()){
            CRLog.w(mName + " registerCallback("+callback+"), Please call in the main thread!");
            // Registration off the main thread fails with an exception instead of being posted
            // like unregistration.
            throw new RuntimeException(mName + " registerCallback, not call in main thread!");
        }
        if(!mCallbacks.contains(callback)){
            try {
                mCallbacks.add(callback);
                CRLog.i(mName + " registerCallback callback:" + callback + " Callbacks:" + mCallbacks.size());
            }
            catch (Exception e){
                CRLog.i(mName + " registerCallback callback:" + callback + " ex:" + e.getMessage());
            }


        }

    }

    public void unregisterCallback(final E callback) {
        if(Looper.myLooper() != Looper.getMainLooper()){
            CRLog.w(mName + " unregisterCallback("+callback+"), Please call in the main thread!");
            // The removal runs later on the main thread, so the callback can still be called by a
            // dispatch that happens before then.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterCallbackSync(callback);
                }
            });
        } else {
            unregisterCallbackSync(callback);
        }
    }
    private void unregisterCallbackSync(final E callback) {
        try {
            int index = mCallbacks.indexOf(callback);
            if (index >= 0 && index < mCallbacks.size()) {
                mCallbacks.remove(index);
                // Keep the running iteration in postCallbackList on the next callback
                if (index < mCallbackErgodic) {
                    CRLog.i(mName + " unregisterCallback index:" + index + " mCallbackErgodic:" + mCallbackErgodic);
                    // Example: with A, B and C registered and the cursor at 2 while B is handled,
                    // removing A leaves B and C and moves the cursor to 1, so C comes next.
                    mCallbackErgodic--;
                }
                CRLog.i(mName + " unregisterCallback callback:" + callback + " Callbacks:" + mCallbacks.size());
            }
        }catch (Exception e){
            CRLog.i(mName +  " unregisterCallback callback:" + callback + " ex:" + e.getMessage());
        }
    }

    public void clearCallback()
    {
        // Off the main thread the list is left untouched, with only a warning logged.
        if(Looper.myLooper() != Looper.getMainLooper()){
            CRLog.w(mName + " unregisterCallback, Please call in the main thread!");
            return;
        }

        try{
            mCallbacks.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private E nextCallback() {
        E ret = null;
        // Returns null once the cursor passes the end; null can never be registered, so it marks
        // the end of a walk.
        if(mCallbacks.size() > mCallbackErgodic){
            ret = mCallbacks.get(mCallbackErgodic++);
        }
        return ret;
    }

    interface PostHandler<T>{
        void handle(T callback);
    };
    /**
     * Restarts from the first listener each time. Listeners added during a walk are reached in the
     * same walk. Because the cursor is shared, a nested call on the same manager walks the whole
     * list and leaves the outer walk finished.
     */
    void postCallbackList(PostHandler handler){
        mCallbackErgodic = 0;
        while(true){
            E callback = nextCallback();
            if(null==callback)break;
            handler.handle(callback);
        }
    }
}
