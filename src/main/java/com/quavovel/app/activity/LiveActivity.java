/*
 * Runs a camera live broadcast with an attached chat room. onCreate parses the "json" intent extra
 * into stream, live and room ids plus the stream object. initViews then wires the controls, and
 * initStreaming builds the CameraStreamingManager from that stream object and registers this
 * activity as its listener. Outgoing chat goes to the room through EMChatManager and to
 * StreamApi.addComment; incoming text messages reach chatView through onEvent. Exit requests go
 * through handleExitRequest, endLiveSession runs in onDestroy, and the chat listeners are
 * registered in onResume and removed in onStop.
 */
package com.quavovel.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.pili.pldroid.streaming.CameraStreamingManager;
import com.pili.pldroid.streaming.CameraStreamingSetting;
import com.pili.pldroid.streaming.StreamingPreviewCallback;
import com.pili.pldroid.streaming.StreamingProfile;
import com.pili.pldroid.streaming.SurfaceTextureCallback;
import com.pili.pldroid.streaming.widget.AspectFrameLayout;
import com.quavovel.app.R;
import com.quavovel.app.api.StreamApi;
import com.quavovel.app.chatui.ChatManager;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.pili.pldroid.streaming.StreamingBaseActivity;
import com.quavovel.app.c.ShareDialog;
import com.quavovel.app.c.ShareUtils;
import com.quavovel.app.util.KeyboardVisibilityListener;
import com.quavovel.app.util.Logger;
import com.quavovel.app.view.ChatHeadsView;
import com.quavovel.app.view.DialogHelper;
import com.quavovel.app.view.LiveChatView;
import com.quavovel.app.quavovelApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播
 */
public class LiveActivity extends StreamingBaseActivity implements View.OnClickListener, View.OnLayoutChangeListener, EMEventListener, StreamingPreviewCallback, SurfaceTextureCallback {

    /**
     * UI
     */
    LinearLayout micPanel, beautyPanel, filterPanel; //选择面板
    LinearLayout inputPanel;
    InputMethodManager imm;
    RelativeLayout loadingOverlay,settingsPanel, touchArea;
    ProgressBar loadingProgress;

    LiveChatView chatView;
    ChatHeadsView chatHeadsView;


    TextView liveButton, statusText;
    private Button startButton,stopButton;
    ImageView backButton, screenButton;
    private ImageView mirrorButton;
    EditText titleEdit ;


    ImageView beautyButton, micButton, filterButton, switchCameraButton, lightButton, chatToggleButton, inputToggleButton;
    boolean isLiveStarted = false;
    boolean encodingPortrait = true;

    TextView beautyText,filterText,microphoneText,flashText,cameraText,cancelTip,titleText ;

    /**
     * 直播相关
     */
    GLSurfaceView previewView;
    /**
     * Built and filled in initStreaming, then handed to streamingManager.onPrepare together with
     * the camera setting.
     */
    StreamingProfile streamingProfile; //直播的配置信息

    private Context activityContext;
    private View rootLayout;//底层的frameLayout

    /**
     * Read from the "streamid" key in onCreate; only used when ending the push.
     */
    String streamId;//流名

    /**
     * The whole parsed intent extra. Its "streamobj" child is copied into the inherited streamJson
     * field, which initStreaming reads.
     */
    JSONObject streamJson2;

    CaptureFrameRunnable heartbeatListener = new CaptureFrameRunnable(this);

    /**
     * Read from "_id"; used by deleteStream, endPush and addComment.
     */
    String liveId ;//流Id
    /**
     * Read from "Hxroom" → "id"; it names the conversation, the message receipt and the room that
     * is joined and left.
     */
    String roomId ;//聊天室id

    /**
     *  环信
     */
    Dialog confirmDialog; //全局对话框
    ToggleOrientationRunnable roomMessageListener = new ToggleOrientationRunnable(this);

    String pendingText = "";
    String pendingImagePath = "";
    String pendingSubject = "";
    int exitCount = 0;
    int retryCount = 0;

    Button sendButton;
    EditText chatInput;

    //镜像按钮延迟执行的任务
    private SwitchCameraRunnable delayedRunnable = new SwitchCameraRunnable(this);


    /**
     * 切换直播状态
     *
     * @param isLive 按钮状态
     */
    void updateLiveState(final boolean isLive) {
        // Goes through runOnUiThread so that callers on streaming or network threads can use it.
        runOnUiThread(new LiveLightIconUpdater(this, isLive));//按钮状态修改

    }

