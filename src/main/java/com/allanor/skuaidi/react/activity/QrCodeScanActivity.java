/*
 * Runs a camera screen that decodes QR codes and returns the decoded text, or a typed number, to
 * the caller as a RESULT_OK intent carrying the extra "resultString". The camera opens on resume
 * once the preview surface exists, either at once or later from surfaceCreated, and a decode
 * handler is then built. onPause stops that handler and closes the camera, so each resume starts
 * again from the surface check. handleDecode, getHandler, getViewfinderView and drawViewfinder are
 * public entry points for code outside the class. A toolbar toggles the flash and opens a
 * manual-entry dialog that pauses the preview until it is cancelled.
 */
package com.allanor.skuaidi.react.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.allanor.skuaidi.R;
import com.allanor.skuaidi.activity.MakeCollectionsActivity;
import com.allanor.skuaidi.activity.picksendmapmanager.util.ToastUtil;
import com.allanor.skuaidi.dialog.CommonDialog;
import com.allanor.skuaidi.react.modules.scan.qrcode.QrCodeScanActivityHandler;
import com.allanor.skuaidi.react.modules.scan.qrcode.ViewfinderView;
import com.allanor.skuaidi.retrofit.base.RxRetrofitBaseActivity;
import com.allanor.skuaidi.zxing.camera.FramingCameraManager;
import com.allanor.skuaidi.zxing.decoding.InactivityTimer;
import com.socks.library.KLog;

import java.io.IOException;
import java.util.Vector;

