/*
 * Screen with two buttons that set the shared static flag MainctrlActivity.g_NetID and broadcast a
 * matching command. Enter sets the flag to true and sends "ZW|FF|00#"; Exit sets it to false and
 * sends "ZW|00|00#". Both repaint the two buttons and the two status views so that the chosen side
 * shows as on. onCreate paints the same state from the flag's current value, and MusicActivity
 * reads the flag on each key press to pick its command prefix.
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

public class NetActivity extends AppCompatActivity {
    private final static String TAG = NetActivity.class.getSimpleName();

    /**
     * Same cmd value as in MusicActivity; SendBLEData puts it in every broadcast.
     */
    static final int CMD_SEND_DATA = 0x02;

    private TextView mTitle;
    private Button mButtonEnter;
    private Button mButtonExit;

    private TextView mEnter;
    private TextView mExit;
    private ImageButton mButtonInfo;

    /**
     * Registered only as a click listener in onCreate, for Enter, Exit and the info button.
     */
    ButtonListener buttonListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_net);
        setCustomActionBar();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.mesh);

        mEnter= (TextView) findViewById(R.id.textEnter);
        mExit = (TextView) findViewById(R.id.textExit);

        mButtonEnter = (Button) findViewById(R.id.buttonEnter);
        mButtonExit = (Button) findViewById(R.id.buttonExit);
        mButtonInfo = (ImageButton) findViewById(R.id.right_imbt);


        // Fields start null on each new instance, so the listener is created and attached once per
        // onCreate.
        if (buttonListener == null) {
            buttonListener = new ButtonListener();

            mButtonEnter.setOnClickListener(buttonListener);
            mButtonExit.setOnClickListener(buttonListener);
            mButtonInfo.setOnClickListener(buttonListener);
        }

        // The flag outlives this activity, so the screen is repainted from it: when true, net1 and
        // net2_0 with neton over Enter; when false, the reverse. These pairs match exactly what
        // onClick sets for Enter and Exit.
        if (MainctrlActivity.g_NetID) {
            mButtonEnter.setBackgroundResource(R.drawable.net1);
            mButtonExit.setBackgroundResource(R.drawable.net2_0);

            mEnter.setBackgroundResource(R.drawable.neton);
            mExit.setBackgroundResource(R.drawable.netoff);
        } else {
            mButtonEnter.setBackgroundResource(R.drawable.net1_0);
            mButtonExit.setBackgroundResource(R.drawable.net2);

            mEnter.setBackgroundResource(R.drawable.netoff);
            mExit.setBackgroundResource(R.drawable.neton);
        }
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
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {
        public void onClick(View v) {
            switch (v.getId()) {
                // Here the info button is a click listener, unlike in MusicActivity, so About
                // opens once per completed tap.
                case R.id.right_imbt:
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    v.playSoundEffect(SoundEffectConstants.CLICK);
                    Intent i = new Intent(NetActivity.this, AboutActivity.class);
                    startActivity(i);
                    break;


                // Repaints to the "entered" look, sets the flag, then broadcasts.
                case R.id.buttonEnter:
                    mButtonEnter.setBackgroundResource(R.drawable.net1);
                    mButtonExit.setBackgroundResource(R.drawable.net2_0);

                    mEnter.setBackgroundResource(R.drawable.neton);
                    mExit.setBackgroundResource(R.drawable.netoff);

                    // Example: after Enter, a press of the first white key in MusicActivity sends
                    // "ZW|FF|03|1|#" instead of "SG|00|03|1|#".
                    MainctrlActivity.g_NetID=true;
                    SendBLEData("ZW|FF|00#");
                    break;

                // Mirror of Enter: the drawables swap, the flag becomes false, and later piano
                // commands use the SG|00 prefix.
                case R.id.buttonExit:
                    mButtonEnter.setBackgroundResource(R.drawable.net1_0);
                    mButtonExit.setBackgroundResource(R.drawable.net2);

                    mEnter.setBackgroundResource(R.drawable.netoff);
                    mExit.setBackgroundResource(R.drawable.neton);

                    MainctrlActivity.g_NetID=false;
                    SendBLEData("ZW|00|00#");
                    break;

                default:
                    break;
            }
        }

        /**
         * Returns false and consumes nothing; onCreate attaches this listener only for clicks.
         */
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    }

    /**
     * The home (up) item finishes this activity and returns true; other items go to the
     * superclass, and its result is returned.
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


    /**
     * Builds the same custom action bar as MusicActivity and likewise needs the theme to provide a
     * support action bar.
     */
    private void setCustomActionBar() {
        //自定义标题栏
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View actionbarLayout = LayoutInflater.from(this).inflate(R.layout.mainctrl_actionbar_layout, null);
        getSupportActionBar().setCustomView(actionbarLayout);

    }


    /**
     * Identical to MusicActivity's SendBLEData: a fire-and-forget broadcast with "cmd", a zero
     * byte "command" and the text in "value".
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