    /**
     *  初始化流
     */
    private void initStreaming() {

        /**
         * 设置布局
         */
        rootLayout = findViewById(R.id.rootLayout);
        // The listener only logs the changed view.
        rootLayout.addOnLayoutChangeListener(this);

        screenButton = (ImageView) findViewById(R.id.capture_screen_btn);
        mirrorButton = (ImageView) findViewById(R.id.mirror_btn);

        startButton = (Button) findViewById(R.id.start_btn);

        AspectFrameLayout afl = (AspectFrameLayout) findViewById(R.id.cameraPreview_afl);
        afl.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        previewView = (GLSurfaceView) findViewById(R.id.cameraPreview_surfaceView);

        // Both video and audio use the software codecs.
        streamingManager = new CameraStreamingManager(this, afl, previewView,
                CameraStreamingManager.EncodingType.SW_VIDEO_WITH_SW_AUDIO_CODEC);

        /**
         * 设置参数
         */
        //获取Stream
        StreamingProfile.Stream s = new StreamingProfile.Stream(streamJson);

        // The profile is built before the camera setting, and both go to onPrepare.
        streamingProfile = new StreamingProfile();

        /**
         *  视频质量、音频质量、编码尺寸、码率控制模式、推流信息及发送缓冲配置
         */
        streamingProfile.setVideoQuality(10)
                .setAudioQuality(11)
                .setPreferredVideoEncodingSize(720, 480)
                .setEncodingSizeLevel(1)
                .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                .setStream(s)
                .setSendingBufferProfile(new StreamingProfile.SendingBufferProfile(0.2f, 0.8f, 3.0f, 20 * 1000));

        /**
         * 摄像头设置：后置摄像头、连续对焦，预览尺寸等级为中等，比例16:9
         */

        CameraStreamingSetting setting = new CameraStreamingSetting();
        // Back camera with continuous focus, medium preview size, 16:9 preview ratio.
        setting.setCameraId(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setContinuousFocusModeEnabled(true)
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);


        /**
         * 传入配置并设置各个监听器
         */
        streamingManager.onPrepare(setting, streamingProfile);

        // This activity serves as the state, preview, surface-texture and session listener, so the
        // callbacks below come from streamingManager.
        streamingManager.setStreamingStateListener(this);
        streamingManager.setStreamingPreviewCallback(this);
        streamingManager.setSurfaceTextureCallback(this);
        streamingManager.setStreamingSessionListener(this);

        streamingManager.setNativeLoggingEnabled(false);

        /**
         * 设置点击事件
         */
        screenButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);

