/*
 * Sets up the app's services when the process starts and exposes the running Application through
 * static fields, for code that has no Context of its own. onCreate fills those fields and the
 * preferences first, then the API base URL, logging, push, the share SDK, the image loader and the
 * chat manager. loginThirdParty re-authenticates silently. With no login type it posts the phone
 * number and the decrypted stored password. Otherwise it asks a ShareSDK platform for its user,
 * and ThirdPartyLoginListener passes that result through UIHandler to AppHandlerCallback, which
 * posts the OAuth identity. LoginResponseHandler then writes the returned token into UserInfo.
 */
package com.quavovel.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.mob.tools.utils.UIHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.quavovel.app.api.ApiClient;
import com.quavovel.app.api.ToolsApi;
import com.quavovel.app.api.UserApi;
import com.quavovel.app.chatui.ChatManager;
import com.quavovel.app.chatui.domain.User;
import com.quavovel.app.chatui.db.ChatUserRepository;
import com.quavovel.app.crypto.DesCipher;
import com.quavovel.app.jpush.TagAliasHelper;
import com.quavovel.app.model.UserInfo;
import com.quavovel.app.util.Logger;
import com.quavovel.app.util.PreferenceStore;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import im.fir.sdk.FIR;

public class quavovelApplication extends Application
{
	/**
	 * Both this and instance are null until onCreate runs, so the static helpers that use instance
	 * must not be called earlier.
	 */
	private static quavovelApplication sharedApp;
	public static quavovelApplication instance;
	/**
	 * Created when the class loads, but it only becomes usable after initServices calls init on
	 * it.
	 */
	public static ChatManager chatManager = new ChatManager();
	public static String defaultText = "";
	/**
	 * Filled once by initServices; getScreenWidth reads it.
	 */
	private Display display;
	// 首次获取时缓存的系统时间戳，全局
	private static String timestampCache;

	public void setNotifyEnabled(boolean isNotifyEnabled)
	{
		this.notifyEnabled = isNotifyEnabled;
	}

	private boolean notifyEnabled;

	/**
	 * The memory cache gets a quarter of the maximum heap, so a 256 MiB heap gives 64 MiB. LIFO
	 * loads the most recently requested images first, and the downloader gives up after 5 seconds
	 * to connect or 5 seconds to read.
	 */
	public static void initImageLoader(Context context)
	{
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		config.memoryCacheSize(((int) Runtime.getRuntime().maxMemory()) / 4);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(10 * 1024 * 1024); // 10 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.imageDownloader(new BaseImageDownloader(context, 5 * 1000, 5 * 1000));
		ImageLoader.getInstance().init(config.build());
	}

	public static void showToast(String content)
	{
		Toast.makeText(instance, content, Toast.LENGTH_SHORT).show();
	}

	public static void loginAccount(String userId, String password)
	{
		// Fire and forget: AccountLoginHandler only logs the answer, and nothing is returned to
		// the caller.
		ToolsApi.statActivity(instance, userId, password, new AccountLoginHandler());
	}

	@SuppressWarnings("deprecation")
	public static void saveUser(String username, String password, String nick)
	{
		// Builds a chat user from the given fields and stores it through ChatUserRepository.
		User userEntity = new User();
		userEntity.setUsername(username);
		userEntity.setPassword(password);
		userEntity.setNick(nick);
		ChatUserRepository.save(userEntity);
	}

	public static quavovelApplication getInstance()
	{
		return sharedApp;
	}

