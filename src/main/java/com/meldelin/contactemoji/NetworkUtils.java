/*
 * Two static context helpers. createContextForPackage prints the stack trace and returns null when
 * the package is not found. isNetworkAvailable returns true as soon as any network that
 * ConnectivityManager reports is connected.
 */
package com.meldelin.contactemoji;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
    public static Context createContextForPackage(Context context, String pkgName) {
        Context cntx = null;
        try {
            cntx = context.createPackageContext(pkgName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return cntx;
    }

    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if(manager != null){
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if(info != null){
                // A missing service, a null array or an empty array all end in false.
                for(int i = 0; i < info.length; ++i){
                    if(info[i].isConnected()){
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
