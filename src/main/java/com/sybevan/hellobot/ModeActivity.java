/*
 * Shows a landscape, full-screen screen with three toggle buttons, each switching the robot into
 * one function mode by broadcasting a text command, plus an info button that opens AboutActivity.
 * onCreate builds the custom action bar, looks up the views and attaches one shared ButtonListener
 * to all four buttons. ButtonListener acts on touch events and uses the single field mMode to
 * decide whether a press turns a mode on or off. It hands the command text to SendBLEData, which
 * wraps it in a broadcast Intent. The action bar's home arrow finishes the activity.
 */
package com.sybevan.hellobot;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class ModeActivity extends AppCompatActivity {
    private final static String TAG = ModeActivity.class.getSimpleName();
    private TextView mTitle = null;
    private Button mButtonLineFinder =null;
    private Button mButtonAvoid =null;
    private Button mButtonFollow =null;
    private ImageButton mButtonInfo=null;
    static final int CMD_SEND_DATA = 0x02;
    ButtonListener buttonListener =null;
    /**
     * Currently active mode, shared by all three mode buttons: 0x00 means none, 0x01 line finder,
     * 0x02 avoid and 0x03 follow. Because there is only one field, only one mode can be on at a
     * time.
     */
    private int mMode=0x00;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_mode);
        // setCustomActionBar uses getSupportActionBar without a null check, so it relies on the
        // theme set above supplying an action bar.
        setCustomActionBar();//自定义actionbar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
        //设置为横屏模式
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制横屏

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("功能模式");
		// The null checks mean the views are looked up, and the listener is created and attached,
		// only once per instance.
		if (mButtonLineFinder==null){
			mButtonLineFinder = (Button)findViewById(R.id.button_linefinder);
			mButtonAvoid = (Button)findViewById(R.id.button_avoid);
			mButtonFollow = (Button)findViewById(R.id.button_follow);
			mButtonInfo = (ImageButton)findViewById(R.id.right_imbt);
		}
		if (buttonListener==null){
			buttonListener = new ButtonListener();
			mButtonLineFinder.setOnTouchListener(buttonListener);
			mButtonAvoid.setOnTouchListener(buttonListener);
			mButtonFollow.setOnTouchListener(buttonListener);
			mButtonInfo.setOnTouchListener(buttonListener);
		}
    }
    class ButtonListener implements View.OnClickListener,View.OnTouchListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {


            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (v.getId()) {

				case R.id.button_linefinder:
					if (event.getAction() == MotionEvent.ACTION_UP) {

					} //if ACTION_UP
					// Only ACTION_DOWN changes state, and the ACTION_UP block is empty, so each
					// press toggles once however long it is held.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
								HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
						v.playSoundEffect(SoundEffectConstants.CLICK);
						// From 0x00, a press turns this mode on: highlighted background, text size
						// 23, black text, and its code is sent. If this same mode is already on,
						// the press turns it off: normal background, size 20, white text, and the
						// 0 code is sent. If a different mode is active, neither branch runs, so
						// the press only gives sound and vibration.
						if (mMode ==0x00) {
							mButtonLineFinder.setBackgroundResource( R.drawable.button_mode1);
							mButtonLineFinder.setTextSize(23);
							mButtonLineFinder.setTextColor(Color.BLACK);
							// MainctrlActivity.g_NetID picks one of two command prefixes, and the
							// field after 09 carries the mode number. For example, turning the
							// line finder on sends "…|09|1|#", while turning any mode off sends
							// "…|09|0|#".
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|1|#":"SG|00|09|1|#";
							SendBLEData(Senddata);
							mMode=0x01;
						} else if (mMode ==0x01) {
							mButtonLineFinder.setBackgroundResource( R.drawable.button_mode0);
							mButtonLineFinder.setTextSize(20);
							mButtonLineFinder.setTextColor(Color.WHITE);
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|0|#":"SG|00|09|0|#";
							SendBLEData(Senddata);
							mMode=0x00;
						}
					} //Action_DOWN
					break;
				case R.id.button_avoid:
					if (event.getAction() == MotionEvent.ACTION_UP) {

					} //if ACTION_UP
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
								HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
						v.playSoundEffect(SoundEffectConstants.CLICK);
						// Same rule with mode value 0x02: from 0x00 a press sends the "2" command
						// and sets 0x02, and pressing again sends "0" and restores 0x00.
						if (mMode ==0x00) {
							mButtonAvoid.setBackgroundResource( R.drawable.button_mode1);
							mButtonAvoid.setTextSize(23);
							mButtonAvoid.setTextColor(Color.BLACK);
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|2|#":"SG|00|09|2|#";
							SendBLEData(Senddata);
							mMode=0x02;
						} else if (mMode ==0x02) {
							mButtonAvoid.setBackgroundResource( R.drawable.button_mode0);
							mButtonAvoid.setTextSize(20);
							mButtonAvoid.setTextColor(Color.WHITE);
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|0|#":"SG|00|09|0|#";
							SendBLEData(Senddata);
							mMode=0x00;
						}
					} //Action_DOWN
					break;
				case R.id.button_follow:
					if (event.getAction() == MotionEvent.ACTION_UP) {

					} //if ACTION_UP
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
								HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
						v.playSoundEffect(SoundEffectConstants.CLICK);
						// Follow uses mode value 0x03 and the "3" command, under the same on/off
						// rule.
						if (mMode ==0x00) {
							mButtonFollow.setBackgroundResource( R.drawable.button_mode1);
							mButtonFollow.setTextSize(23);
							mButtonFollow.setTextColor(Color.BLACK);
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|3|#":"SG|00|09|3|#";
							SendBLEData(Senddata);
							mMode=0x03;
						} else if (mMode ==0x03) {
							mButtonFollow.setBackgroundResource( R.drawable.button_mode0);
							mButtonFollow.setTextSize(20);
							mButtonFollow.setTextColor(Color.WHITE);
							String Senddata=MainctrlActivity.g_NetID?"ZW|FF|09|0|#":"SG|00|09|0|#";
							SendBLEData(Senddata);
							mMode=0x00;
						}
					} //Action_DOWN
					break;

                case R.id.right_imbt:
                    // The info button acts on release rather than on press, then opens
                    // AboutActivity on top of this screen.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 点击震动
                        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                        //点击声音
                        v.playSoundEffect(SoundEffectConstants.CLICK);
                        Intent i = new Intent(ModeActivity.this, AboutActivity.class);
                        startActivity(i);
                    }
                    break;

            }
            // Returning false leaves the event unconsumed, so the button's own default touch
            // handling still runs after this listener.
            return false;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientation branches request landscape, so the screen stays landscape after any
        // configuration change.
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The up arrow enabled in setCustomActionBar closes this screen.
            case android.R.id.home:
                //返回键
                finish();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    //自定义actionbar
    private void setCustomActionBar() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // Inflated without a parent; setCustomView below then attaches it to the action bar.
        @SuppressLint("InflateParams") View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mainctrl_actionbar_layout, null);//自定义Icon布局

        getSupportActionBar().setCustomView(actionbarLayout);
    }
    //发送BLE数据
    public void SendBLEData(String strvalue){
        // The command is delivered to any receiver registered for the action
        // "android.intent.action.bluetooth". The intent carries cmd CMD_SEND_DATA as an int extra,
        // command as byte 0, and the command text under "value".
        Intent intent = new Intent();
        intent.setAction("android.intent.action.bluetooth");
        intent.putExtra("cmd", CMD_SEND_DATA);
        intent.putExtra("command",(byte)0x00);
        intent.putExtra("value",strvalue);
        sendBroadcast(intent);
    }

}