	public static void showCenterToast(String content)
	{
		Toast toast = Toast.makeText(instance, content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		ViewGroup toastView = (ViewGroup) toast.getView();
		ImageView imageCodeProject = new ImageView(instance);
		// Index 0 puts the check icon before the text in the toast's layout.
		imageCodeProject.setImageResource(R.drawable.checked);
		// Since Android 11 a text toast has no view of its own: it then shows without the icon.
		if (toastView != null)
			toastView.addView(imageCodeProject, 0);
		toast.show();
	}

	public static void loginThirdParty()
	{
		try
		{
			// An empty type means password login. A non-empty type other than the three below does
			// nothing, and a null type throws inside the try, which only prints the stack trace.
			String type = UserInfo.getInstance().loginType;
			if (type.isEmpty())
			{
				// The stored "UP" value is decrypted and sent as the password, together with the
				// phone number kept in UserInfo.
				String p = DesCipher.decrypt(PreferenceStore.getString("UP"));
				UserApi.login(instance, UserInfo.getInstance().userPhone, p, httpResponseHandler);
			}
			else if (type.equals("QQ"))
			{
				Platform qq = ShareSDK.getPlatform(instance, QQ.NAME);
				qq.SSOSetting(false);
				qq.setPlatformActionListener(shareActionListener);
				// The result does not come back here but on shareActionListener, as onComplete,
				// onError or onCancel.
				qq.showUser(null);
			}
			else if (type.equals("weixin"))
			{
				Platform wx = ShareSDK.getPlatform(instance, Wechat.NAME);
				wx.SSOSetting(false);
				wx.setPlatformActionListener(shareActionListener);
				wx.showUser(null);
			}
			else if (type.equals("weibo"))
			{
				Platform weibo = ShareSDK.getPlatform(instance, SinaWeibo.NAME);
				weibo.SSOSetting(false);
				weibo.setPlatformActionListener(shareActionListener);
				weibo.showUser(null);
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * One shared instance of each serves every login attempt, so the handlers keep no state per
	 * call.
	 */
	static Handler.Callback handlerCallback = new AppHandlerCallback();
	static PlatformActionListener shareActionListener = new ThirdPartyLoginListener();
	static JsonHttpResponseHandler httpResponseHandler = new LoginResponseHandler();

	/** Answer to the usage statistics loginAccount sends: only logged. */
	static class AccountLoginHandler extends AsyncHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body)
		{
			Logger.debug("StatActivity " + statusCode);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error)
		{
			Logger.warn("StatActivity failed " + statusCode + ": " + error);
		}
	}

	/** Hands the sign-in result of a platform, sent by ThirdPartyLoginListener, on to the backend. */
	static class AppHandlerCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			Platform platform = (Platform) msg.obj;
			// 1 is what ThirdPartyLoginListener sends from onComplete. Errors and cancels are only
			// logged, and the backend is not called.
			if (msg.arg1 == 1)
			{
				String type = UserInfo.getInstance().loginType;
				// For weixin the platform's unionid is sent as the identifier, and for the other
				// platforms its user id.
				UserApi.loginWithOAuth(instance, type.equals("weixin") ? platform.getDb().get("unionid")
						: platform.getDb().getUserId(), type, platform.getDb().getUserIcon(),
						platform.getDb().getUserName(), httpResponseHandler);
			}
			else
				Logger.warn("third-party login ended with " + msg.arg1);
			// Returning false tells the handler that this callback did not consume the message.
			return false;
		}
	}

	/** Platform callbacks come on a worker thread: 1 done, 2 error, 3 cancelled, to AppHandlerCallback. */
	static class ThirdPartyLoginListener implements PlatformActionListener
	{
		private void send(Platform platform, int result, int action)
		{
			Message msg = new Message();
			msg.arg1 = result;
			msg.arg2 = action;
			msg.obj = platform;
			// UIHandler delivers the message to handlerCallback through a Handler, not on the
			// platform's worker thread.
			UIHandler.sendMessage(msg, handlerCallback);
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap data)
		{
			send(platform, 1, action);
		}

		@Override
		public void onError(Platform platform, int action, Throwable error)
		{
			send(platform, 2, action);
		}

		@Override
		public void onCancel(Platform platform, int action)
		{
			send(platform, 3, action);
		}
	}

