package com.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import app.vsg3.com.vsgsdk.VsgSDK;
import app.vsg3.com.vsgsdk.bean.VsgApp;
import app.vsg3.com.vsgsdk.callback.VsgDialogCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKLogoutCallback;
import app.vsg3.com.vsgsdk.callback.VsgSDKSwitchAccountCallback;
import app.vsg3.com.vsgsdk.model.VsgAchievementModel;
import app.vsg3.com.vsgsdk.view.VsgProtectDialog;

import com.game.core.GameActivity;
import com.game.core.GameHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class GameSdkActivity extends GameActivity {

    private static final String PACKAGE_ID = "1";

    private static final String TAG = "hy005cn";
    private static boolean isInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断是否弹出首次启动协议弹框
        if (VsgApp.isDialogShowed) {
            onPause();
            //第一次启动，显示首次协议弹框
            new VsgProtectDialog(this, new VsgDialogCallback() {
                @Override
                public void onSuccess(String leftOrRight) {
                    initBase();
                    VsgSDK.getInstance().onStart(GameSdkActivity.this);
                }

                @Override
                public void onFailure(String leftOrRight) {
                    System.exit(0);
                }
            }).show();
        } else {
            initBase();
            VsgSDK.getInstance().onStart(this);
        }
        
    }
    
    private void initBase() {
        VsgSDK.getInstance().setPopPosition(5);//悬浮窗显示位置
        VsgSDK.getInstance().onCreate(this, "1.0.0");
        VsgSDK.getInstance().setLoginCallback(sdkLoginCallback);
        VsgSDK.getInstance().setSwitchAccountCallback(sdkSwitchAccountCallback);//切换账号回调
        VsgSDK.getInstance().setLogoutCallBack(sdkLogoutCallback);//登出回调
        VsgSDK.getInstance().setExitAppCallback(sdkExitCallback);
        isInit = true;
        onResume();
    }
    
    private final VsgSDKCallback sdkLoginCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject json) {
            JSONObject loginInitObj = new JSONObject();
            try {
                loginInitObj.put("packageId", PACKAGE_ID);
                String token = json.has("data") ? json.getString("data") : "";
                String userId = json.has("userId") ? json.getString("userId") : "";
                String account = json.has("account") ? json.getString("account") : "";
                String userName = json.has("username") ? json.getString("username") : "";
                loginInitObj.put("token", token);
                loginInitObj.put("userId", userId);
                loginInitObj.put("account", account);
                loginInitObj.put("username", userName);
                loginInitObj.put("timestamp", System.currentTimeMillis());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GameHelper.callLuaFunction("sdkBackLogin", 1, loginInitObj.toString());
        }

        @Override
        public void onFailure(JSONObject json) {
            Log.e(TAG, "LoginFailure :" + json.toString());
        }

        @Override
        public void onStart() {
        }
    };
    private final VsgSDKSwitchAccountCallback sdkSwitchAccountCallback = new VsgSDKSwitchAccountCallback() {
        @Override
        public void switchAccount() {
            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");
        }
    };

    private final VsgSDKLogoutCallback sdkLogoutCallback = new VsgSDKLogoutCallback() {
        @Override
        public void logout() {
            GameHelper.callLuaFunction("sdkBackSwitchAccount", 1, "");
        }
    };
    
    @Override
    public void sdkLogin() {
        Log.e(TAG, "sdkLogin-------------------------------");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().login();
            }
        });
    }

    @Override
    public void sdkexit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().exitApp();
            }
        });
    }

    @Override
    public void submitExtraData(String initObj) {
        Log.i(TAG, "submitExtraData: " + initObj);
        try {
            JSONObject jsonObject = new JSONObject(initObj);
            final int dataType = jsonObject.getInt("dataType");
            if(dataType == 1) return ;
            final VsgAchievementModel vsgAchievementModel = new VsgAchievementModel();
            vsgAchievementModel.setDataType(dataType);
            vsgAchievementModel.setOpenUID(jsonObject.getString("account"));
            vsgAchievementModel.setRoleId(jsonObject.getString("roleId"));
            vsgAchievementModel.setRoleName(jsonObject.getString("roleName"));
            vsgAchievementModel.setServerID(jsonObject.getString("serverId"));
            vsgAchievementModel.setServerName(jsonObject.getString("serverName"));
            vsgAchievementModel.setLevel(jsonObject.getInt("roleLev"));
            if(jsonObject.has("roleCTime")) {
                vsgAchievementModel.setRoleCTime(jsonObject.getString("roleCTime"));
            }
            if(jsonObject.has("game_area")) {
                vsgAchievementModel.setGame_area(jsonObject.getString("game_area"));
            }
            if(jsonObject.has("vipLev")) {
                vsgAchievementModel.setVipLev(jsonObject.getString("vipLev"));
            }
            if(jsonObject.has("power")) {
                vsgAchievementModel.setPower(jsonObject.getString("power"));
            }
            if(jsonObject.has("gold")) {
                vsgAchievementModel.setGold(jsonObject.getString("gold"));
            }
            if(dataType == 4) { 
                vsgAchievementModel.setRoleLevelMTime(System.currentTimeMillis() / 1000 + "");
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VsgSDK.getInstance().achievement(vsgAchievementModel);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void pay(final String info) {
        Log.i(TAG, "pay: " + info);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VsgSDK.getInstance().pay(info, sdkPayCallback);
            }
        });
    }

    private final VsgSDKCallback sdkPayCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            Log.d(TAG, "=======充值成功=======" + result.toString());
            GameHelper.callLuaFunction("sdkBackPay", 1, result.toString());
        }

        @Override
        public void onFailure(JSONObject result) {
            Log.d(TAG, "=======失败=======" + result.toString());
            GameHelper.callLuaFunction("sdkBackPay", 0, result.toString());
        }

        @Override
        public void onStart() {

        }
    };

    private final VsgSDKCallback sdkExitCallback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            System.exit(0);
        }

        @Override
        public void onFailure(JSONObject result) {
        }

        @Override
        public void onStart() {
        }
    };


    private final static VsgSDKCallback sdkPay2Callback = new VsgSDKCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            Log.d(TAG, "=======充值成功=======" + result.toString());
            try {
                purchasedProductCallback(result.getString("result"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(JSONObject result) {
            Log.d(TAG, "=======失败=======" + result.toString());
        }

        @Override
        public void onStart() {

        }
    };

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && event
                .getRepeatCount() == 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VsgSDK.getInstance().exitApp();
                }
            });
        }
        return super.dispatchKeyEvent(event);
    }

    public static native void purchasedProductCallback(String jpurchasedProduct);


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onDestroy(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isInit) {
            return;
        }
        VsgSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

}
