/*
 * Base for a content provider that takes the application context when it is created and then
 * follows activity lifecycle events to remember the resumed activity. Attaching stores the context
 * and registers the provider itself as lifecycle callbacks on the Application, so
 * getCurrentActivity answers the activity between its resume and its pause, else null.
 * getConfigJson reads a JSON configuration from the app's assets and falls back to an empty
 * object. The data methods of ContentProvider hold no data: query, getType and insert answer null,
 * delete and update answer zero.
 */
package com.mitevex.core;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;

public abstract class AbsGear extends ContentProvider implements Application.ActivityLifecycleCallbacks {

    protected Context appContext;
    private Activity currentActivity;

    @Override
    public boolean onCreate() {
        // The system calls this form, with getContext() already set for the provider.
        attach(getContext());
        return true;
    }

    /**
     * Each call registers the lifecycle callbacks on the Application again, exactly as the
     * framework form does.
     */
    public void onCreate(Context context) {
        attach(context);
    }

    /**
     * context.getApplicationContext() has to be an Application, or the cast throws
     * ClassCastException.
     */
    private void attach(Context context) {
        appContext = context;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Reads the whole gear_config.json asset as UTF-8; a missing asset, a read error or a null
     * appContext all end in the catch.
     */
    public String getConfigJson() {
        try (InputStream in = appContext.getAssets().open("gear_config.json")) {
            return new String(in.readAllBytes(), "UTF-8");
        } catch (Exception e) {
            // The fallback is an empty JSON object, so callers can still parse the result.
            return "{}";
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Clears only when the paused activity is the one remembered, so the late pause of an older
     * activity that comes after a newer one resumed leaves the newer one in place.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
