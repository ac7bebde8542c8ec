/*
 * Main landscape menu for a Bluetooth LE robot link that binds to BluetoothLeService, connects to
 * the device address passed in the launching intent, and on GATT service discovery picks one
 * characteristic for writes and notifications before marking itself connected. Button clicks
 * either open other control screens or toggle one of three driving modes by sending a text
 * command. Every command follows one path: SendBlueToothProtocol queues its bytes and posts a
 * message, MyHandler takes one queued entry per message, and SendBLE20Package writes it through
 * the service. Other screens can send commands too, by broadcasting
 * "android.intent.action.bluetooth", which MyReceiver forwards into the same queue. Until
 * connected, most buttons only show a toast, unless the launching intent carried the scan extra
 * equal to "TRUE".
 */
package com.sybevan.hellobot;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.Queue;
import java.util.UUID;

/**
 * Implementing View.OnClickListener lets a single onClick serve all ten buttons, dispatched by
 * view id.
 */
public class TabActivity extends AppCompatActivity implements View.OnClickListener {
	private final static String TAG = TabActivity.class.getSimpleName();
	public static final String EXTRAS_DEVICE_NAME = "DEVICE_NAME";
	public static final String EXTRAS_DEVICE_ADDRESS = "DEVICE_ADDRESS";
	/**
	 * Serves both as the extra's key and as the value it is compared with in onClick: when mScan
	 * equals "TRUE", the buttons work even without a GATT connection.
	 */
	public static final String EXTRAS_SCAN = "TRUE";
	private String mDeviceName;
	private String mDeviceAddress;
	private String mScan;
	/**
	 * The GATT fields are filled in only when services are discovered; characteristic is the one
	 * written to and readCharacteristic the one with notifications enabled, and both are looked up
	 * by the same UUIDs.
	 */
	private BluetoothGattService mnotyGattService;
	private BluetoothLeService mBluetoothLeService;
	private BluetoothGattCharacteristic mNotifyCharacteristic;
	private BluetoothGattCharacteristic characteristic;
	private BluetoothGattService readMnotyGattService;
	private BluetoothGattCharacteristic readCharacteristic;
	/**
	 * 0 means no mode is active, 1 line tracking, 2 avoidance, 3 following; because a single field
	 * holds it, at most one mode can be on at a time.
	 */
	private int mMode=0;
	private MyHandler myHandler=null;
	MyReceiver receiver=null;

	/**
	 * Becomes true only after service discovery and notification setup succeed, and false on
	 * disconnect; it gates the buttons in onClick and the forwarding done in MyReceiver.
	 */
	private boolean mConnected = false;
	/**
	 * Used both as the Message.what that MyHandler handles and as the "cmd" extra value that
	 * MyReceiver accepts.
	 */
	final  static int CMD_SEND_DATA = 2;
	final static int CMD_RECEIVE_MAIN=3;
	byte[] WriteBytes = new byte[20];


	private Button mButtonNet=null;
	private Button mButtonMainctrl=null;
	private Button mButtonMusic=null;
	private Button mButtonRGB=null;
	private Button mButtonDrawline = null;
	private Button mButtonTrackMode=null;
	private Button mButtonAvoidMode=null;
	private Button mButtonFollowMode=null;

	private ImageButton mButtonInfo = null;
	private ImageButton mButtonBle = null;
	