        // The start and stop buttons get their own listener objects instead of going through
        // onClick.
        startButton.setOnClickListener(new LiveDelayedRefreshListener(this));
        stopButton = (Button) findViewById(R.id.stop_btn);
        stopButton.setOnClickListener(new LiveImmediateRefreshListener(this));


    }

    /**
     * 初始化各个按钮及界面
     */
    private void initViews() {

        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        backButton = (ImageView) findViewById(R.id.live_back);
        titleText = (TextView) findViewById(R.id.live_title);
        statusText = (TextView) findViewById(R.id.live_status);
        timerView = (TextView) findViewById(R.id.timer);

        titleEdit = (EditText) findViewById(R.id.live_title_edit);
        liveButton = (TextView) findViewById(R.id.live_start); //直接开始;
        liveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        settingsPanel = (RelativeLayout) findViewById(R.id.cover_layout);

        beautyText = (TextView) findViewById(R.id.tab_beauty);
        filterText = (TextView) findViewById(R.id.tab_filter);
        microphoneText = (TextView) findViewById(R.id.tab_microphone);
        beautyPanel = (LinearLayout) findViewById(R.id.beauty_panel);
        flashText = (TextView) findViewById(R.id.flash);
        filterPanel = (LinearLayout) findViewById(R.id.style_panel);
        cameraText = (TextView) findViewById(R.id.camera);
        micPanel = (LinearLayout) findViewById(R.id.microphone_panel);

        cancelTip = (TextView) findViewById(R.id.cancel_tip);
        cancelTip.setOnClickListener(this);

        loadingOverlay = (RelativeLayout) findViewById(R.id.layout);

        // Same id as rootLayout, so both fields point to one view; its touch listener is separate
        // from the layout listener added in initStreaming.
        touchArea = (RelativeLayout) findViewById(R.id.rootLayout);
        touchArea.setOnTouchListener(new LiveTouchHideInputListener(this));

        beautyButton = (ImageView) findViewById(R.id.beauty_light);
        // The field names don't match the ids they are bound to. onClick dispatches on the view
        // id, so the id decides what a tap does.
        micButton = (ImageView) findViewById(R.id.camera_screen_btn);
        filterButton = (ImageView) findViewById(R.id.effect_btn);
        switchCameraButton = (ImageView) findViewById(R.id.switch_cam_btn);
        lightButton = (ImageView) findViewById(R.id.light_btn);

        chatToggleButton = (ImageView) findViewById(R.id.chat_btn);
        inputToggleButton = (ImageView) findViewById(R.id.input_btn);

        chatToggleButton.setOnClickListener(this);
        inputToggleButton.setOnClickListener(this);

        chatView = (LiveChatView) findViewById(R.id.chatlist);
        chatHeadsView = (ChatHeadsView) findViewById(R.id.chat_heads);

        chatInput = (EditText) findViewById(R.id.chat_edit_text);
        // The title field takes focus so the keyboard forced open below types into it.
        titleEdit.requestFocus();
        inputPanel = (LinearLayout) findViewById(R.id.input_panel);
        sendButton = (Button) findViewById(R.id.chat_send_btn);
        sendButton.setOnClickListener(this);



        beautyButton.setOnClickListener(this);
        micButton.setOnClickListener(this);

        filterButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        lightButton.setOnClickListener(this);

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft keyboard open at start-up for entering the title.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * Checks are in order. If the progress bar or the settings cover is visible, the stream is
     * deleted. Otherwise an open confirm dialog is dismissed. Otherwise a confirm dialog is
     * created unless loadingOverlay is visible. When only loadingOverlay is visible, nothing
     * happens.
     */
    private void handleExitRequest(){
        //正在启动或者没有启动

        if(loadingProgress != null && loadingProgress .getVisibility() == View.VISIBLE){
            closeLiveRoom();
        }else{
            if(settingsPanel.getVisibility() == View.VISIBLE ){
                //退出
                closeLiveRoom();
            }else if(confirmDialog != null && confirmDialog.isShowing()){
                confirmDialog.dismiss();
            }else{
                if(loadingOverlay.getVisibility() != View.VISIBLE   ){
                    confirmDialog = DialogHelper.createConfirmDialog(LiveActivity.this, true, "结束直播", "是否结束当前的直播", false, new LivePanelAnimator(this,new DialogHelper()));
                }

            }
        }

    }

    /**
     * Leaves the chat room first, then asks the server to end the push for liveId and streamId.
     * Reached from cancel_tip and from onDestroy.
     */
    private void endLiveSession(){
        leaveChatRoom2();//退出房间
        StreamApi.endPush(this, liveId, streamId, new LiveCloseResponseHandler(LiveActivity.this));
    }
    /**
     * 直播页面操作
     */
    private void closeLiveRoom() {

        // Only deletes the stream record. Leaving the chat room is left to endLiveSession, which
        // onDestroy runs.
        StreamApi.deleteStream(LiveActivity.this,liveId,new LiveFinishResponseHandler(LiveActivity.this));
    }

    /**
     * 截取主播屏幕
     */
    public void takeScreenshot() {
        // Each call starts a new thread, so repeated taps run overlapping threads.
        new LiveUpdateThread(this).start();
    }

    /**
     * 发送消息
     *
     * @param content
     */
    public void sendChatMessage(String content) {



        // Empty text is dropped without any feedback. A null argument would throw here, but
        // onClick always passes getText().toString().
        if (content.length() > 0) {
            //获取聊天室会话
            EMConversation conversation = EMChatManager.getInstance().getConversation(roomId);
            //创建一条文本消息
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            // Marked as a chat-room message, with roomId set as the receipt below.
            message.setChatType(EMMessage.ChatType.ChatRoom);
            TextMessageBody txtBody = new TextMessageBody(content);

            //设置消息body
            message.addBody(txtBody);
            //设置要发给谁,这里是聊天室id

            message.setReceipt(roomId);
            //把消息加入到此会话对象中
            conversation.addMessage(message);


            // The comment is posted to the server independently of the send result. Both calls are
            // fired in sequence and neither waits for the other.
            StreamApi.addComment(this, UserInfo.getInstance().userId ,liveId,content,new LiveEmptyResponseHandler(this));

                // The callback gets the original text so it can act on this message's content.
                EMChatManager.getInstance().sendMessage(message, new LiveJoinCallback(LiveActivity.this, content));
        }
    }

    /**
     * 保存
     *
     * @param filename
     * @param bmp
     * @throws IOException
     */
    public void saveFrameToFile(String filename, Bitmap bmp) throws IOException {
        // When storage isn't mounted, the method returns without writing anything and without an
        // error.
        final String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), filename);
            BufferedOutputStream bos = null;
            try {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                // PNG is lossless, so Android ignores the quality value 90.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, bos);
                // The bitmap is recycled here, so the caller must not use it after this call.
                bmp.recycle();
            } finally {
                // Closing in finally releases the file even when compress throws. IOExceptions
                // from opening or closing still reach the caller.
                if (bos != null) {
                    bos.close();
                }
            }
            final String info = "Save frame to:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;
            this.runOnUiThread(new LiveEmptyRunnable(LiveActivity.this));
        }
    }

    void updateStatus(String contentText, boolean needClear) {
        // Posts the text and clear flag to the UI thread through the runnable.
        this.runOnUiThread(new UserInfoFetchRunnable(this,contentText, needClear));
    }

    /**
     *  登陆到房间
     */
    void joinChatRoom2() {

        //添加没有通知的群唯一Id到总的集合
        List<String> gList = new ArrayList<>();
        // Putting the room in the not-notify list keeps its messages from raising notifications.
        gList.add(roomId);

        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        //设置此群设置消息不提醒
        options.setReceiveNotNoifyGroup(gList);


        //登陆到聊天室
        EMChatManager.getInstance().joinChatRoom(roomId, new JoinRoomCallback(this));

        // leaveChatRoom2 removes this same field instance, so the listener must not be replaced
        // between the two calls.
        EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener);
    }


    /**
     * 离开聊天室
     */
    void leaveChatRoom2() {
        EMChatManager.getInstance().leaveChatRoom(roomId);
        EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
    }


    //监听聊天室变化的监听器
    EMChatRoomChangeListener chatRoomChangeListener = new RoomChangeListener(this);




    /**
     * 截图
     */
    void captureFrame() {
        // The capture result arrives asynchronously in the callback. This is requested when the
        // broadcast is started.
        streamingManager.captureFrame(0, 0, new LiveFrameCaptureCallback(this));
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the exit logic instead of finishing directly. Unlike
        // live_back, it is not blocked while the settings cover is visible, so back on the cover
        // deletes the stream.
        handleExitRequest();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.live_start:
                // An empty title shows a toast and returns before any view state changes.
                if(titleEdit.getText().toString().isEmpty()){
                    quavovelApplication.showToast("请填写标题");
                    return;
                }
                // A visible progress bar also makes a later exit request delete the stream.
                loadingProgress.setVisibility(View.VISIBLE);
                settingsPanel.setVisibility(View.GONE);
                captureFrame(); //截图
                new KeyboardVisibilityListener(inputPanel).addListener(new LiveKeyboardListener(LiveActivity.this));

                // Hides the keyboard opened for the title.
                imm.hideSoftInputFromWindow(titleEdit.getWindowToken(), 0);

                break;
            // Taps are ignored while the loading overlay or the settings cover is visible. The
            // same guard is used for the other in-room controls.
            case R.id.live_back:


                //正在加载,不能退出
                if(loadingOverlay.getVisibility() == View.VISIBLE){

                }else if(settingsPanel.getVisibility() == View.VISIBLE ){

                }else{
                    handleExitRequest();
                }

                break;
            case R.id.capture_screen_btn:


                if(loadingOverlay.getVisibility() == View.VISIBLE){

                }else if(settingsPanel.getVisibility() == View.VISIBLE ){

                }else{
                    // Runs on a fresh thread for each tap.
                    new Thread(new LiveLightToggleRunnable(
                            LiveActivity.this)).start();
                }

                break;
            case R.id.chat_btn:

                if(loadingOverlay.getVisibility() == View.VISIBLE){

                }else if(settingsPanel.getVisibility() == View.VISIBLE ){

                }else{
                    // This id triggers the screenshot thread.
                    takeScreenshot();
                }

                break;
            case R.id.input_btn:

                if(loadingOverlay.getVisibility() == View.VISIBLE){

                }else if(settingsPanel.getVisibility() == View.VISIBLE ){

                }else{
                    // Shows the chat input row and opens the keyboard for it.
                    inputPanel.setVisibility(View.VISIBLE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

                break;

            case R.id.cancel_tip:
                // Leaves the room and ends the push on the server.
                endLiveSession();
                break;
            // These ids each call a different ShareUtils method with the shared listener.
            case R.id.effect_btn:
                ShareUtils.shareToQq(ShareDialog.shareListener);
                break;
            case R.id.beauty_light:
                ShareUtils.shareToWechat(ShareDialog.shareListener);
                break;
            case R.id.camera_screen_btn:
                ShareUtils.shareToWeibo(ShareDialog.shareListener);
                break;
            // The input is cleared even when the text was empty and nothing was sent.
            case R.id.chat_send_btn:
                //发送消息
                sendChatMessage(chatInput.getText().toString());
                //清空输入框
                chatInput.setText("");
                break;
            case R.id.switch_cam_btn:
                ShareUtils.shareToWechatMoments(ShareDialog.shareListener);
                break;
            case R.id.mirror_btn:

                if(loadingOverlay.getVisibility() == View.VISIBLE){

                }else if(settingsPanel.getVisibility() == View.VISIBLE ){

                }else{
                    // timerHandler comes from the base activity; see delayedRunnable for the
                    // debounce.
                    timerHandler.removeCallbacks(delayedRunnable);
                    timerHandler.postDelayed(delayedRunnable, 100);
                }

                break;
            case R.id.light_btn:
                ShareUtils.shareToQzone(ShareDialog.shareListener);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for later use as the activity context.
        activityContext = this;
        //保持处在亮屏状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_live);

		/*获取传递的信息*/
        try {
            // Keys are read in order. For example, a missing "Hxroom" still leaves streamId and
            // liveId set but skips roomId and streamJson. The exception is only printed, and setup
            // continues.
            streamJson2 = new JSONObject(getIntent().getStringExtra("json"));

            streamId = streamJson2.getString("streamid");
            liveId = streamJson2.getString("_id");

            roomId = streamJson2.getJSONObject("Hxroom").getString("id");

            streamJson = streamJson2.getJSONObject("streamobj");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both init steps run after setContentView, because they look up views from activity_live.
        initViews();

        initStreaming();
    }






    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy leaves the chat room and ends the push, after super.onDestroy has run.
        endLiveSession();
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight) {
        // Returns the same texture unchanged, so frames are streamed without processing.
        return texId;
    }


    @Override
    public void onEvent(EMNotifierEvent event) {
        // Only new-message events are handled, and messages are not filtered by roomId.
        switch (event.getEvent()) {

            case EventNewMessage: // 接收到聊天消息
                EMMessage message = (EMMessage)event.getData();
                // The sender id is shown as the message label.
                String contactJid = message.getFrom();

                // Only messages that carry a TextMessageBody are shown; other body types are skipped.
                if (message.getBody() instanceof TextMessageBody) {
                    TextMessageBody body = (TextMessageBody)message.getBody();
                    chatView.addMessage(contactJid,body.getMessage().toString());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // Only logs the view whose layout changed.
        Logger.log("view!!!!:"+v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("onPause");
        // Removing with a null token clears every pending callback and message on timerHandler,
        // including a queued delayedRunnable.
        timerHandler.removeCallbacksAndMessages(null);
        timerHandler.removeMessages(0x7);
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {

    }

    @Override
    public boolean onPreviewFrame(byte[] data, int width, int height)
    {

        // Returns true without reading the frame data.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        ((ChatManager) ChatManager.getInstance()).registerListener(this);
        // Both listeners are removed in onStop, in reverse order.
        EMChatManager.getInstance().registerEventListener(this);

    }

    @Override
    public void onStateChanged(int state, Object extra) {
        // The base class handles the state first. Only states 7 and 8 get extra handling here.
        super.onStateChanged(state, extra);

        switch (state) {
            case 7: //摄像头已切换
                if (extra != null) {
                    // For state 7 the extra is cast to Integer, so another type would throw.
                    Logger.log("current camera id:" + (Integer) extra);
                }
                Logger.log("camera switched");
                break;
            case 8: //闪光灯支持信息
                if (extra != null) {
                    final boolean isSupportedTorch = (Boolean) extra;
                    Logger.log("isSupportedTorch=" + isSupportedTorch);
                    // The torch flag is applied on the UI thread.
                    runOnUiThread(new LiveTagVisibilityUpdater(LiveActivity.this,isSupportedTorch));
                }
                break;
            default:
                break;
        }


    }


    @Override
    public boolean onStateHandled(int state, Object extra) {

        // The base result is discarded and false is always returned.
        super.onStateHandled(state, extra);

        return false;
    }

    @Override
    protected void onStop() {
        // Listeners are removed before super.onStop, mirroring their registration in onResume.
        EMChatManager.getInstance().unregisterEventListener(this);
        ((ChatManager) ChatManager.getInstance()).unregisterListener(this);
        super.onStop();
    }



    @Override
    public void onSurfaceChanged(int width, int height) {
        // The surface callbacks only log.
        Logger.log("onSurfaceChanged width:" + width + ",height:" + height);
    }

    @Override
    public void onSurfaceCreated() {
        Logger.log("onSurfaceCreated");
    }

    @Override
    public void onSurfaceDestroyed() {
        Logger.log("onSurfaceDestroyed");
    }

}