public class QrCodeScanActivity extends RxRetrofitBaseActivity implements SurfaceHolder.Callback {
    /**
     * Scales both channels of the beep to a tenth of the music stream's volume.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final int SCAN_TIMEOUT_MS = 300;
    private static final int RESULT_CODE_SCAN = 303;
    private static final long VIBRATE_MILLIS =200L;

    /**
     * Null until the camera opens and again after onPause; getHandler returns this value, so its
     * callers must expect null.
     */
    private QrCodeScanActivityHandler handler;
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists, so onResume knows whether to open the
     * camera now or wait for surfaceCreated.
     */
    private boolean hasSurface;
    /**
     * Both are passed to the handler, and no code in this class assigns them anything but null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * True only while the ringer is in normal mode, as checked on each resume; it gates creation
     * of the beep player.
     */
    private boolean playBeep;
    private boolean resumed;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.iv_flashlight)
    ImageView iv_flashlight;
    @BindView(R.id.tv_flashlight)
    TextView tv_flashlight;

    /**
     * Only mirrors what the flash button's icon and label show; it flips on every tap without
     * asking the camera.
     */
    boolean flashlightOn = false;


    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_qr_code_scan);
        ButterKnife.bind(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FramingCameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Resets the inactivity timer on every result. Empty text shows a toast and keeps the screen
     * open. Any other text is stored under "resultString", the key QrCodeUtils reads back, and the
     * activity then finishes.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        String resultString = rawResult.getText();
        if (resultString.equals("")) {
            ToastUtil.showDefaultToast(this, "逗比，你扫的二维码坏了", Toast.LENGTH_SHORT);
        } else if(TextUtils.isEmpty(resultString)){
            ToastUtil.showDefaultToast(this, "Scan failed!", Toast.LENGTH_SHORT);
        }else {
            Intent intent = new Intent();
            intent.putExtra("resultString",resultString);
            QrCodeScanActivity.this.setResult(RESULT_OK,intent);
            QrCodeScanActivity.this.finish();
        }
    }

    /**
     * If the camera fails to open, the user is told and no handler is created, so nothing decodes
     * until the next resume. onPause clears the handler, so one is built per resume.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            FramingCameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            ToastUtil.showDefaultToast(this, "打开相机失败，请检查相机权限", Toast.LENGTH_SHORT);
            return;
        } catch (RuntimeException e) {
            ToastUtil.showDefaultToast(this, "打开相机失败，请检查相机权限", Toast.LENGTH_SHORT);
            return;
        }
        // The null check keeps a second call within the same resume from creating a second
        // handler.
        if (handler == null) {
            handler = new QrCodeScanActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // If the surface survived from before, the camera opens right away. Otherwise this
        // activity registers as the surface callback and surfaceCreated opens the camera later.
        // SURFACE_TYPE_PUSH_BUFFERS is the legacy setting older Android versions require for
        // camera preview.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These are nulled after initCamera may already have read them; nothing else sets them, so
        // the handler gets null formats and a null character set either way.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        // Silent or vibrate mode turns the beep off for this resume, and initBeepSound then builds
        // no new player, though one made on an earlier resume is kept.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is stopped and dropped before the camera driver closes. The camera is closed
        // even when no handler exists, for example after a failed open.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        FramingCameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Any exception from shutting down the timer is swallowed, so the cleanup below and
        // super.onDestroy still run.
        try {
            inactivityTimer.shutdown();
        } catch (Exception e) {
        }
        // Clears the static cache held by MakeCollectionsActivity whenever this screen is
        // destroyed, whether or not a code was scanned.
        if (MakeCollectionsActivity.cachedData != null) {
            MakeCollectionsActivity.cachedData.clear();
        }
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag stops the camera from being opened twice if surfaceCreated arrives while the
        // surface is already marked present.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The camera itself is closed in onPause, not here. Clearing the flag makes the next
        // onResume wait for surfaceCreated.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    private void initBeepSound() {
        // The player is built once and kept across resumes. Pointing the volume keys at the music
        // stream makes them adjust the beep while this screen is shown.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed once the player has its data source, before prepare,
                // which blocks until the clip is ready.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e)	{
                // On failure the player is discarded. The next resume with playBeep true sees it
                // null and tries again.
                mediaPlayer = null;
            }
        }
    }


    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mPlayer) {
            // Rewinding after each playback lets the same prepared player sound the beep again
            // without preparing it anew.
            mPlayer.seekTo(0);
        }
    };


    @OnClick({R.id.iv_title_back, R.id.rl_input1,R.id.rl_input2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.rl_input1://手动输入
                manualInput();
                break;
            case R.id.rl_input2://闪光灯
                // The camera manager's flash call is made first, and the icon and label then swap
                // according to flashlightOn. Starting from off, one tap shows the hover icon and
                // the turn-off label; the next tap restores both.
                FramingCameraManager.get().flash();
                if (flashlightOn){
                    iv_flashlight.setImageResource(R.drawable.sao_icon_shanguang);
                    tv_flashlight.setText("打开闪光灯");
                    flashlightOn = false;
                }else{
                    iv_flashlight.setImageResource(R.drawable.sao_icon_shanguang_hover);
                    tv_flashlight.setText("关闭闪光灯");
                    flashlightOn = true;
                }
                break;
        }
    }

    private void manualInput() {
        // The preview is stopped while the dialog is open. It restarts only on cancel, because
        // confirm finishes the activity.
        if (FramingCameraManager.get() != null) {
            FramingCameraManager.get().stopPreview();
            KLog.i("dev", "手动输入");
        }
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle("手动输入");
        dialog.isUseEditText(true);
        dialog.setEditTextHint("请输入密钥");
        // The field accepts digits only.
        dialog.setEditTextInputTypeStyle(InputType.TYPE_CLASS_NUMBER);
        dialog.setPositionButtonTitle("确认");
        dialog.setNegativeButtonTitle("取消");
        // Auto-dismiss is off, so each listener hides the keyboard and dismisses the dialog
        // itself.
        dialog.setDonotAutoDismiss(true);
        dialog.setPositionClickListener(new CommonDialog.PositiveClickListener() {

            @Override
            public void onClick(View view) {
                dialog.showSoftInput(false);
                dialog.dismiss();
                // The typed text goes back under the same "resultString" key as a scanned code, so
                // the caller receives both the same way. Unlike handleDecode, this path does not
                // reject empty input.
                String keyStr = dialog.getEditTextContent();
                Intent intent = new Intent();
                intent.putExtra("resultString",keyStr);
                QrCodeScanActivity.this.setResult(RESULT_OK,intent);
                QrCodeScanActivity.this.finish();

            }
        });
        dialog.setNegativeClickListener(new CommonDialog.NegativeClickListener() {
            @Override
            public void onClick() {
                dialog.showSoftInput(false);
                dialog.dismiss();
                // Besides restarting the camera preview, this also restarts the decode loop
                // through the handler.
                if (FramingCameraManager.get() != null) {
                    FramingCameraManager.get().startPreview();
                    restartPreviewAndDecode();
                }
            }


        });
        dialog.showDialog();
    }
    /**
     * Does nothing when no handler exists, for example after the camera failed to open.
     */
    protected void restartPreviewAndDecode() {
        if (handler != null){
            handler.restartPreviewAndDecode();
        }
    }


}