	private LinearLayout  mLayoutGroup = null;
	private LinearLayout  mLayoutTrack = null;
	private LinearLayout  mLayoutAvoid = null;
	private LinearLayout  mLayoutFollow = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_tab);
    
		//获得Activity传值intent对象信息
		setCustomActionBar();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏显示
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置系统横竖屏
		Intent intent = getIntent();
		mDeviceName = intent.getStringExtra(EXTRAS_DEVICE_NAME);
		// An empty address skips auto-connect both in onServiceConnected and in onResume.
		mDeviceAddress = intent.getStringExtra(EXTRAS_DEVICE_ADDRESS);
		mScan = intent.getStringExtra(EXTRAS_SCAN);

		//根据ID，从布局中找到相应的View 组件
        mButtonNet = (Button)this.findViewById(R.id.button_netctrl);
		mButtonMainctrl = (Button)this.findViewById(R.id.button_mainctrl);
		mButtonMusic = (Button)this.findViewById(R.id.button_music);
		mButtonRGB= (Button)this.findViewById(R.id.button_rgb);
		mButtonDrawline = (Button)this.findViewById(R.id.button_drawline);
		mButtonTrackMode = (Button)this.findViewById(R.id.button_linefinder);
		mButtonAvoidMode = (Button)this.findViewById(R.id.button_avoid);
		mButtonFollowMode = (Button)this.findViewById(R.id.button_follow);
	
		mLayoutGroup = (LinearLayout) findViewById(R.id.layoutGroup);
		mLayoutTrack = (LinearLayout)findViewById(R.id.layoutTrackmode);
		mLayoutAvoid =  (LinearLayout)findViewById(R.id.layoutAvoidmode);
		mLayoutFollow = (LinearLayout)findViewById(R.id.layoutFollowmode);
		
		mButtonInfo = (ImageButton)this.findViewById(R.id.right_imbt);
		mButtonBle = (ImageButton)this.findViewById(R.id.left_imbt);
		
//若使用代码动态注册Button事件，则需要本Activity实现接口View.OnClickListener
		mButtonNet.setOnClickListener(this);
		mButtonMainctrl.setOnClickListener(this);
		mButtonMusic.setOnClickListener(this);
		mButtonRGB.setOnClickListener(this);
		mButtonDrawline.setOnClickListener(this);
		mButtonTrackMode.setOnClickListener(this);
		mButtonAvoidMode.setOnClickListener(this);
		mButtonFollowMode.setOnClickListener(this);
		
		mButtonInfo.setOnClickListener(this);
		mButtonBle.setOnClickListener(this);
		
    //开启蓝牙服务
		Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
		// Binding is asynchronous, so mBluetoothLeService stays null until onServiceConnected; on
		// the first start the connect in onResume is skipped and the callback connects instead.
		bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
    //用于接收信息传递
        if(myHandler == null)
			 myHandler = new MyHandler();
		//打开广播，接收传递过来的信息
		receiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.bluetooth");
		// This receiver stays registered while the activity is in the background, so commands
		// broadcast from the other control screens still reach the queue.
		this.registerReceiver(receiver, intentFilter);

		Log.e(TAG, "oncreat receiver  @@@@");
    }
/**************************************************************
 *按钮点击事件
 **************************************************************/
