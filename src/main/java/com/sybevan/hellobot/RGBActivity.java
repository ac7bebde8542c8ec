/*
 * Shows a full-screen, landscape panel of light controls and turns each button press into a short
 * text frame that is broadcast for another component to deliver. onCreate looks up the views and
 * attaches one shared ButtonListener as the touch listener of every button, and its onTouch
 * dispatches on the view id. Eight buttons open a ColorPickerDialog whose callback tints that
 * button and broadcasts the chosen color as nine decimal digits. Three mode buttons toggle through
 * the shared mRGB field, one button sends a single fixed frame, and the info button opens
 * AboutActivity. Every frame leaves through SendBLEData, and its leading fields depend on the
 * static flag MainctrlActivity.g_NetID.
 */
package com.sybevan.hellobot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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

import com.sybevan.hellobot.graphics.ColorPickerDialog;

public class RGBActivity extends AppCompatActivity {
	    private final static String TAG = RGBActivity.class.getSimpleName();
	    private TextView mTitle= null;
	    private Button mButtonwaterled = null;
	    private Button mButtonhorseled = null;
	    private Button mButtonbreathled = null;
	    private Button mButtonswitchcolor = null;
	    private Button mButtonCarRGB1 = null;
	    private Button mButtonCarRGB2 = null;
	    private Button mButtonCarRGB3 = null;
	    private Button mButtonCarRGB4 = null;
	    private Button mButtonLineRGB1 = null;
	    private Button mButtonLineRGB2 = null;
	    private Button mButtonLineRGB3 = null;
	    private Button mButtonLineRGB4 = null;
	    private ImageButton mButtonInfo= null;
	    ButtonListener buttonListener = null;

	    /**
	     * Records which mode button is on: 0 means none, 1 waterled, 2 horseled, 3 breathled. At
	     * most one can be on, because a mode button acts only when mRGB is 0 or equals its own
	     * value. For example, with mRGB at 1, pressing horseled matches neither of its branches,
	     * so nothing is sent and no image changes until waterled is pressed again.
	     */
	    private int mRGB = 0;
	    /**
	     * SendBLEData puts this value into the cmd extra of every broadcast.
	     */
	    static final int CMD_SEND_DATA = 2;
	    /**
	     * Each press of a color button replaces this with a new dialog, so only the most recently
	     * opened picker is reachable from here.
	     */
	    private   ColorPickerDialog dialog;
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			// The theme is set before setContentView so that it applies when the layout is
			// inflated.
			setTheme(R.style.AppTheme);
	        setContentView(R.layout.activity_rgb);
	        // Needs a support action bar from the theme, because getSupportActionBar is
	        // dereferenced without a check.
	        setCustomActionBar();

	        // Passing the same value as flag and mask turns fullscreen on without touching other
	        // window flags.
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

