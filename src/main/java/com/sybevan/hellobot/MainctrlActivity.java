/*
 * Drives the car with frames broadcast while a direction button is held: a press sends that
 * button's code and a release sends 0. The prefix is chosen from g_NetID at each send; being
 * static, that flag is shared by every screen and outlives any one instance, which is why the
 * tests reset it. Frames leave through SendBLEData for whatever receiver listens on the bluetooth
 * action. The info button in the custom action bar opens AboutActivity, and the up arrow closes
 * the screen.
 */
package com.sybevan.hellobot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

/**
 * Main control screen: the car drives while a direction button is held. It also holds g_NetID,
 * the flag every screen reads to pick the "ZW|FF" (mesh) or "SG|00" frame prefix.
 */
public class MainctrlActivity extends AppCompatActivity {
    private final static String TAG = MainctrlActivity.class.getSimpleName();

    /**
     * Goes out as the int "cmd" extra of every frame broadcast.
     */
    static final int CMD_SEND_DATA = 0x02;

    /**
     * True while the mesh is entered (set by NetActivity).
     */
    public static boolean g_NetID = false;

    private Button mButtonForward = null;
    private Button mButtonBack = null;
    private Button mButtonLeft = null;
    private Button mButtonRight = null;

    private TextView mTitle;
    private ImageButton mButtonInfo;

    ButtonListener buttonListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_mainctrl);
        setCustomActionBar();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mButtonForward = (Button) findViewById(R.id.button_forward);
        mButtonBack = (Button) findViewById(R.id.button_back);
        mButtonLeft = (Button) findViewById(R.id.button_left);
        mButtonRight = (Button) findViewById(R.id.button_right);
        // These lookups run after setCustomActionBar has attached its custom view, which
        // Activity.findViewById also searches.
        mTitle = (TextView) findViewById(R.id.title);
        mButtonInfo = (ImageButton) findViewById(R.id.right_imbt);

        // A fresh activity always finds this null, so one ButtonListener is made per instance and
        // shared by the four direction buttons, as touch listener, and the info button, as click
        // listener.
        if (buttonListener == null) {
            buttonListener = new ButtonListener();

            mButtonForward.setOnTouchListener(buttonListener);
            mButtonBack.setOnTouchListener(buttonListener);
            mButtonLeft.setOnTouchListener(buttonListener);
            mButtonRight.setOnTouchListener(buttonListener);
            mButtonInfo.setOnClickListener(buttonListener);
        }

        mTitle.setText(R.string.mainctrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Press codes: forward 1, back 2, left 3, right 4; releasing any direction sends 0.
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        public void onClick(View v) {
            // Only the info button gets this click listener; FLAG_IGNORE_GLOBAL_SETTING forces the
            // vibration even when the system setting turns haptics off.
            if (v.getId() == R.id.right_imbt) {
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                v.playSoundEffect(SoundEffectConstants.CLICK);
                Intent i = new Intent(MainctrlActivity.this, AboutActivity.class);
                startActivity(i);
            }
        }

        public boolean onTouch(View v, MotionEvent event) {
            String code;
            switch (v.getId()) {
                case R.id.button_forward:
                    code = "1";
                    break;
                case R.id.button_back:
                    code = "2";
                    break;
                case R.id.button_left:
                    code = "3";
                    break;
                case R.id.button_right:
                    code = "4";
                    break;
                default:
                    // Any other view sends nothing and leaves the event to that view.
                    return false;
            }
            // Any direction's release sends the stop code: with g_NetID false, holding forward and
            // letting go sends "SG|00|01|1|#" then "SG|00|01|0|#".
            if (event.getAction() == MotionEvent.ACTION_UP) {
                SendBLEData((g_NetID ? "ZW|FF" : "SG|00") + "|01|0|#");
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                SendBLEData((g_NetID ? "ZW|FF" : "SG|00") + "|01|" + code + "|#");
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                v.playSoundEffect(SoundEffectConstants.CLICK);
            }
            // Returning false lets the button's own touch handling, such as its pressed state, run
            // as well.
            return false;
        }
    }

    /**
     * home is the up arrow; finishing returns to the screen below.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void setCustomActionBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mainctrl_actionbar_layout, null);
        getSupportActionBar().setCustomView(actionbarLayout);
    }

    /**
     * Builds one frame broadcast: action "android.intent.action.bluetooth", "cmd" as an int,
     * "command" as a byte 0 and the frame text under "value". A receiver has to read each with its
     * matching typed getter (getIntExtra, getByteExtra, getStringExtra), or it gets the default.
     */
    public void SendBLEData(String strvalue) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.bluetooth");
        intent.putExtra("cmd", CMD_SEND_DATA);
        intent.putExtra("command", (byte) 0);
        intent.putExtra("value", strvalue);
        sendBroadcast(intent);
    }
}
