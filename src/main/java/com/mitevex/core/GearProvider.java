package com.mitevex.core;

import gearlib.EngineSupport;
import gearlib.NativeLoader;
import gearlib.SpeedPanelDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mitevex.hook.HookInl;

import org.json.JSONObject;

public class GearProvider extends AbsGear {

    public SpeedPanelDialog dialog;
    public int initResult = Integer.MIN_VALUE;
    public float gearMax = 5;
    public int speedMax = 10;
    public int speed = 1;

    public final void showPanel() {
        Activity ctx = getCurrentActivity();
        if (ctx != null) {
            if (dialog == null || dialog.getOwnerActivity() != ctx) {
                dialog = new SpeedPanelDialog(ctx, nativeState());
                dialog.setOwnerActivity(ctx);
                dialog.setTitle("加速器");
            }
            dialog.show();
        }
    }

    public BroadcastReceiver speedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && !action.startsWith("com.mitevex.android")) {
                return;
            }
            initNative();
            if(initResult != 1){
                return ;
            }

            if ("com.mitevex.android.speedconfig".equals(action)) {
                readSpeedConfig(intent);
            } else if ("com.mitevex.android.speedstart".equals(action)) {
                startSpeed();
            } else if ("com.mitevex.android.speedstop".equals(action)) {
                stopSpeed();
            } else if ("com.mitevex.android.speedset".equals(action)) {
                setSpeed(intent);
            } else if ("com.mitevex.android.speedreset".equals(action)) {
                resetSpeed(intent);
            }
        }
    };

    public final void readSpeedConfig(Intent intent) {
        speedMax = intent.getIntExtra("speedmax", 10);
        speed = intent.getIntExtra("speed", 1);
        gearMax = intent.getIntExtra("gearmax", 5);
    }

    public final void resetSpeed(Intent intent) {
        speed = 1;
        nativeSpeed(1.f);
        stopSpeed();
        nativeRequestClear();
    }

    public final void startSpeed() {
        nativeStart();
        broadcastState();
    }

    public final void setSpeed(Intent intent) {
        if (intent.hasExtra("speed")) {
            int isVcCaller = intent.getIntExtra("speedvc", 0);
            if (isVcCaller > 0) {
                speed = intent.getIntExtra("speed", -1);
            } else {
                float speedFloat = intent.getFloatExtra("speed", -1);
                speed = (int) ((speedFloat - 1) / 0.5) + 1;
            }

            float gearSpeed = calcGearSpeed(speed);
            if (gearSpeed <= 0)
                return;

            nativeSpeed(gearSpeed);
            if (gearSpeed == 1) {
                nativeStop();
            } else {
                nativeStart();
            }
            broadcastState();
        }
    }

    public final void stopSpeed() {
        nativeStop();
        broadcastState();
    }

    public final void registerPanelReceiver() {
        IntentFilter panelFilter = new IntentFilter();
        panelFilter.addAction("com.mitevex.android.speedpanel");

        BroadcastReceiver panelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("com.mitevex.android.speedpanel".equals(action)) {
                    showPanel();
                }
            }
        };
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                appContext.getApplicationContext().registerReceiver(panelReceiver, panelFilter,Context.RECEIVER_EXPORTED);
            }else{
                appContext.getApplicationContext().registerReceiver(panelReceiver, panelFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static native void nativeStart();

    private static native void nativeStop();

    private static native void nativeSpeed(float factor);

    private static native float nativeCurrentSpeed();

    private static native int nativeState();

    private static native void nativeRequestClear();

    private static native int nativeGameType();

    private static native Object nativeRequest(Object req, String json);

    private static native int nativeInit(Context ctx, String libdir, String engname, String cfgjson);

    public final void initNative() {
        if (initResult != Integer.MIN_VALUE) {
            return;
        }
        HookInl.init(new HookInl.Builder()
                .setMode(HookInl.Mode.UNIQUE)
                .setLibLoader(new HookInl.LibLoader() {
                    @Override
                    public void loadLibrary(String s) {
                        NativeLoader.loadLibrary(s);
                    }
                }).build());
        NativeLoader.loadLibrary("gearcore");
        String libdir = appContext.getApplicationInfo().nativeLibraryDir;
        if (TextUtils.isEmpty(libdir)) {
            libdir = String.format("/data/data/%s/lib", appContext.getPackageName());
        }
        String engineName = "", hookLibNames = "";
        try {
            JSONObject params = new JSONObject(getConfigJson());
            engineName = params.optString("engine_name");
            hookLibNames = params.optString("system_hook");
            gearMax = params.optInt("max_gear", 5);
        } catch (Exception ignored) {
        }
        initResult = nativeInit(appContext, libdir, engineName, hookLibNames);
        int gameType = nativeGameType();
        Log.d("gearcore", "initResult=" + initResult + ", gameType=" + gameType);
        if (initResult == 1 && gameType == 4) {
            initLibrary();
        }
    }

    public final float calcGearSpeed(int speed) {
        if (speed <= 1) {
            return 1.f;
        } else {
            return 1 + (speed - 1) * (gearMax / speedMax);
        }
    }

    public final void initLibrary() {
        EngineSupport.init();
    }

    public final void initialize(Context context, String appKey, String conf, String target) {
        NativeLoader.init(context, appKey, conf, target);
        initNative();
        registerReceivers();
        registerPanelReceiver();
    }

    public final void broadcastState() {
        if (initResult != 1) return;

        int state = nativeState();
        float gearValue = nativeCurrentSpeed();
        Intent intent = new Intent("com.mitevex.android.speedchanged");
        intent.putExtra("state", state);
        intent.putExtra("gearvalue", gearValue);
        intent.putExtra("speed", speed);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
        appContext.sendBroadcast(intent);
    }

    public final void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mitevex.android.speedconfig");
        filter.addAction("com.mitevex.android.speedstart");
        filter.addAction("com.mitevex.android.speedstop");
        filter.addAction("com.mitevex.android.speedset");
        filter.addAction("com.mitevex.android.speedreset");

        try {
            LocalBroadcastManager.getInstance(appContext).registerReceiver(speedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        initialize(getContext(), null, null, null);
        return true;
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        initialize(context, null, null, null);
    }

    public void onCreate(Context context, String appKey, String conf, String target) {
        super.onCreate(context);
        initialize(context, appKey, conf, target);
    }

    public boolean isInit() {
        return initResult == 1;
    }

    public static Object request(Object req, String json) {
        return nativeRequest(req, json);
    }
}