	        mTitle= (TextView)findViewById(R.id.title);
	        mTitle.setText(R.string.colorful);
	        // The fields start out null, so these lookups run when the activity is created. Every
	        // id must exist in activity_rgb, or the setOnTouchListener calls below throw
	        // NullPointerException.
	        if (mButtonwaterled == null)
	        {   
	        	mButtonwaterled = (Button)findViewById(R.id.button_waterled);
	        	mButtonhorseled = (Button)findViewById(R.id.button_horseled);
	        	mButtonbreathled = (Button)findViewById(R.id.button_breathled); 
	        	mButtonswitchcolor = (Button)findViewById(R.id.button_switchcolor);
	        	mButtonCarRGB1 = (Button)findViewById(R.id.button_carrgb1);
	        	mButtonCarRGB2 = (Button)findViewById(R.id.button_carrgb2);
	        	mButtonCarRGB3 = (Button)findViewById(R.id.button_carrgb3);
	        	mButtonCarRGB4 = (Button)findViewById(R.id.button_carrgb4);
	        	mButtonLineRGB1 = (Button)findViewById(R.id.button_linergb1);
	        	mButtonLineRGB2 = (Button)findViewById(R.id.button_linergb2);
	        	mButtonLineRGB3 = (Button)findViewById(R.id.button_linergb3);
	        	mButtonLineRGB4 = (Button)findViewById(R.id.button_linergb4);
	        	mButtonInfo = (ImageButton)findViewById(R.id.right_imbt);
	        }
	        
	       
	        // One listener instance serves all thirteen buttons and tells them apart only by view
	        // id, so a new button needs both a registration here and a case in onTouch.
	        if(buttonListener==null)
	        {
	        	buttonListener = new ButtonListener();
	        	mButtonwaterled.setOnTouchListener(buttonListener);
	        	mButtonhorseled.setOnTouchListener(buttonListener);
	        	mButtonbreathled.setOnTouchListener(buttonListener);
	        	mButtonswitchcolor.setOnTouchListener(buttonListener);
	        	mButtonCarRGB1.setOnTouchListener(buttonListener);
	        	mButtonCarRGB2.setOnTouchListener(buttonListener);
	        	mButtonCarRGB3.setOnTouchListener(buttonListener);
	        	mButtonCarRGB4.setOnTouchListener(buttonListener);
	        	mButtonLineRGB1.setOnTouchListener(buttonListener);
	        	mButtonLineRGB2.setOnTouchListener(buttonListener);
	        	mButtonLineRGB3.setOnTouchListener(buttonListener);
	        	mButtonLineRGB4.setOnTouchListener(buttonListener);
	        	mButtonInfo.setOnTouchListener(buttonListener);
	        }       
	        
	    }
	    
	    @Override
	    public void onConfigurationChanged(Configuration newConfig) {
	        super.onConfigurationChanged(newConfig);
	        // Both branches request landscape, so after any configuration change the screen is
	        // pushed back to the orientation set in onCreate.
	        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
	    }  
	    
	     @Override 
	    public boolean onOptionsItemSelected(MenuItem item) { 
	       boolean retValue; 
	        switch(item.getItemId()) {      
	        // The up arrow enabled in setCustomActionBar arrives with this id and closes the
	        // activity. Every other item goes to the default handling.
	        case android.R.id.home:
	            finish(); 
	            retValue=true;
	          break; 
	         default: 
	        	 retValue = super.onOptionsItemSelected(item); 
	          break; 
	         } 
	        return retValue; 
	     } 


	    private void setCustomActionBar(){ 
	    	// These calls show the home/up affordance and hide the default title, leaving room for
	    	// the custom view attached at the end of this method.
	    	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    	getSupportActionBar().setHomeButtonEnabled(true);
	    	getSupportActionBar().setDisplayShowHomeEnabled(true);
	    	getSupportActionBar().setDisplayShowTitleEnabled(false);
	    	getSupportActionBar().setDisplayShowCustomEnabled(true);

		 //加载自定义的布局文件
		 View customNav = LayoutInflater.from(RGBActivity.this).inflate(R.layout.mainctrl_actionbar_layout, null); 
		 getSupportActionBar().setCustomView(customNav); 
		}
	    

	    /**
	     * Only the touch callback is registered, so onTouch is the entry point for all the buttons
	     * on this screen.
	     */
	    class ButtonListener implements Button.OnClickListener, Button.OnTouchListener
	    {

	        @Override
	        public void onClick(View v) {
	            switch(v.getId()) {
	
	            default:
	                break;
	            }
	        }

	        @Override
	        public boolean onTouch(View v, MotionEvent event) {
	            // Most cases act on ACTION_DOWN, so they respond as soon as the finger lands. The
	            // info button instead waits for ACTION_UP. Each other action in the gesture, such
	            // as move or up, passes through its case without effect.
	            switch(v.getId()) {
	            case R.id.button_carrgb1:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	// FLAG_IGNORE_GLOBAL_SETTING makes the view attempt the vibration even
		            	// when the user has turned haptic feedback off. The click sound still
		            	// follows the system sound-effect setting.
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // The picker opens with red preselected and a prompt for car light 1. The
	            		 // callback below runs with whatever color the dialog reports, possibly
	            		 // more than once for the same dialog.
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择车灯1颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
	
	                 				// The button is tinted before the frame is built, so the
	                 				// screen shows the new color even if nothing receives the
	                 				// broadcast.
	                 				mButtonCarRGB1.setBackgroundColor(color);
	                 				// %08x prints the int as eight unsigned hex digits, alpha
	                 				// first. For example, 0xFF1E90FF gives "ff1e90ff", and
	                 				// dropping the first two characters leaves "1e90ff", which is
	                 				// only logged.
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	// Masking before shifting discards alpha and the sign bit, so
	 					        	// each channel is 0 to 255 even for opaque colors, which are
	 					        	// negative ints.
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	// Each channel is padded to three decimal digits, giving a
	 					        	// fixed nine-digit block. For 0xFF1E90FF, red 30, green 144
	 					        	// and blue 255 become "030144255".
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 				                
	 					        	// The frame is the fixed header, the digit 1 for this light,
	 					        	// then the color digits and '#'. The example color gives
	 					        	// "ZW|FF|04|1030144255#" or "SG|00|04|1030144255#", depending
	 					        	// on g_NetID.
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|04|1"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|04|1"+rgbColor+"#";
	 
	 						        // Runs on the dialog's callback thread and sends immediately;
	 						        // nothing here waits for or checks a reply.
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_carrgb2:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
		            	
		            		 // Same flow as car light 1, except that the digit after the third bar
		            		 // is 2 and button 2 is tinted.
		            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择车灯2颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonCarRGB2.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|04|2"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|04|2"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_carrgb3:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // Car light 3 sends digit 3 after the "04" field.
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择车灯3颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonCarRGB3.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|04|3"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|04|3"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_carrgb4:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // Car light 4 sends digit 4 after the "04" field.
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择车灯4颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonCarRGB4.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|04|4"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|04|4"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	
	            	break;
	            case R.id.button_linergb1:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // The four line-light buttons follow the car-light flow but put "06" in
	            		 // the third field instead of "04", again followed by the light's digit 1
	            		 // to 4.
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择底板灯1颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonLineRGB1.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	// The frame here is "ZW|FF|06|1" or "SG|00|06|1", followed by
	 					        	// the nine color digits and '#'.
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|06|1"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|06|1"+rgbColor+"#";
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_linergb2:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // Line light 2 uses digit 2 after "06".
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择底板灯2颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonLineRGB2.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|06|2"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|06|2"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_linergb3:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // Line light 3 uses digit 3 after "06".
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择底板灯3颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonLineRGB3.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|06|3"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|06|3"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_linergb4:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
	            		 // Line light 4 uses digit 4 after "06".
	            		 dialog = new ColorPickerDialog(RGBActivity.this, Color.RED,"请选择底板灯4颜色？",
	                 			new ColorPickerDialog.OnColorChangedListener(){
	
	                 			@Override
	                 			public void colorChanged(int color) {
					                mButtonLineRGB4.setBackgroundColor(color);
	                 				String temp = String.format("%08x", color);
	 					        	String colorTemp = temp.substring(2);
	 					        	
	 					        	int red = (color & 0x00ff0000)>>16; //取高两位
	 					        	int green = (color & 0x0000ff00)>>8; //取中两位
	 					        	int blue = color & 0x000000ff; //取低两位
	 					        	String rgbColor=String.format("%03d%03d%03d", red, green, blue);
	 					        	Log.e("color:",colorTemp+"|"+rgbColor);	
	 					        	if(MainctrlActivity.g_NetID)
	 					        		temp="ZW|FF|06|4"+rgbColor+"#";
	 					        	else
	 						        	temp="SG|00|06|4"+rgbColor+"#";
	 
	 						        SendBLEData(temp);
	                 			}
	                 			
	                 		});
	            		 dialog.show();
	            	}
	            	break;
	            case R.id.button_waterled:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
		
		            	// First press with no mode on: the button switches to the button_mode4_1
		            	// image, mode 1 is sent, and mRGB records it. The next press sends mode 0
		            	// and restores button_mode4_0.
		            	if(mRGB== 0){
		            		mButtonwaterled.setBackgroundResource(R.drawable.button_mode4_1);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|1|#";
		            		else
		            			temp="SG|00|07|1|#";
		        			SendBLEData(temp);
		            		// mRGB is set only after the broadcast, and it blocks the other two
		            		// mode buttons until this one is pressed again.
		            		mRGB = 1;
		            	}
		            	else if(mRGB==1){
		            		mButtonwaterled.setBackgroundResource(R.drawable.button_mode4_0);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|0|#";
		            		else
		            			temp="SG|00|07|0|#";
		        			SendBLEData(temp);
			        		mRGB = 0;
		            	}
	            	}
	            	break;
	            case R.id.button_horseled:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
		
		            	// Same toggle as waterled, but it sends and stores 2, and it turns off
		            	// only when mRGB is exactly 2.
		            	if(mRGB== 0){
		            		mButtonhorseled.setBackgroundResource(R.drawable.button_mode4_1);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|2|#";
		            		else
		            			temp="SG|00|07|2|#";
		        			SendBLEData(temp);
		            		// While mRGB is 2, neither waterled nor breathled reacts.
		            		mRGB = 2;
		            	}
		            	else if(mRGB == 2){
		        			mButtonhorseled.setBackgroundResource(R.drawable.button_mode4_0);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|0|#";
		            		else
		            			temp="SG|00|07|0|#";
		        			SendBLEData(temp);
		            		mRGB = 0;
		
		            	}
	            	}
	            	break;
	            case R.id.button_breathled:
	            	if(event.getAction()==MotionEvent.ACTION_UP){}
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
		
		            	// Same toggle with value 3. The off frame, with 0 after the third bar, is
		            	// the same for all three mode buttons.
		            	if(mRGB== 0){
		            		mButtonbreathled.setBackgroundResource(R.drawable.button_mode4_1);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|3|#";
		            		else
		            			temp="SG|00|07|3|#";
		        			SendBLEData(temp);
		            		mRGB = 3;
		            	}
		            	else if(mRGB == 3){
		            		mButtonbreathled.setBackgroundResource(R.drawable.button_mode4_0);
		            		//发送数据给智能车
		            		String temp;
		            		if(MainctrlActivity.g_NetID)
		            			temp="ZW|FF|07|0|#";
		            		else
		            			temp="SG|00|07|0|#";
		        			SendBLEData(temp);
		            		mRGB = 0;
		            	}
	            	}
	            	break;
	            case R.id.button_switchcolor:
	            	// There is no toggle and no image change here. Every press sends mode 4 and
	            	// leaves mRGB untouched, so it works whether or not a mode button is on.
	            	if(event.getAction()==MotionEvent.ACTION_DOWN){
		            	v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		            	v.playSoundEffect(SoundEffectConstants.CLICK); 
		            	String temp;
		            	if(MainctrlActivity.g_NetID)
		            		temp="ZW|FF|07|4|#";
		            	else
		            		temp="SG|00|07|4|#";
		        		SendBLEData(temp);
	            	}
	            	break;
	            case R.id.right_imbt:
	            	// Only the lift of the finger opens AboutActivity, so each full tap starts one
	            	// new activity.
	            	if(event.getAction()==MotionEvent.ACTION_UP){
	    				Intent i=new Intent(RGBActivity.this,AboutActivity.class);
	    				startActivity(i);
	            	}
	            default:
	                break;
	            }
	            // Returning false leaves the event unconsumed, so the view's own touch handling
	            // still runs after this.
	            return false;
	        }   
	    }

	    //发送自定义广播
	    public void SendBLEData(String strvalue) {
	        // Sends one text frame as a broadcast with the action
	        // "android.intent.action.bluetooth". The frame travels in "value", with "cmd" set to
	        // CMD_SEND_DATA and "command" set to byte 0.
	        Intent intent = new Intent();
	        // The broadcast is implicit, so any receiver registered for this action string gets
	        // the frame. sendBroadcast returns without waiting for delivery.
	        intent.setAction("android.intent.action.bluetooth");
	        intent.putExtra("cmd", CMD_SEND_DATA);
	        intent.putExtra("command", (byte)0x00);
	        intent.putExtra("value", strvalue);
	        sendBroadcast(intent);
	    }
}