@Override
public void onClick(View v) {
	//实现不同按钮的事件切换
	//switch(v.getId()) 中变量的数据类型可以是：整型、字符型、字符串型
	//getId()得到v，即Button的Resource ID，用于识别每个Button
	String temp=null;
	switch (v.getId()) {
		case R.id.left_imbt:
			// Checking receiver guards against unregistering and unbinding twice; onDestroy checks
			// the same field.
			if (receiver != null) {
				unregisterReceiver(receiver);
				unbindService(mServiceConnection);
				receiver = null;
			}
			mBluetoothLeService = null;
			// onPause later tries to unregister this receiver again and catches the
			// IllegalArgumentException that follows.
			unregisterReceiver(mGattUpdateReceiver);
			//通过Intent实现页面的切换
			//实例化一个Intent
			Intent ii = new Intent(TabActivity.this, MainActivity.class);
			//启动此Intent
			startActivity(ii);
			break;
		case R.id.right_imbt:
			Intent i2 = new Intent(TabActivity.this, AboutActivity.class);
			startActivity(i2);
			break;
		case R.id.button_linefinder:
			// Proceeds when either the GATT link is ready or the launching intent set the scan
			// extra to "TRUE"; otherwise only a toast is shown.
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
			} else{
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				v.playSoundEffect(SoundEffectConstants.CLICK);
		        // A toggle driven by mMode: 0 turns tracking on (green look, command field 1,
		        // mMode = 1), and 1 turns it off (blue look, field 0, mMode = 0). With mMode at 2
		        // or 3 the press only gives feedback, so the active mode must be switched off
		        // first.
		        if (mMode == 0)
		        {			
					mButtonTrackMode.setBackgroundResource(R.drawable.main51);
					mLayoutTrack.setBackgroundResource(R.drawable.greenbox); 
					mButtonTrackMode.setTextSize(23);		
					mButtonTrackMode.setTextColor(Color.BLACK);
					
					if (MainctrlActivity.g_NetID) {    //根据g_NetID选择指令前缀
							// The prefix depends on the static MainctrlActivity.g_NetID flag; the
							// fourth field carries the mode number, matching the value stored in
							// mMode.
							temp="ZW|FF|09|1|#";	  //根据现在的状态发送指令。
						}
					else	
						{	temp="SG|00|09|1|#";}
					SendBlueToothProtocol(temp);    			
					mMode = 1;		
		        }
		        else if(mMode == 1)
		        {
					mButtonTrackMode.setBackgroundResource(R.drawable.main50);
					mLayoutTrack.setBackgroundResource(R.drawable.bluebox); 	
					mButtonTrackMode.setTextSize(20);		
					mButtonTrackMode.setTextColor(Color.WHITE);
					if (MainctrlActivity.g_NetID) 
					{   	temp="ZW|FF|09|0|#";	
					    }
					else	
						{	temp="SG|00|09|0|#";}
					SendBlueToothProtocol(temp);
					mMode = 0;
		        }	        	   		
		    }	
		        	
			break;
		case R.id.button_avoid:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
			} 	
			else {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				v.playSoundEffect(SoundEffectConstants.CLICK);
		        // The same toggle for avoidance mode, using mMode value 2; a press while tracking
		        // or following is active changes nothing.
		        if (mMode == 0)
		        {				
					mButtonAvoidMode.setBackgroundResource(R.drawable.main61);
					mLayoutAvoid.setBackgroundResource(R.drawable.greenbox); 
					mButtonAvoidMode.setTextSize(23);	  
					mButtonAvoidMode.setTextColor(Color.BLACK);
					
					if (MainctrlActivity.g_NetID) {    //根据g_NetID选择指令前缀
							temp="ZW|FF|09|2|#";	  //根据现在的状态发送指令。
						}
					else	
						{	temp="SG|00|09|2|#";}
					SendBlueToothProtocol(temp);    			
					mMode = 2;		
		        }
		        else if(mMode == 2)
		        {
					mButtonAvoidMode.setBackgroundResource(R.drawable.main60);
					mLayoutAvoid.setBackgroundResource(R.drawable.bluebox); 	
					mButtonAvoidMode.setTextSize(20);		
					mButtonAvoidMode.setTextColor(Color.WHITE);
					if (MainctrlActivity.g_NetID) 
					{   	temp="ZW|FF|09|0|#";	
					    }
					else	
						{	temp="SG|00|09|0|#";}
					SendBlueToothProtocol(temp);
					mMode = 0;
		        }	        	   		
		    }	
		        	
			break;
		case R.id.button_follow:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
			} 	
			else {
				v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
				v.playSoundEffect(SoundEffectConstants.CLICK);
		        // The same toggle for follow mode, using mMode value 3.
		        if (mMode == 0)
		        {				
					mButtonFollowMode.setBackgroundResource(R.drawable.main71);
					mLayoutFollow.setBackgroundResource(R.drawable.greenbox);
					
					mButtonFollowMode.setTextSize(23);	
					mButtonFollowMode.setTextColor(Color.BLACK);
					
					if (MainctrlActivity.g_NetID) {    //根据g_NetID选择指令前缀
							temp="ZW|FF|09|3|#";	  //根据现在的状态发送指令。
						}
					else	
						{	temp="SG|00|09|3|#";}
					SendBlueToothProtocol(temp);    			
					mMode = 3;		
		        }
		        else if(mMode == 3)
		        {
					mButtonFollowMode.setBackgroundResource(R.drawable.main70);
					mLayoutFollow.setBackgroundResource(R.drawable.bluebox); 	
					mButtonFollowMode.setTextSize(20);		
					mButtonFollowMode.setTextColor(Color.WHITE);
					if (MainctrlActivity.g_NetID) 
					{   	temp="ZW|FF|09|0|#";	
					    }
					else	
						{	temp="SG|00|09|0|#";}
					SendBlueToothProtocol(temp);
					mMode = 0;
		        }	        	   		
		    }	
		        	
			break;
		case R.id.button_netctrl:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
			} else {
				// The activity stays bound while NetActivity is shown; its commands come back
				// through MyReceiver.
				Intent intent_netctrl= new Intent(this, NetActivity.class);  //打开 相关活动
				startActivity(intent_netctrl);
			}
			break;
			
		case R.id.button_mainctrl:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent_mainctrl= new Intent(this, MainctrlActivity.class);// 打开相关活动
				startActivity(intent_mainctrl);
			}
			break;
		case R.id.button_music:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
				} else{
					Intent intent_music= new Intent(this, MusicActivity.class);// 打开相关活动
					startActivity(intent_music);
				}		
		break;

		case R.id.button_rgb:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
				} else{
					Intent intent_rgb= new Intent(this, RGBActivity.class);// 打开相关活动
					startActivity(intent_rgb);
				}
			break;
		case R.id.button_drawline:
			if (!mConnected && !mScan.equals(EXTRAS_SCAN)) {  //没打开蓝牙给个提示信息
				Toast.makeText(this, R.string.holdbluetooth, Toast.LENGTH_SHORT).show();
				} else{
					Intent intent= new Intent(this, DrawLineActivity.class);// 打开相关活动
					startActivity(intent);
				}	
			break;
				
			default:
				break;
		}	
}
    /**
     * 添加自已的actionbar
     */
    private void setCustomActionBar(){
        // The built-in title and home icon are hidden so that only the inflated actionbar_layout
        // view is shown in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        LayoutInflater inflator = LayoutInflater.from(this);
        View customNav = inflator.inflate(R.layout.actionbar_layout, null);
        getSupportActionBar().setCustomView(customNav);
    }

	/*******************************************************************
 * 发送蓝牙数据包
 * 当数据长度大于20字符时，需要分包发送
 *******************************************************************/
