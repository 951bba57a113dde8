/*
 * Records a spoken voice sample and holds it as a Base64 WAV string. Pressing and holding the
 * speak label starts the recorder and a timer. The message handler turns the timer's what-95
 * messages into elapsed seconds. Releasing the label stops the recorder and encodes the WAV file
 * into encodedAudio, and the test label does the same with the "A"-prefixed recorder and files.
 * Both touch listeners and the handler share recordSeconds, isRecording, timer and encodedAudio.
 * The confirm button checks that data exists and that the length is in range, and a popup leads
 * the user to the runtime permission requests.
 */
package com.beltavex.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telvelix.ArrayListStr;
import com.telvelix.SpeakerRecognizerGMM;
import com.belvotia.pub.Item_MyInfo;
import com.belvotia.pub.MyApplication;
import com.obderen.gxpb.R;
import com.obderen.gxpb.Tim_Js;
import com.obderen.pub.Deal_Files;
import com.obderen.pub.SecretUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All state lives in this Activity's fields, and every listener and the handler run on the main
 * thread, so reads and writes of the shared fields happen one after another.
 */
public class SySw_Add extends Activity {
    /**
     * The request code 100 is used for the storage request, and 100+1 (101) is used for the
     * recording request.
     */
    private final int permissionRequestCode = 100; // 动态权限的请求码
    /**
     * Set by the speak listener just before it shows the permission popup, so the popup's OK label
     * knows which permission group to request; 0 requests nothing.
     */
    private int permissionStep = 0; // 1=申请存储权限，2=申请录音权限
    public MyApplication AppData;
    private Context context;
    /**
     * Blocks a second save while set; only the confirm button sets it, and handler messages 214
     * and 215 or a rejected length clear it.
     */
    private boolean isProcessing = false; // 是否正在处理数据
    private ImageView backButton; // 返回按钮
    private TextView instructionLabel; // 说明标签
    private TextView speakLabel; // 开始录音文本标签
    private TextView playbackLabel; // 语音回放文本标签
    private TextView testLabel; // 用户声音效验文本标签
    /**
     * Written by the handler from each timer tick's arg1 and reset to 0 by each press; the confirm
     * button reads it to accept or reject the length.
     */
    private int recordSeconds = 0; // 语音录音时长（秒）
    private String wavFileName = ""; // Wav格式录音文件名

    private String pcmFileName = ""; // Pcm格式录音文件名
    private String recordDir = ""; // 录音文件目录
    private AudioRecorder audioRecorder; // 普通音频录音器
    private AudioRecorderYz audioRecorderYz; // 验证音频录音器
    private boolean isRecording = false; // 是否正在录音
    private MediaPlayer mediaPlayer = new MediaPlayer(); // 音频播放器
    private boolean isPlaying = false; // 是否正在播放回放
    private Bitmap bitmap;
    private PopupWindow msgBoxPopup; // 信息弹窗（权限提示）
    private ImageView popupImage; // 弹窗中的图片（权限示意图）
    private TextView titleLabel; // 弹窗标题文本
    private TextView okLabel; // 弹窗确认按钮文本（"现在去设置"）
    private View msgBoxView; // 信息弹窗的视图容器
    private Tim_Js timer; // 录音计时器
    private Button confirmButton; // 确认按钮（保存声音）
    private LinearLayout rootLayout; // 等待弹窗的定位参照视图
    private Deal_Files fileHelper; // 文件处理工具类
    /**
     * An empty string means no recording has been encoded yet, and the confirm button rejects the
     * save on that value.
     */
    private String encodedAudio = ""; // 录音文件的Base64编码
    private boolean recordPermissionGranted = false; // 录音权限是否已授予
    private boolean storagePermissionGranted = false; // 存储权限是否已授予
    private SecretUtil secretUtil = new SecretUtil(); // 加密解密工具类
    /**
     * Filled by the two permission checks with the permissions not yet granted; the popup's OK
     * handler requests only when it is non-empty.
     */
    private List<String> missingPermissions = new ArrayList(); // 缺失的权限列表
    private PopupWindow waitingPopup; // 等待提示弹窗
    private View waitingView; // 等待弹窗的视图容器
    int sampleRate = 8000;
    /**
     * Built with the 8000 sample rate from the field above; field initializers run in declaration
     * order, so sampleRate is already set here.
     */
    SpeakerRecognizerGMM speakerRecognizer = new SpeakerRecognizerGMM(sampleRate);
    ArrayListStr arrayListOne = new ArrayListStr();
    ArrayListStr arrayListTwo = new ArrayListStr();
    private final static String TAG = SySw_Add.class.getSimpleName();
    private static String[] storagePermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
    private static String[] recordPermissions = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Asset names copied into recordDir on first start; the presence of the first one alone
     * decides whether any copying happens.
     */
    private static final String[] modelFileNames = new String[]{"telvelix-ivector-model.bin", "telvelix-ubm-model.bin", "female.model", "male.model"};

