/*
 * Each lifecycle callback calls the superclass first and then the matching SDKService hook, so the
 * SDK always sees a step after the platform has handled it. onCreate stores the instance in the
 * static _MMOActivity for static callers. The image picker keeps the target game object and method
 * in fields until onActivityResult, which sends the chosen image's path to Unity. doRestart and
 * CallCustomerService start other activities.
 */
package com.zennetro.sdk;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;
import com.veltarel.activity.XyCustomerServiceActivity;
import com.veltarel.config.AppConfig;

/**
 * The game's activity. It forwards the lifecycle to SDKService and holds what PlatformHelper calls.
 */
public class MMOActivity extends Activity {
    public static MMOActivity _MMOActivity;
    /**
     * This request code lets onActivityResult pick out the image picker's answer from the other
     * results it forwards to SDKService.
     */
    private static final int PICK_IMAGE = 1001;
    private String pickObject;
    private String pickMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set here and not cleared in onDestroy, so it points at the most
        // recently created activity.
        _MMOActivity = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKService.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKService.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKService.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKService.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKService.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKService.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKService.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKService.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKService.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result sends nothing, so the game gets no callback in that
        // case.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            UnityPlayer.UnitySendMessage(pickObject, pickMethod, imagePath(data.getData()));
        }
    }

    /**
     * Opens the system image picker; the picked image's file path goes to gameObject.method.
     */
    public void getImageFromAlbum(String gameObject, String method) {
        pickObject = gameObject;
        pickMethod = method;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_IMAGE);
    }

    private String imagePath(Uri uri) {
        // Asks the media store for the file path column; when the query gives no cursor or no row,
        // the URI's own path is used instead.
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return uri.getPath();
        }
        String path = cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
        cursor.close();
        return path;
    }

    /**
     * Relaunches the game's activity as a new task and ends this one. PlatformHelper passes 1.
     */
    public void doRestart(int code) {
        Intent intent = new Intent(this, MMOActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole current task, so the relaunched
        // activity starts alone, and finish then ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the customer-service page of the logged-in account.
     */
    public void CallCustomerService(String json) {
        Intent intent = new Intent(this, XyCustomerServiceActivity.class);
        // The page address is the fixed AppConfig.SERVICEURL value.
        intent.putExtra("url", AppConfig.SERVICEURL);
        startActivity(intent);
    }
}