private Queue<byte[]> dataInfoQueue = new LinkedList<byte[]>();	//定义队列发送蓝牙

/**
 * 将要发送的数据加入队列，准备按顺序发送
 * 
 * @param buffer 要发送的指令字符串
 */
public void SendBlueToothProtocol(String buffer) {//发送数据时需要调用此函数
//整条数据作为一包加入队列，由MyHandler取出发送
	if (dataInfoQueue != null) {
		// getBytes uses the platform default charset. Each call posts exactly one message, and
		// each message removes one entry, so commands go out in FIFO order, one write per message.
		dataInfoQueue.offer(buffer.getBytes());
		Message msg = new Message();
		msg.what = CMD_SEND_DATA;
		msg.arg1 = 0;
		myHandler.sendMessage(msg);
	}
}

/**
 * 将大于20个字节的命令分割成20个字节的命令
 * 
 * @param data
 * @return 队列形命令
 */
private Queue<byte[]> splitPacketFor20Byte(byte[] data) {//将字节大于20字节的指令拆分
	// This local queue shadows the field, so the chunks are only returned and are not added to the
	// send queue.
	Queue<byte[]> dataInfoQueue = new LinkedList<byte[]>();
	if (data != null) {
		int index = 0;
		do {
			// Worked example for 45 bytes: at index 0, 45 remain, more than 20, so 20 are copied
			// and index becomes 20; then 25 remain, 20 are copied and index becomes 40; then 5
			// remain, all 5 are copied and index becomes 45, ending the loop. Result: chunks of
			// 20, 20 and 5. An empty input still runs once and yields one empty array.
			byte[] surplusData = new byte[data.length - index];
			byte[] currentData;
			System.arraycopy(data, index, surplusData, 0, data.length - index);
			if (surplusData.length <= 20) {
				currentData = new byte[surplusData.length];
				System.arraycopy(surplusData, 0, currentData, 0,surplusData.length);
				index += surplusData.length;
			} else {
				currentData = new byte[20];
				System.arraycopy(data, index, currentData, 0, 20);
				index += 20;
			}
			dataInfoQueue.offer(currentData);
		} while (index < data.length);
	}
	
	return dataInfoQueue;
}