    static {
        // Runs once when the class is initialized, so the native library is loaded before any
        // instance field such as speakerRecognizer is constructed.
        System.loadLibrary("telvelix");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yysbyz_cj);
        context = this;
        AppData = (MyApplication)getApplication();
        setStatusBarFullTransparent();
        //6.0及以上，状态栏黑色字（默认白色字）
        if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // All recordings and model files go under this fixed directory below external storage's
        // Android/data path.
        recordDir = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/Android/data" + "/" + "com.obderen.gxpb/wdkp";
        // File names come from the first MyInfo entry's user id, so that list must have at least
        // one item; for example, id 42 gives "42.wav" and "42.pcm".
        wavFileName = AppData.getP_MyInfo().get(0).getIUserId()+".wav";
        pcmFileName = AppData.getP_MyInfo().get(0).getIUserId()+".pcm";
        audioRecorder = new AudioRecorder(recordDir,pcmFileName,wavFileName, (int) AppData.getP_MyInfo().get(0).getIUserId());
        // The verification recorder writes to the same directory with an "A" prefix, for example
        // "A42.pcm" and "A42.wav", so the main recording is not overwritten.
        audioRecorderYz = new AudioRecorderYz(recordDir,"A"+pcmFileName,"A"+wavFileName, (int) AppData.getP_MyInfo().get(0).getIUserId());
        backButton = (ImageView) this.findViewById(R.id.YySbYz_Cj_ImgFh);
        instructionLabel = (TextView) this.findViewById(R.id.YySbYz_Cj_lblLdSm);
        speakLabel = (TextView) this.findViewById(R.id.YySbYz_Cj_lblKsLd);
        playbackLabel = (TextView) this.findViewById(R.id.YySbYz_Cj_lblHf);
        confirmButton = (Button) findViewById(R.id.Cl_TdRw_Add_BtnOk);
        testLabel = (TextView) findViewById(R.id.YySbYz_Cj_lblDbTest);
        setStatusBarFullTransparent();
        playbackLabel.setVisibility(View.VISIBLE);
        // The waiting overlay is built once here and shown at full width and height (-1, -1) while
        // a save is checked.
        waitingView = LayoutInflater.from(this).inflate(R.layout.gg_watting, null);
        TextView waitingLabel = (TextView) waitingView.findViewById(R.id.Gg_Wat_txtInfo);
        waitingLabel.setText("声音保存中...");
        waitingPopup = new PopupWindow(waitingView, -1, -1);
        waitingPopup.setFocusable(true);
        waitingPopup.setBackgroundDrawable(new BitmapDrawable());
        waitingPopup.setAnimationStyle(R.style.animation);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SySw_Add.this.finish();
            }
        });
        //处理开始录音、停止录音
        this.speakLabel.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("MissingPermission")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The recording check runs first, and the storage check runs only after it passes,
                // so missingPermissions always holds the group for the step chosen below;
                // returning false leaves the touch unconsumed.
                if (!hasRecordPermission()) {
                        popupImage.setImageResource(R.drawable.t_ggmsg_alg);
                        titleLabel.setText("建立声音验证模板，需要用到麦克风，因此需要调用麦克风权限，请先设置权限！");
                        msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
                        okLabel.setText("现在去设置");
                        SySw_Add.this.permissionStep = 2; // 设置权限步骤为录音权限
                        return false;
                    } else if (!hasStoragePermission()) {
                        popupImage.setImageResource(R.drawable.t_ggmsg_alg);
                        titleLabel.setText("建立声音验证模板，需要保存在本地，因此需要文件的存储权限，请先设置权限！");
                        msgBoxPopup.showAtLocation(msgBoxView, Gravity.TOP, 0, 0);
                        okLabel.setText("现在去设置");
                        SySw_Add.this.permissionStep = 1; // 设置权限步骤为存储权限
                        return false;
                }

                    // The state string "mounted" is Environment.MEDIA_MOUNTED; without it the WAV
                    // file cannot be written or read back.
                    if (!Environment.getExternalStorageState().equals("mounted")) { // 检测外部存储是否可用
                        Toast.makeText(SySw_Add.this, "外部存储不可用", Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    // Only ACTION_UP and ACTION_DOWN change state, and other actions such as move
                    // fall through to return true, which keeps this gesture's later events coming
                    // here.
                    int action = event.getAction(); // 获取触摸事件类型
                    if (action == MotionEvent.ACTION_UP) {
                        // 停止录音
                        timer.setB_b(false);
                            // The isRecording guard keeps stopRecording from being called twice
                            // when no press started a recording.
                            if (isRecording) {
                                isRecording = false;
                                audioRecorder.stopRecording();
                            }
                        // An UP before the first timer tick leaves recordSeconds at 0. The
                        // recorder is stopped above and the old Base64 data is kept.
                        if (recordSeconds == 0) return false;
                            playbackLabel.setVisibility(View.VISIBLE);
                            speakLabel.setText("按住并朗读上面数字");
                            playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                            // The WAV file is read back only if it exists, and its whole contents
                            // become encodedAudio for the confirm button's check.
                            fileHelper = new Deal_Files();
                            if (fileHelper.fileIsExists(recordDir + "/" + wavFileName)) {
                                try {
                                    byte[] audioData = fileHelper.readInputStream(recordDir + "/" + wavFileName);
                                    // NO_WRAP keeps the Base64 text on one line; for example, 3
                                    // bytes become 4 characters with no line breaks.
                                    encodedAudio = Base64.encodeToString(audioData, Base64.NO_WRAP);
                                    playbackLabel.setVisibility(View.VISIBLE);
                                    speakLabel.setText("按住并朗读上面数字");
                                    playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                                } catch (FileNotFoundException e) {
                                    Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                                    recordSeconds = 0;
                                    speakLabel.setText("按住并朗读上面数字");
                                    playbackLabel.setVisibility(View.GONE);
                                }
                            } else {
                                Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                                playbackLabel.setVisibility(View.GONE);
                                recordSeconds = 0;
                            }
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        // 开始录音
                        recordSeconds = 0;
                        // Each press starts a fresh recording and a new timer whose messages use
                        // what 95, which matches the handler's case.
                        audioRecorder.startRecording();
                        isRecording = true;
                        // A new timer replaces the field on every press, so only the latest one
                        // gets setB_b(false) on release or in onDestroy.
                        timer = new Tim_Js(SySw_Add.this, messageHandler, 95);
                        timer.start();
                    }
                return true;
            }
        });
        //处理声音效验开始录音、停止录音
        this.testLabel.setOnTouchListener(new View.OnTouchListener() {
            // Works like the speak listener but uses audioRecorderYz and the "A" files, and it
            // shares timer, isRecording and recordSeconds with it.
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Any non-UP action is consumed, and only DOWN starts the verification recording
                // and its timer.
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        recordSeconds = 0;
                        audioRecorderYz.startRecording();
                        isRecording = true;
                        timer = new Tim_Js(SySw_Add.this, messageHandler, 95);
                        timer.start();
                    }
                    return true;
                }
                // Stopping the timer first ends the seconds count before the recorder stops and
                // the file is read.
                timer.setB_b(false);
                if (isRecording) {
                    isRecording = false;
                    audioRecorderYz.stopRecording();
                }
                // A release before the first tick leaves 0 seconds, so nothing is encoded and the
                // event is not consumed.
                if (recordSeconds == 0) {
                    return false;
                }
                playbackLabel.setVisibility(View.VISIBLE);
                playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                fileHelper = new Deal_Files();
                if (fileHelper.fileIsExists(recordDir +"/A"+ wavFileName)) {
                    try {
                        byte[] audioData = fileHelper.readInputStream(recordDir +"/A"+ wavFileName);
                        // Flag 2 is Base64.NO_WRAP, and the result replaces encodedAudio, which
                        // may hold the main recording's data.
                        encodedAudio = Base64.encodeToString(audioData, 2);
                    } catch (FileNotFoundException ex) {
                        Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                }
                return true;
            }
        });
        //回放录音声音
        this.playbackLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // One click toggles playback: when idle it starts the main WAV file, and while
                // playing it stops the player.
                if (!isPlaying) {
                    fileHelper = new Deal_Files();
                    if (fileHelper.fileIsExists(recordDir + "/" + wavFileName)) {
                        try {
                            // Any previous player is stopped before a new one takes the field.
                            if (mediaPlayer != null) {
                                mediaPlayer.stop();
                            }
                            isPlaying = true;
                            playbackLabel.setText("正在回放语音...");
                            // Each playback builds a fresh MediaPlayer, sets the file path and
                            // prepares it synchronously before start.
                            mediaPlayer = new MediaPlayer();
                            String str = recordDir + "/" + wavFileName;
                            mediaPlayer.setDataSource(str);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // When playback ends, the flag is cleared and the label again shows
                            // the recorded length, so the next click plays again.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    isPlaying = false;
                                    playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                                }
                            });
                        } catch (IllegalArgumentException e2) {
                            Toast.makeText(SySw_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
                            playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                            isPlaying = false;
                        }catch (IllegalStateException e2) {
                            Toast.makeText(SySw_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
                            playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                            isPlaying = false;
                        } catch (IOException e2) {
                            Toast.makeText(SySw_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
                            playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                            isPlaying = false;
                        }
                    } else  {
                        Toast.makeText(SySw_Add.this, "请先录音后,在听语音回放!", Toast.LENGTH_LONG).show();
                        playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                        isPlaying = false;
                    }
                } else {
                    // Stop does not release the player; the next play click replaces it with a new
                    // instance.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    isPlaying = false;
                }
            }
        });
        //点击确定保存声音
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The waiting overlay is shown first and dismissed on every rejecting branch, so
                // it stays up only after a save is accepted.
                waitingPopup.showAtLocation(view, Gravity.TOP, 0, 0);
                // An empty encodedAudio means neither release path encoded a file, so nothing can
                // be saved.
                if (encodedAudio.equals("")) {
                    Toast.makeText(SySw_Add.this, "请先朗读上面数字，在进行语音模板保存!", Toast.LENGTH_LONG).show();
                    waitingPopup.dismiss();
                } else {
                    // Accepted lengths are 2 to 10 seconds inclusive; for example, 1 and 11 are
                    // rejected and 2 and 10 pass.
                    if (recordSeconds <= 1 || recordSeconds > 10) {
                        Toast.makeText(SySw_Add.this, "朗读时间要大于1秒小于10秒!", Toast.LENGTH_LONG).show();
                        waitingPopup.dismiss();
                        isProcessing = false;
                    } else {
                        // While isProcessing is set, a second click only shows a toast and
                        // returns, leaving the overlay shown.
                        if (isProcessing) {
                            Toast.makeText(SySw_Add.this, "数据正在处理中......", Toast.LENGTH_LONG).show();
                            return;
                        }
                        isProcessing = true;
                        // Zeroing the length after acceptance makes a later click fail the range
                        // check until a new recording is made.
                        recordSeconds = 0;
                    }
                }
            }
        });
        // The permission popup is built at the end of onCreate but before any touch can arrive, so
        // the touch listener's references to it are set in time.
        this.msgBoxView = View.inflate(this, R.layout.gg_pop_msgbox_suss, null);
        this.msgBoxPopup = new PopupWindow(msgBoxView, -1, -1);
        // Not focusable, unlike the waiting overlay, so it does not take key focus from the
        // window.
        this.msgBoxPopup.setFocusable(false);
        this.msgBoxPopup.setBackgroundDrawable(new BitmapDrawable());
        this.titleLabel = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblTitle);
        this.okLabel = (TextView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_lblOk);
        this.popupImage = (ImageView) this.msgBoxView.findViewById(R.id.Gg_Pop_MsgBox_Succ_ImgPic);
        this.popupImage.setImageResource(R.drawable.t_ggmsg_alg);
        this.okLabel.setText("现在去设置");
        this.titleLabel.setText("");
        //权限提示弹窗的确认按钮
        this.okLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The label text selects the action: "关闭窗口" only closes the popup, and any other
                // text requests the permission group chosen by permissionStep.
                if (okLabel.getText().equals("关闭窗口")) {
                    msgBoxPopup.dismiss();
                }else{
                    //判断是步骤1，还是步骤2的问题提示
                    switch (permissionStep){
                        case 1: //步骤1，授权存储权限
                            // missingPermissions was filled by the check that failed in the touch
                            // listener, so a non-empty list means that group still needs a
                            // request.
                            if (missingPermissions.size() > 0) {
                                ActivityCompat.requestPermissions(SySw_Add.this, storagePermissions, permissionRequestCode);
                            }
                            break;
                        case 2: //步骤2，授权录音权限
                            if (missingPermissions.size() > 0) {
                                // Recording permission uses request code 101 so its result can be
                                // told apart from the storage request's code 100.
                                ActivityCompat.requestPermissions(SySw_Add.this, recordPermissions, permissionRequestCode+1);
                            }
                            break;
                        default:
                            break;
                    }
                    msgBoxPopup.dismiss();
                }
            }
        });
        //创建声纹模型文件保存目录，并从assets复制模型文件
        File modelDirFile = new File(recordDir + "/" + modelFileNames[0]);
        // Copying is skipped whenever the first model file is present, even if the other three are
        // absent.
        if (!modelDirFile.isFile() && !modelDirFile.exists()) {
            File modelDirFile1 = new File(recordDir);
            if (!modelDirFile1.exists() || !modelDirFile1.isDirectory()) {
                modelDirFile1.mkdir();
            }
            // Each model file is copied from assets only if it does not already exist, so repeated
            // runs keep existing files.
            for (int i = 0; i < modelFileNames.length; i++) {
                File saveFile = new File(modelDirFile1, modelFileNames[i]);
                if (!saveFile.exists()) {
                    copyAsset(saveFile, modelFileNames[i]);
                }
            }
        }
    }

    /**
     * Streams one asset into outFile, and any IOException from opening, reading or writing is
     * caught with no action, so callers get no signal of failure.
     */
    private void copyAsset(File outFile, String inFileName) {
        try {
            InputStream input = getAssets().open(inFileName);
            FileOutputStream output = new FileOutputStream(outFile);
            int read;
            // The copy uses an 8 KB buffer and writes only the bytes read each time; for example,
            // a 20000-byte asset takes writes of 8192, 8192 and 3616.
            byte buff[] = new byte[1024 * 8];
            try {
                while ((read = input.read(buff)) != -1) {
                    output.write(buff, 0, read);
                }
            } finally {
                // The finally block flushes and closes both streams whether or not the copy loop
                // threw.
                output.flush();
                output.close();
                input.close();
            }
        } catch (IOException e) {

        }
    }

    /**
     * 处理线程消息的 Handler
     * 负责处理录音、存储、语音验证的各种线程消息
     */
    private Handler messageHandler = new Handler() {
        // Runs on the main thread: what 95 carries timer ticks, 214 marks a finished save, and 215
        // marks a failed save.
        public void handleMessage(Message message) {
            Intent intent = new Intent();
            switch (message.what) {
                case 95:
                    // While getBJs() is true, arg1 becomes recordSeconds; otherwise only the idle
                    // labels are shown.
                    if (timer.getBJs()) {
                        recordSeconds = message.arg1;
                        speakLabel.setText("正在录音     (" + String.valueOf(recordSeconds) + "秒)");
                    } else{
                        speakLabel.setText("按住说话");
                        playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                        playbackLabel.setVisibility(View.VISIBLE);
                    }

                    // Past 60 seconds, each tick reads and encodes the main WAV file as a release
                    // would, without stopping the recorder; for example, a tick with arg1 61 does
                    // this.
                    if (recordSeconds > 60) {
                        playbackLabel.setVisibility(View.VISIBLE);
                        speakLabel.setText("按住并朗读上面数字");
                        playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                        fileHelper = new Deal_Files();
                        if (fileHelper.fileIsExists(recordDir+"/"+wavFileName)) {
                            try {
                                byte[] audioData = fileHelper.readInputStream(recordDir +"/"+ wavFileName);
                                encodedAudio = Base64.encodeToString(audioData, 2);
                                playbackLabel.setVisibility(View.VISIBLE);
                                speakLabel.setText("按住并朗读上面数字");
                                playbackLabel.setText("语音回放(" + String.valueOf(recordSeconds) + "秒)");
                             } catch (FileNotFoundException e) {
                                Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                                speakLabel.setText("按住并朗读上面数字");
                                playbackLabel.setVisibility(View.GONE);
                                recordSeconds = 0;
                            }
                        } else {
                              Toast.makeText(SySw_Add.this, "录音失败!请重试!", Toast.LENGTH_LONG).show();
                              playbackLabel.setVisibility(View.GONE);
                              recordSeconds = 0;
                        }
                    }
                    return;
                // A finished save clears isProcessing and closes the Activity.
                case 214:
                    isProcessing = false;
                    Toast.makeText(SySw_Add.this, "您的声音采集已完成，可进行声音验证测试!", Toast.LENGTH_LONG).show();
                    finish();
                    break;
                // A failed save clears isProcessing and dismisses the overlay, so the user can
                // press confirm again.
                case 215:
                    isProcessing = false;
                    Toast.makeText(SySw_Add.this, "由于网络原因,您的声音保存失败,请重新保存!", Toast.LENGTH_LONG).show();
                    waitingPopup.dismiss();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * 检查录音权限
     * @return true表示已授予，false表示未授予
     */
    private boolean hasRecordPermission() {
        //清空一下从前次申请中没有允许的权限条目
        missingPermissions.clear();
        // Below Android 6.0 the check is skipped, the list stays empty and true is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < recordPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, recordPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    //表示尚未授权该权限，记录下来以便申请
                    missingPermissions.add(recordPermissions[i]);
                }
            }
            if (missingPermissions.size() > 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * 检查存储权限
     * @return true表示已授予，false表示未授予
     */
    private boolean hasStoragePermission() {
        //清空一下从前次申请中没有允许的权限条目
        missingPermissions.clear();
        // Unlike the recording check, this runs on every API level and fills the shared list with
        // each storage permission not yet granted.
        for (int i = 0; i < storagePermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, storagePermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                //表示尚未授权该权限，记录下来以便申请
                missingPermissions.add(storagePermissions[i]);
            }
        }
        if (missingPermissions.size() > 0) {
            return false;
        }

        return true;
    }

    /**
     * 将字符串转换为 Unicode 编码字符串
     * @param s 原始字符串
     * @return 用逗号分隔的 Unicode 编码字符串
     */
    private String toCharCodeList(String s) {
        // Joins each char's UTF-16 code with commas; for example, "ab" gives "97,98", and an empty
        // string gives "".
        StringBuffer sb = new StringBuffer();
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            if (i != cs.length - 1) {
                sb.append((int) cs[i]);
                sb.append(",");
            } else {
                sb.append((int) cs[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 获取当前时间戳，格式为 yyyy-MM-dd-HH:mm:ss
     * @return 格式化后的时间字符串
     */
    private static String currentTimestamp() {
        // A new formatter is made on each call, and it uses the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        return sdf.format(new Date());
    }

    @Override
    public void onDestroy() {
        // Stopping the timer and clearing queued messages prevents handler callbacks from touching
        // views after the Activity is destroyed.
        if (timer != null) {
            timer.setB_b(false);
        }
        messageHandler.removeCallbacksAndMessages(null);
        // A single isRecording flag covers both recorders, so both are stopped, since the flag
        // does not say which one is running.
        if (isRecording) {
            isRecording = false;
            audioRecorder.stopRecording();
            audioRecorderYz.stopRecording();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 设置状态栏全透明
     */
    protected void setStatusBarFullTransparent() {
        // On Android 5.0+ the layout extends under the status bar and the bar is painted
        // transparent; on 4.4 the translucent flag is used instead, and older versions change
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//21表示5.0
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().getDecorView().setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//19表示4.4
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

}
