/*
 * Keeps app-wide statics (context, resources, display metrics and a Volley request queue) that
 * onCreate fills for the static getters, and routes Umeng push messages. A push that arrives while
 * isRun is true goes to the registered main page's handler, or into GlobalValues.C_PUSH_MSG_TYPE
 * if no page is registered. A notification tap while the app is not running stores the type and
 * starts MainActivity. The same object is the default uncaught-exception handler: it writes the
 * crash through Log2File, then passes it on. Callers must keep isRunning and isInMainPage current,
 * because that state picks the push route.
 */
package com.ralratra.common;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralratra.bcc.MainActivity;
import com.ralratra.bcc.MainTabedActivity;
import com.ralratra.bcc.R;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**************************************************
 *
 * 用于类似全局缓存的存在, 因为一些对象如果不保存， 
 * 容易被系统自动回收，
 * 这样其他界面获得的对象可能会出现NULL，
 * 界面号码状态支会显示不正确
 * 
 *
 **************************************************/
public class BCCApp extends Application implements Thread.UncaughtExceptionHandler{
	// 全局上下文
	private static Context mContext;
	// 全局资源对象
	private static Resources mResources;
	// 屏幕密度对象
	private static DisplayMetrics mDisplayMetrics;
	// HTTP连接池
	private static RequestQueue mQueue;
	
	// 默认异常处理类，系统默认的异常处理不能将错误存储
	private Thread.UncaughtExceptionHandler mDefaultExceptionHandler;
	
	/**
	 * Set only through isRunning. When true, pushes are delivered live. When false, a notification
	 * tap stores the type and launches the app instead.
	 */
	private static boolean isRun = false;
	/**
	 * Set through isInMainPage. While it is null, pushed types wait in
	 * GlobalValues.C_PUSH_MSG_TYPE instead of going to the page's handler.
	 */
	private static MainTabedActivity currentAct;
	
	private PushAgent mPushAgent;
	@Override
	public void onCreate() {
		mContext = getApplicationContext();
		mResources = mContext.getResources();
		mDisplayMetrics = mResources.getDisplayMetrics();
		mQueue = Volley.newRequestQueue(mContext);
		// The previous handler is read before this object replaces it. In the other order it would
		// read back itself, and uncaughtException would call itself without end.
		mDefaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		 
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.setDebugMode(true);
		
		UmengMessageHandler messageHandler = new UmengMessageHandler(){
		    @Override
		    public void dealWithNotificationMessage(Context context, UMessage msg) {
		        //调用super，会展示通知
		        super.dealWithNotificationMessage(context, msg);
		        // Only the "type" extra is forwarded, and the page's handler always gets it with a
		        // fixed count of 1 under the key "num".
		        if (BCCApp.isRun){
		        	String type = msg.extra.get("type");
		        	if(BCCApp.currentAct!= null){
		        		Message m = new Message();
						Bundle b= new Bundle();
						b.putString("type", type);
						b.putInt("num", 1);
						m.setData(b);
						BCCApp.currentAct.mMarkerHandler.sendMessage(m);
					}else{
						GlobalValues.C_PUSH_MSG_TYPE = type;
					}
		        	
		        }
		            

		    }
		    @Override
		    public Notification getNotification(Context context, UMessage msg) {
		        // A builder_id of 1 gets the custom layout, filled with the message title, text
		        // and both icons. Any other id falls back to the library's default notification.
		        switch (msg.builder_id) {			
		        case 1:
		            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
		            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
		            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
		            myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
		            myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
		            builder.setContent(myNotificationView);
		            builder.setAutoCancel(true);
		            Notification mNotification = builder.build();
		            // 显式设置自定义的RemoteView
		            mNotification.contentView = myNotificationView;
		            return mNotification;
		        default:
		            // 其他builder_id使用默认通知
		            return super.getNotification(context, msg);
		        }
		    }
		};
		mPushAgent.setMessageHandler(messageHandler);
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
		    @Override
		    public void launchApp(Context context, UMessage msg) {
		    	// When the app is already running this override does nothing, so the tap does not
		    	// start another MainActivity.
		    	if (!BCCApp.isRun){
		    	 
		    	   String type = msg.extra.get("type");
		           GlobalValues.C_PUSH_MSG_TYPE = type;
		           Intent i = new Intent(context, MainActivity.class);
		           // NEW_TASK is needed because the given context is not necessarily an activity.
		           i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		           context.startActivity(i); 
		    	}
		    }

		};
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * 设置当前运行的状态
	 * @param isRun
	 */
	public static void isRunning(boolean isRun) {
		BCCApp.isRun = isRun;
	}
	/**
	 * Pass the main page while it is showing and null when it is not, so pushes reach a live
	 * handler.
	 */
	public static void isInMainPage(MainTabedActivity act) {
		currentAct = act;
	}
	/**
	 * 获得全局的上下文
	 * @return
	 */
	public static Context getContext() {
		return mContext;
	}
	
	/**
	 * 获取资源对象
	 * @return 资源
	 */
	public static Resources getRes() {
		return mResources;
	}
	
	/**
	 * 获得屏幕的密度相关属性
	 * @return 密度相关属性
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return mDisplayMetrics;
	}
	
	/**
	 * 将密度转换成实际的像素
	 * @param dp
	 * @return
	 */
	public static int dp2px(int dp) {
		// The result is cut toward zero, not rounded: at density 1.5, 3 dp gives 4.5 and returns
		// 4, and at density 2.0, 10 dp gives 20.
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mDisplayMetrics);
		return (int) px;
	}
	
	/**
	 * 获得请求队列
	 * @return 队列
	 */
	public static RequestQueue getRequestQueue() {
		// Before onCreate has run, each call builds a fresh queue that is not stored.
		return mQueue != null ? mQueue : Volley.newRequestQueue(mContext);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuilder msg = new StringBuilder();
		// The entry is the message, then one line per stack frame of this throwable. Its causes
		// are not walked.
		msg.append(ex.getMessage());
		msg.append("\n");
		StackTraceElement[] traces = ex.getStackTrace();
		for (StackTraceElement trace : traces) {
			msg.append(trace.toString());
			msg.append("\n");
		}
		Log2File.error(msg.toString());
		// With no previous handler, nothing follows the log write.
		if (mDefaultExceptionHandler != null) {
			mDefaultExceptionHandler.uncaughtException(thread, ex);
		}
	}
}