/***********************************************************  
 * 蓝牙发送一包20字节以内的数据
 ***********************************************************/
public void SendBLE20Package(byte[] buffer) {
	//发送蓝牙时需要调用此函数，传入者为20字节以内的数据
	
	if (characteristic != null) {
		// Nothing is written while characteristic is null, that is, before service discovery has
		// set it.
		final int charaProp = characteristic.getProperties();
		if ((charaProp | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			try{
					byte[] value = new byte[20];
					value[0] = (byte) (0x00 & 0xFF);
					characteristic.setValue(value[0],
							BluetoothGattCharacteristic.FORMAT_UINT8, 0);
					// The characteristic's value becomes buffer, and the write goes through the
					// bound service; the catch covers mBluetoothLeService having been set to null
					// by the back button handler or onDestroy.
					characteristic.setValue(buffer);
					
					mBluetoothLeService.writeCharacteristic(characteristic);
		}
			   catch( NullPointerException e)
					   {
						  Log.e(TAG,e.toString());
					   }		
		}
	}
}

/**********************************************************************
* 屏幕横竖屏切换事件，始终保持横屏
**********************************************************************/
@Override
public void onConfigurationChanged(Configuration newConfig) {
super.onConfigurationChanged(newConfig);
// Both branches request landscape, so whatever the new orientation is, the screen is locked back
// to landscape.
if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
{
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
}else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
{
	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
}
}

@Override
protected void onStart() {
	super.onStart();
}

/**
* 跳转回次页面重新打开后执行
*/
@Override
protected void onResume() {
	super.onResume();
	// Paired with the unregister in onPause, so GATT events are handled only while this screen is
	// in the foreground.
	registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	// On returning to this screen with the service already bound, the connection to the same
	// address is requested again.
	if(mBluetoothLeService != null && !mDeviceAddress.equals("")) {
		mBluetoothLeService.connect(mDeviceAddress);
	}
	
	//每次回来时，根据模式设置图片背景
    if(MainctrlActivity.g_NetID==true) 
   		{	
    	mLayoutGroup.setBackgroundResource(R.drawable.greenbox); 	
    	mButtonNet.setBackgroundResource(R.drawable.main01); //除了背景图片，其他的透明
    	}
   else {
    	mLayoutGroup.setBackgroundResource(R.drawable.bluebox); 	
    	mButtonNet.setBackgroundResource(R.drawable.main00);
    	}
	Log.e(TAG,"TAb,  onResume");
}
	
/**
* 跳转时当前页面暂停
*/
@Override
protected void onPause() {
	super.onPause();
	try {
		unregisterReceiver(mGattUpdateReceiver);
	} catch (IllegalArgumentException e) {
		//返回按钮已注销该广播
		Log.e(TAG,e.toString());
	}
	Log.e(TAG,"onPause");
}
	
/**
* 退出程序时关闭广播，和蓝牙链接
*/
@Override
protected void onDestroy() {
	super.onDestroy();
	try{
			// Any step that throws skips the rest of the block; the catch absorbs the
			// IllegalArgumentException from unbinding or unregistering something already released
			// by the back button handler or onPause.
			if (receiver != null)
				unregisterReceiver(receiver);
			unbindService(mServiceConnection);
			if(mGattUpdateReceiver != null)
				unregisterReceiver(mGattUpdateReceiver);			
			mBluetoothLeService = null;
	      }
	   catch(Exception e)
	      {
		  Log.e(TAG,e.toString());
	      }
	Log.e(TAG,"onDestroy");
}

/******************************************************
* BLE 服务开启
*******************************************************/

private final ServiceConnection mServiceConnection = new ServiceConnection() {
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder service) {
		// The cast to LocalBinder assumes the service runs in the same process and hands back its
		// own binder.
		mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
		if (!mBluetoothLeService.initialize()) {
			Log.e(TAG, "Unable to initialize Bluetooth");
			// If initialize fails, finish is called, and control continues on to the connect
			// attempt below.
			finish();
		}
//自动连接到设备
		if(!mDeviceAddress.equals("")) {
			mBluetoothLeService.connect(mDeviceAddress);
		}
	}
	
	@Override
	public void onServiceDisconnected(ComponentName componentName) {
		mBluetoothLeService = null;
	}

};


