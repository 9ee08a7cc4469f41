/*
 * Tracks whether the device has a network connection and forwards each change to one
 * caller-supplied callback. init stores the application context, registers a platform network
 * callback, and attaches a permanent observer to a shared static LiveData. The platform callback
 * posts YES or NO into that LiveData, and the observer turns each value into isArival or isLost on
 * the caller's callback. The context, LiveData and observer are static and shared by every caller.
 * init must run before any network event so that onLost has a context, and remove undoes both
 * registrations.
 */
package com.zalrorex.meetinglibrary.component;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();
    /**
     * Written with postValue from the connectivity callback thread, so observers receive values on
     * the main thread; several posts made before the main thread runs collapse into the last one.
     */
    private static final MutableLiveData<NetworkType> networkTypeMutableLiveData = new MutableLiveData<>();
    private static Context context = null;
    private static final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {


        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            // NetworkType.toString returns its description, so this logs "onAvailable: avail".
            Log.i(TAG, "onAvailable: " + NetworkType.NETWORK_YES);
            networkTypeMutableLiveData.postValue(NetworkType.NETWORK_YES);
        }

        @Override
        public void onLost(final Network network) {
            super.onLost(network);
            // Logged before the checks below, so this line appears even when the loss is then
            // ignored.
            Log.i(TAG, "onLost: " + NetworkType.NETWORK_NO);
            // Another wifi or mobile connection is still up, so the network is not really lost
            NetworkInfo wifiInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return;
            }
            NetworkInfo mobileInfo = getConnectivityManager(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnected()) {
                return;
            }
            // Reached only when neither the wifi nor the mobile lookup reports a connected
            // network, including when either lookup returns null.
            networkTypeMutableLiveData.postValue(NetworkType.NETWORK_NO);
        }
    };

    private NetworkUtil() {
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static void init(Context ct, NetworkCallback callback) {
        context = ct.getApplicationContext();
        // A builder with no added settings gives the platform's default request, and onAvailable
        // fires for each network matching it.
        getConnectivityManager(context).registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
        observer(callback);
    }

    public static void remove(Context ct) {
        // Uses the context passed here, not the stored one; the platform rejects unregistering a
        // callback that init never registered.
        getConnectivityManager(ct).unregisterNetworkCallback(networkCallback);
        removeObserver();
    }
  private static Observer<NetworkType> observer = null;
    private static void observer(NetworkCallback callback) {
        // observeForever has no lifecycle owner, so the observer stays attached until
        // removeObserver detaches it through this static field.
        networkTypeMutableLiveData.observeForever(observer=new Observer<NetworkType>() {
            @Override
            public void onChanged(NetworkType networkType) {
                switch (networkType){
                    case NETWORK_YES:callback.isArival();break;
                    case NETWORK_NO:callback.isLost();break;
                }
            }
        });
    }
    private static void removeObserver(){
        // The null check makes a repeated remove a no-op for the observer part.
        if (observer!=null){
            networkTypeMutableLiveData.removeObserver(observer);
            observer=null;
        }
    }
    public enum NetworkType {
        NETWORK_YES("avail"),
        NETWORK_NO("lost");
        private final String desc;

        NetworkType(String desc) {
            this.desc = desc;
        }

        @NonNull
        @Override
        public String toString() {
            return this.desc;
        }
    }

}
