/*
 * Opens a user profile or a single post in one of three video apps by deep link. Each method
 * checks the installed packages in a fixed priority order, builds a snssdk URI with the given ID
 * for the first match and starts it as a new task. If none of the three is installed, it shows a
 * short toast asking the user to install the app.
 */
package com.view.dll.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;

public class MyDouYin {

    // 判断应用是否安装
    public boolean checkAppInstalled(Context context, String pkgName){
        // A null or empty name returns false before the package list is fetched.
        if (pkgName == null || pkgName.isEmpty()){
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        // Every check scans the full installed list linearly, so one navigation call can scan it
        // up to three times; on Android 11 and later the list holds only packages visible to this
        // app.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null){
            for (int i = 0 ; i < packageInfos.size(); i ++){
                String packageName = packageInfos.get(i).packageName;
                if (pkgName.equals(packageName))
                    return true;
            }
        }
        return false;
    }

    // 在已安装的应用中打开用户主页
    public void godouyin_index(Context context,String itemId){
        if (checkAppInstalled(context,"com.ss.android.ugc.aweme") == true){

            Intent intent = new Intent();
            // This data is overwritten by the next setData, so only the snssdk1128 URI reaches the
            // Intent.
            intent.setData(Uri.parse(itemId));
            intent.setData(Uri.parse("snssdk1128://user/profile/" + itemId));
            // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity Context such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if (checkAppInstalled(context,"com.ss.android.article.video") == true){

            Intent intent = new Intent();
            // The second and third packages share the 1112 scheme, while the first uses 1128.
            intent.setData(Uri.parse("snssdk1112://user/profile/" + itemId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (checkAppInstalled(context,"com.ss.android.ugc.live") == true){

            Intent intent = new Intent();
            intent.setData(Uri.parse("snssdk1112://user/profile/" + itemId));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"请先安装此应用",Toast.LENGTH_SHORT).show();
        }
    }

    // 在已安装的应用中打开作品详情
    public void godouyin_other(Context context,String item_Id){
        // Same priority order and toast fallback as godouyin_index, but using the aweme/detail
        // path for a post ID.
        if (checkAppInstalled(context,"com.ss.android.ugc.aweme") == true){

            Intent intent = new Intent();
            intent.setData(Uri.parse(item_Id));
            intent.setData(Uri.parse("snssdk1128://aweme/detail/" + item_Id));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if (checkAppInstalled(context,"com.ss.android.article.video") == true){

            Intent intent = new Intent();
            intent.setData(Uri.parse("snssdk1112://aweme/detail/" + item_Id));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else if (checkAppInstalled(context,"com.ss.android.ugc.live") == true){

            Intent intent = new Intent();
            intent.setData(Uri.parse("snssdk1112://aweme/detail/" + item_Id));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else{
            Toast.makeText(context,"请先安装此应用",Toast.LENGTH_SHORT).show();
        }
    }
}