	/** Answer to the silent login of loginThirdParty: stores the new token, no screen is shown. */
	static class LoginResponseHandler extends JsonHttpResponseHandler
	{
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response)
		{
			try
			{
				UserInfo user = UserInfo.getInstance();
				user.userId = response.getString("userId");
				user.tokenId = response.getString("id");
				// Converts the relative ttl into an absolute time in seconds: a clock of
				// 1,700,000,000 s and a ttl of 3600 give 1,700,003,600.
				user.ttlTime = System.currentTimeMillis() / 1000L + response.getInt("ttl");
				JSONObject hx = response.getJSONObject("hx");
				user.hxName = hx.getString("name");
				user.hxPsw = hx.getString("pass");
				// A missing key throws before this line. The fields set up to that point stay in
				// memory but are not saved.
				UserInfo.save();
			}
			catch (JSONException e)
			{
				Logger.warn("login answer: " + e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable error, JSONObject response)
		{
			// Called when the error body parses as JSON; the overload below gets the body as plain
			// text.
			Logger.warn("login failed " + statusCode + ": " + response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String response, Throwable error)
		{
			Logger.warn("login failed " + statusCode + ": " + response);
		}
	}

	/** 注册推送标签 **/
	public static void registerPushTags()
	{
		// Users without an id register no tags at all.
		if (!UserInfo.getInstance().userId.isEmpty())
		{
			String tags[];
			// "a b" becomes the tags a and b. Split on single spaces, two spaces in a row would
			// produce an empty tag. With no subscription the single tag is room.
			if (UserInfo.getInstance().roomSubscribed != null
					&& !UserInfo.getInstance().roomSubscribed.isEmpty())
				tags = UserInfo.getInstance().roomSubscribed.split(" ");
			else
				tags = new String[] { UserInfo.getInstance().room };
			// 新注册Tag
			TagAliasHelper.setTagsAndAlias(UserInfo.getInstance().userId, tags);
		}
	}

	public static String getCallerClassName()
	{
		// Element 0 is this method and element 1 its caller, so element 2 is the caller's caller.
		// Its name, for example x.y.Main, comes back as Main.
		StackTraceElement[] stElements = new Throwable().fillInStackTrace().getStackTrace();
		String callClassName = stElements[2].getClassName() + "";
		return callClassName.substring(callClassName.lastIndexOf(".") + 1);
	}

	public static String getTimestamp()
	{
		// The first call fixes the value for the rest of the process, and every later call returns
		// that same string.
		if (timestampCache == null)
			timestampCache = String.valueOf(System.currentTimeMillis());
		return timestampCache;
	}

	private void initServices()
	{
		initImageLoader(getApplicationContext());
		// The display is looked up only once and then reused.
		if (this.display == null)
		{
			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			this.display = wm.getDefaultDisplay();
		}
		// Uses instance, so onCreate must have set it before calling this method.
		chatManager.init(instance);
	}

	public int getScreenWidth()
	{
		// Throws if called before onCreate has run initServices, because display is still null
		// then.
		return display.getWidth();
	}

	public String getChatUsername()
	{
		return chatManager.getUsername();
	}

	public void setChatUsername(String username)
	{
		chatManager.setUsername(username);
	}

	public void setChatPassword(String pwd)
	{
		chatManager.setPassword(pwd);
	}

	public void logout(boolean unbindAllDeviceToken, final EMCallBack callback)
	{
		chatManager.logout(unbindAllDeviceToken, callback);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Set first, because later steps such as initServices and the static helpers read
		// instance.
		instance = this;
		sharedApp = this;
		PreferenceStore.init(this);
		// A "quavovel.baseUrl" system property overrides the default server address.
		ApiClient.baseUrl = System.getProperty("quavovel.baseUrl", "https://www.appserver.example:443");
		Logger.init();
		cn.jpush.android.api.d.a(false);
		FIR.init(this);
		cn.jpush.android.api.d.a(quavovelApplication.instance);
		//初始化通知
		Boolean bNotify=PreferenceStore.getBooleanOrDefault("isNotify", true);
		if(bNotify)
			cn.jpush.android.api.d.b(this);
		else
			cn.jpush.android.api.d.c(this);
		ShareSDK.initSDK(this);
		// Runs last, after instance and the preferences are ready.
		initServices();
	}
}