private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
@Override
public void onReceive(Context context, Intent intent) {
	final String action = intent.getAction();
	// Connection alone does nothing here; mConnected waits for service discovery because writes
	// need the characteristic.
	if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {

	} 
	else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
		mConnected = false;
		// A lost link closes this screen.
		TabActivity.this.finish();
		Log.e(TAG,"ACTION_GATT_DISCONNECTED   Ble disconect!");
		
	} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
			.equals(action)) {
		try {
				// Sending and receiving use the same service and characteristic UUIDs, so writes
				// and notifications share one characteristic. If any lookup or the notification
				// call throws, the catch leaves mConnected unchanged, so the buttons stay gated.
				mnotyGattService = mBluetoothLeService
				.getSupportedGattServices(UUID
				.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
				characteristic = mnotyGattService.getCharacteristic(UUID
				.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")); // 发送服务
	
				readMnotyGattService = mBluetoothLeService  //接收服务
				.getSupportedGattServices(UUID
				.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"));
				readCharacteristic = readMnotyGattService.getCharacteristic(UUID
				.fromString("0000ffe1-0000-1000-8000-00805f9b34fb")); // 接受特征
		
				mBluetoothLeService.setCharacteristicNotification(
				readCharacteristic, true);
				Log.e("############","#########################");
				// Set only after notification has been enabled, so the buttons open up once the
				// link can both send and receive.
				mConnected = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	} }
};

//广播接收数据
public class MyReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other screens broadcast this action with an int extra "cmd" and a string extra "value";
		// a cmd of CMD_SEND_DATA is queued for sending only while connected, and is otherwise
		// dropped.
		if (intent.getAction().equals("android.intent.action.bluetooth"))
		{						
			if(intent.getExtras().getInt("cmd")==CMD_SEND_DATA) 	// 蓝牙发送数据
			{
				if(mConnected){	
					String data=intent.getStringExtra("value");
					Log.i("CMD_SEND_DATA111",data);
					SendBlueToothProtocol(data);
			}			
			}else 												// 其他数据
			{
				
			}
		}		
	}	
}

/**
 * Matches the three action strings compared in mGattUpdateReceiver.
 */
private static IntentFilter makeGattUpdateIntentFilter() {
	final IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
	intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
	intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
	return intentFilter;
}
/**
 * Runs on the main thread and sends one queued command per message.
 */
private class MyHandler extends Handler{
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what) {
		case CMD_SEND_DATA:  //发送
			// One entry is sent per message; an empty queue makes the message a no-op apart from
			// the pause below.
			if(dataInfoQueue != null && !dataInfoQueue.isEmpty())
			{

				SendBLE20Package(dataInfoQueue.poll());	
			}		
			   try   
	           {     
					// The 30 ms sleep holds the handler's thread before the next queued message
					// can run, spacing out consecutive characteristic writes, and it blocks the UI
					// thread for that long.
					Thread.sleep(30);    
	           }   
	          catch(InterruptedException e)
	           {  
	        	  Log.e(TAG,e.toString());
	          }					
			break;
		}
	}
}	

}
