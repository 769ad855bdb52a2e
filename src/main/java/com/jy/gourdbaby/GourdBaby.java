/*
 * Runs the game's Cocos2d-x activity and ties it to the U8 SDK and the Lua side. onCreate shows a
 * splash layout for two seconds and publishes this activity through static fields used by
 * NativeInterFace and GameConfig. It also registers a connectivity receiver, copies two icon
 * images to app storage, sets up MyGame with the PayCodeOperator tables, and logs in when that is
 * supported and the network is available. Lifecycle callbacks are forwarded to U8SDK. onExit picks
 * an exit path, and killGame later calls the stored Lua exit callback. playVideo overlays a
 * VideoView on the window, and onVideoFinish removes it and calls its stored Lua callback once.
 */
package com.jy.gourdbaby;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hs.dt.tj.IapCountManager;
import com.jy.signature.SignatureManager;
import com.jytools.ConnectionChangeReceiver;
import com.jytools.JyTools;
import com.jytools.NativeInterFace;
import com.jytools.VideoView;
import com.u8.sdk.SDKTools;
import com.u8.sdk.U8SDK;
import com.u8.sdk.extra.MyGame;
import com.u8.sdk.plugin.U8New4net;
import com.u8.sdk.plugin.U8User;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.utils.PSNative;
import org.cocos2dx.utils.PSNetwork;

public class GourdBaby extends Cocos2dxActivity implements VideoView.OnFinishListener{

	/**
	 * Lua function handle stored by onExit(int); killGame calls it and then releases it.
	 */
	public static int exitLuaCallback = 0;
	protected static Cocos2dxActivity activity;

	private boolean mClick = false;
	private boolean mClickLand = true;
	private boolean mClickPort = true;
	private boolean mIsLand = false;
	private ConnectionChangeReceiver connectionChangeReceiver;

	private OrientationEventListener mOrientationListener;
	public static String TAG = "u8sdk->GourdBaby";
	/**
	 * Lua handle for the video in progress; 0 means none, so the callback fires at most once per
	 * playVideo.
	 */
	static int m_videoPlayedCallBack = 0;
	VideoView videoView;
	private ViewGroup group;

