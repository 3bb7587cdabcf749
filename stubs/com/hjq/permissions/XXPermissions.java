// Local stand-in for XXPermissions (stubs/): checks the permissions, asks for the missing ones through a headless fragment and answers the listener.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity a;
    private String[] perms = {};

    private XXPermissions(Activity a) { this.a = a; }

    public static XXPermissions with(Activity a) { return new XXPermissions(a); }

    public XXPermissions permission(String[] permissions) { perms = permissions; return this; }

    public void request(OnPermission l) {
        boolean all = true;
        for (String p : perms) all &= a.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
        if (all) {
            l.hasPermission(Arrays.asList(perms), true);
            return;
        }
        Asker f = new Asker();
        f.perms = perms;
        f.l = l;
        a.getFragmentManager().beginTransaction().add(f, "XXPermissions").commitAllowingStateLoss();
    }

    public static void gotoPermissionSettings(Context c) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + c.getPackageName()));
        if (!(c instanceof Activity)) i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(i);
    }

    @SuppressWarnings("deprecation")
    public static class Asker extends Fragment {
        String[] perms;
        OnPermission l;

        @Override
        public void onCreate(android.os.Bundle b) {
            super.onCreate(b);
            if (l != null) requestPermissions(perms, 1);
            else getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] ps, int[] results) {
            List<String> granted = new ArrayList<>(), denied = new ArrayList<>();
            boolean quick = false;
            for (int i = 0; i < ps.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) granted.add(ps[i]);
                else {
                    denied.add(ps[i]);
                    quick |= !shouldShowRequestPermissionRationale(ps[i]);
                }
            }
            if (ps.length == 0) denied.addAll(Arrays.asList(perms));
            if (!granted.isEmpty() || denied.isEmpty()) l.hasPermission(granted, denied.isEmpty());
            if (!denied.isEmpty()) l.noPermission(denied, quick);
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
