/*
 * Builds and launches a route between two coordinates, either in an installed map app or on a web
 * route page shown in CommonWebViewActivity. getNavigationApps picks which options to offer by
 * checking installed packages through isAppInstalled. Each navigate or open method builds a single
 * URI from the two coordinate pairs plus the from_location and to_location strings. The app
 * launchers check the package again before starting and only print exceptions, so nothing opens
 * when the package is absent.
 */
package com.belrebex.qoffice.biz.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belrebex.base.R;
import com.belrebex.core.common.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class NavigationAppHelper {
    
    /**
     * Collects every installed package name into a list and tests whether uri equals one of them;
     * the match is exact string equality, so a partial name or a URI returns false, and a null
     * package list also gives false.
     */
    public static boolean isAppInstalled(Context context,String uri) {
        PackageManager pm = context.getPackageManager();
        // Flags 0 asks only for basic PackageInfo, which already carries packageName.
        List<PackageInfo> pkgList = pm.getInstalledPackages(0);
        List<String> pkgs = new ArrayList<String>();
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                PackageInfo info = pkgList.get(i);
                pkgs.add(info.packageName);
            }
        }
        return pkgs.contains(uri);
    }

    public static List<String> getNavigationApps(Context context) {
        List<String> datas = new ArrayList<>();
        boolean hasGaode = isAppInstalled(context, "com.autonavi.minimap");
        boolean hasBaidu = isAppInstalled(context, "com.baidu.BaiduMap");
        if (hasGaode) {
            datas.add(context.getString(R.string.GaoDeNvAPP));
        }
        if (hasBaidu) {
            datas.add(context.getString(R.string.BaiDuNvAPP));
        }
        // The web URL labels are offered only when neither package is installed; e.g. with just
        // the first app installed the result is [GaoDeNvAPP label], and with none it is the three
        // URL labels in this fixed order.
        if(datas.size() == 0){
            datas.add(context.getString(R.string.GaoDeNvURL));
            datas.add(context.getString(R.string.BaiDuNvURL));
            datas.add(context.getString(R.string.TenCentNvURL));
        }
        return datas;
    }
    

    public static void navigateWithGaode(Context context,double fromLat,double fromLon,double toLat,double toLon) {
        if (isAppInstalled(context, "com.autonavi.minimap")) {
            try {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.addCategory(Intent.CATEGORY_DEFAULT);
                // The doubles are appended with Java's default double-to-string, e.g. 31.2 becomes
                // "31.2", and the two labels are inserted as they stand.
                i.setData(Uri.parse("androidamap://route?sourceApplication=softname&slat=" + fromLat + "&slon="
                        + fromLon + "&sname=" + context.getString(R.string.from_location) + "&dlat=" + toLat + "&dlon=" + toLon + "&dname="
                        + context.getString(R.string.to_location) + "&dev=0&m=0&t=1"));
                // Pinning the intent to the checked package keeps any other app that handles the
                // scheme from being chosen.
                i.setPackage("com.autonavi.minimap");
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openGaodeWeb(Context context,double fromLat,double fromLon,double toLat,double toLon) {
        // The from and to points go into the web page as "lat,lon(label)", e.g.
        // "31.2,121.5(label)".
        CommonWebViewActivity.startActivity(context,
                "http://m.amap.com/?from=" + fromLat +"," +fromLon +"(" + context.getString(R.string.from_location) + ")&to=" + toLat+ "," +toLon + "(" + context.getString(R.string.to_location) + ")&type=1",false,false);
    }

    /**
     * The installed check is kept in a local and the whole launch sits inside the try, so a
     * malformed URI from parseUri is printed rather than thrown.
     */
    public static void navigateWithBaidu(Context context,double fromLat,double fromLon, double toLat,double toLon) {
        boolean baiduMapInstalled = isAppInstalled(context, "com.baidu.BaiduMap");
        try {
            if (baiduMapInstalled) {
                // Parsed from the intent: URI form, so the scheme and target package come from the
                // string itself. Failures are only printed.
                Intent i = Intent
                        .parseUri("intent://map/direction?origin=latlng:" + fromLat + "," + fromLon + "|name:" + context.getString(R.string.from_location) + "&destination=latlng:"
                                + toLat + "," + toLon + "|name:" + context.getString(R.string.to_location) + "&mode=driving&region=" +  context.getString(R.string.location_city) + "&coord_type=gcj02&src=thirdapp.navi.yourCompanyName.yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end",
                                0);
                context.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openBaiduWeb(Context context,double fromLat,double fromLon, double toLat,double toLon) {
        // This web route uses mode=transit, while the app launcher above uses driving; src is
        // filled from the app_name string.
        CommonWebViewActivity.startActivity(context,
                "http://api.map.baidu.com/direction?origin=latlng:" + fromLat + "," + fromLon + "|name:" + context.getString(R.string.from_location) + "&destination=latlng:"
                        + toLat + "," + toLon + "|name:" + context.getString(R.string.to_location) + "&mode=transit&region=" + context.getString(R.string.location_city) + "&output=html&coord_type=gcj02&src=" + context.getString(com.belrebex.uban.R.string.app_name),false,false);
    }

    public static void openTencentWeb(Context context,double fromLat,double fromLon, double toLat,double toLon) {

        // This page takes the names and the coordinates as separate parameters, each point written
        // as "lat,lon".
        CommonWebViewActivity.startActivity(context,
                "http://apis.map.qq.com/uri/v1/routeplan?type=bus&from=" + context.getString(R.string.from_location) + "&fromcoord=" + fromLat + "," + fromLon + "&to=" + context.getString(R.string.to_location) + "&tocoord=" + toLat + "," + toLon + "&policy=1&referer=" + context.getString(com.belrebex.uban.R.string.app_name),false,false);
    }
}