	static {
		// Runs when the class loads, so the native library is in place before onCreate starts the
		// Cocos2d-x setup.
		System.loadLibrary("game");
	}

	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectionChangeReceiver = new ConnectionChangeReceiver();
		this.registerReceiver(connectionChangeReceiver, intentFilter);
	}

	private void showSplash() {
		// 显示闪屏

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.topMargin = 0;
		lp.gravity = Gravity.CENTER;
		// The splash layout and its root id are looked up by name at run time, so both must be
		// named splash in the app's package.
		int logoId = this.getResources().getIdentifier("splash", "layout",
				this.getPackageName());
		LayoutInflater li = getLayoutInflater();
		View splash = li.inflate(logoId, null);
		this.addContentView(splash, lp);

		// After 2000 ms the view with id splash is removed from its parent; if it is not found,
		// nothing happens.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				int splashId = getResources().getIdentifier("splash",
						"id", getPackageName());
				LinearLayout ll = findViewById(splashId);
				if (ll != null) {
					((ViewGroup) ll.getParent()).removeView(ll);
				}
			}
		}, 2000);
	}

	private final void startListener() {
		mOrientationListener = new OrientationEventListener(this) {

			// Every rotation value is ignored.
			@Override
			public void onOrientationChanged(int rotation) {
			}
		};
		mOrientationListener.enable();
	}

	/**
	 * For each of the two names whose file is missing, copies res/icon/<name> from assets to
	 * /data/data/<package>/<name> as PNG at quality 100. Returns the bitmap decoded last, or null
	 * when both files already exist; an IOException stops the copying and is only printed.
	 */
	public Bitmap getImageFromAssetsFile(Context context, String imageName1,
			String imageName2) {
		Bitmap image = null;
		String path = "/data/data/" + context.getPackageName();
		File file1 = new File(path);
		if (!file1.exists()) {
			file1.mkdirs();
		}

		File file2 = new File(path + "/" + imageName1);
		boolean isFileExist1 = file2.exists();

		File file3 = new File(path + "/" + imageName2);
		boolean isFileExist2 = file3.exists();

		AssetManager am = context.getAssets();
		try {

			if (!isFileExist1) {
				InputStream is1 = am.open("res/icon/" + imageName1);
				image = BitmapFactory.decodeStream(is1);
				FileOutputStream fos1 = new FileOutputStream(path + "/"
						+ imageName1);
				image.compress(Bitmap.CompressFormat.PNG, 100, fos1);
				fos1.flush();
				fos1.close();
				is1.close();
			}
			if (!isFileExist2) {
				InputStream is1 = am.open("res/icon/" + imageName2);
				image = BitmapFactory.decodeStream(is1);
				FileOutputStream fos1 = new FileOutputStream(path + "/"
						+ imageName2);
				image.compress(Bitmap.CompressFormat.PNG, 100, fos1);
				fos1.flush();
				fos1.close();
				is1.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	public void killGame() {
		activity.unregisterReceiver(connectionChangeReceiver);
		// Nulling the field lets onDestroy skip its own unregister; the Lua callback then runs on
		// the GL thread with "1" and is released.
		connectionChangeReceiver = null;
		activity.runOnGLThread(new Runnable() {
			public void run() {
				System.out.println("call lua exit");
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(exitLuaCallback, "1");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(exitLuaCallback);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The SDK sees the result before the Cocos2d-x base class does.
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Both orientations are ignored; only the base class handling applies.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mylog("onCreate");
		//先显示欢迎页
		this.showSplash();
		NativeInterFace.s_instance = this;
		activity = this;
		GameConfig.mInstance = this;
		PSNative.init(this);
		PSNetwork.init(this);
		registerReceiver();
		new JyTools(this);
		
		getImageFromAssetsFile(activity, "ultrIcon.png", "ultrPic.png");
		new SignatureManager(this);

		// The decor view is the parent that playVideo adds the video to and onVideoFinish removes
		// it from.
		group = (ViewGroup) getWindow().getDecorView();
		
		IapCountManager.getInstance().init(this, "0");
		// MyGame receives GameConfig's listener, so SDK login, pay and result events reach
		// GameConfig.u8Listener.
		MyGame.init(this, GameConfig.u8Listener, PayCodeOperator.EgameHashMap,
				PayCodeOperator.WOHashMap, PayCodeOperator.JDHashMap,
				PayCodeOperator.MMHashMap, PayCodeOperator.priceHashMap,PayCodeOperator.SubjectPayCodes,PayCodeOperator.BodyPayCodes );

		//支持登录且网络可用时登录
		if (U8User.getInstance().isSupport("login") && SDKTools.isNetworkAvailable(activity)) {
			U8User.getInstance().login();
		}
		
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB 5-6-5 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		U8SDK.getInstance().onDestroy();
		super.onDestroy();
		// killGame may have unregistered the receiver already.
		if (connectionChangeReceiver != null) {
			activity.unregisterReceiver(connectionChangeReceiver);
		}
		activity.finish();
		// Ends the process after finish, so nothing after this method runs in this process.
		System.exit(0);
	}

	public void onExit() {
	}

	/**
	 * Stores the Lua callback for killGame, then takes the first matching exit path:
	 * single-network exit when pay is unsupported, the SDK's own exit page, the U8New4net exit for
	 * SIM type 1, or MyGame.exit_default.
	 */
	public void onExit(int callBackNum) {
		mylog("exit");
		exitLuaCallback = callBackNum;

		mylog("exit");

		/**
		 * 1.单网包退出逻辑
		 * 
		 */
		if (!U8New4net.getInstance().isSupport("pay")) {
			mylog("单网包退出逻辑");
			exit_single(); // 单网包退出逻辑
			return;
		}

		/**
		 * 判断用户有没有自己的退出页面
		 */
		if (U8User.getInstance().isSupport("exit")) {
			// Here U8User.exit runs on the UI thread, whereas exit_single calls it on the current
			// thread.
			activity.runOnUiThread(new Runnable() {    
                @Override    
                public void run() {    
                	U8User.getInstance().exit();
                }    
            }); 
			return;
		}

		/**
		 * 2.1 SIM类型为1时的退出逻辑
		 */
		if (MyGame.getSimType(activity) == 1) {
			U8New4net.getInstance().exit(activity);
			return;
		}

		/**
		 * 2.2 其余情况默认退出
		 */
		MyGame.exit_default();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		U8SDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		U8SDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		U8SDK.getInstance().onRestart();
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		U8SDK.getInstance().onResume();
	}

	@Override
	protected void onStart() {
		U8SDK.getInstance().onStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		U8SDK.getInstance().onStop();
		super.onStop();
	}

	public static void mylog(String msg) {
		Log.i(TAG, msg);
	}

	/**
	 * 单网包退出
	 */
	public static void exit_single() {
		mylog("exit_game_singel");

		/**
		 * 判断是否能调用退出
		 */
		if (U8User.getInstance().isSupport("exit")) {
			U8User.getInstance().exit();
		} else {
			MyGame.exit_default();
		}
	}
	
	@Override
	public void onVideoFinish() {
		group.removeView(videoView);
		videoView = null;

		Log.e("test", "视频播放完毕");
		if (m_videoPlayedCallBack != 0) {
			Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
		    		m_videoPlayedCallBack,"");
		    	Cocos2dxLuaJavaBridge.releaseLuaFunction(m_videoPlayedCallBack);
			// Resetting to 0 means a later finish event without a new playVideo calls no Lua
			// function.
			m_videoPlayedCallBack = 0;
			
		}
	}
	
	public void playVideo(String name, final int callBack) 
	{
		Log.i("", "name=" + name);
		// A second playVideo before the first finishes overwrites both the stored callback and the
		// videoView field.
		m_videoPlayedCallBack = callBack;
		
		videoView = new VideoView(this);
		videoView.setOnFinishListener(this);
		// If the asset can't be opened, the exception is only printed and the empty view is still
		// added.
		try {
			AssetFileDescriptor afd = getAssets().openFd(name);
			videoView.setVideo(afd);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		group.addView(videoView);

		videoView.setZOrderMediaOverlay(true);
	}
}
