/*
 * Runs the standby screen of a screen-sharing receiver. onCreate reads customer presets from the
 * functions and position XML resources into mostly static fields and loads AppSetting. When
 * License is 2 it defers startup to onValidateResult, which applies validator app parameters
 * first; otherwise it calls StartAP at once. StartAP registers this activity as the NSSService
 * standby window, posts player configuration notifications, asks for screen capture for AirView
 * and fills the standby text views from NetworkMonitor and the service. A granted capture starts a
 * Lighttpd server copied from the assets, and SwitchTo launches a player activity and blocks until
 * it reports ready through Main_ActivityExchange.
 */
package com.altavo.nss.multiview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import zenbemex.ValidateFragment;
import zenbemex.Validator;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import nss.model.AppSetting;
import nss.model.NSSService;
import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NotificationManager;
import nss.utils.MainLooperAssistant;
import nss.utils.SystemInspector;

import org.xmlpull.v1.XmlPullParser;

import tw.taldavik.cert.AntiDynamicAnalyzer;

public class MainActivity extends Activity implements NSSService.IStandbyWindow,Validator.ValidateListener
{
    final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Set true in onStart and false in onStop; static, so it can be read without an instance of
     * the activity.
     */
    static boolean isActive = false;
    
    /**
     * Request codes for startActivityForResult: SwitchTo uses ID_PlayerActivity, startAirView uses
     * ID_REQUEST_MEDIA_PROJECTION, and onActivityResult matches the projection one.
     */
    final int ID_NssActivity = 1;
    final int ID_PlayerActivity = 2;
    final int ID_REQUEST_MEDIA_PROJECTION = 3;
    
    /**
     * Filled by getScreen during onCreate and 0 until then; these are the app-usable display
     * metrics, which can be smaller than the real size AirViewActive reads.
     */
    static int ScreenHeight = 0;
    static int ScreenWidth = 0;
    static float ScreenDensity = 0;
    static float ScreenDensityDpi = 0;
    
    /**
     * Name of the SharedPreferences file; setPrefKey replaces it with the Product entry of the
     * Information section, when that entry is present, before onCreate opens the preferences.
     */
    private static String Setting_Key = "nScreenShare-Rx";
    
    /**
     * Holds the activity SwitchTo reports from the exchange; any RESULT_OK in onActivityResult
     * clears it to null.
     */
    private Activity m_CurrentActivity = null;
	/**
	 * Loaded in onCreate and assigned again from AppSetting.GetDefaultSetting() in StartAP;
	 * certificateBindingConfig writes validator results into it.
	 */
	AppSetting m_Setting = null;
	/**
	 * Created last in StartAP, so it is null before startup and every use checks for null.
	 */
	OverlayDummyWindow m_pOverlayWin = null;
	
	/**
	 * Opened in onCreate under Setting_Key, after setPrefKey has had the chance to rename the
	 * file.
	 */
	public static SharedPreferences m_SettingPref = null;
	/**
	 * Static so the static parseXmlFile overloads can read XML resources; it is null until
	 * onCreate sets it, and onCreate sets it before the first parse.
	 */
	public static Resources res = null;
	/**
	 * Defaults of 3 are replaced from the HotZoneTime section (Left, Right, Bottom) and the
	 * Functions MultiViewBorderTime entry; a missing entry restores 3.
	 */
	public static int LeftHotZoneTime = 3;
	public static int RightHotZoneTime = 3;
	public static int BottomHotZoneTime = 3;
	public static int MultiViewBorderTime = 3;
	/**
	 * Defaults used when the NetworkPairing section lacks RouterName or RouterPwd; openSettingPref
	 * writes them on every run.
	 */
	public static String PairingRouterName = "CT1000TX";
	public static String PairingRouterPwd = "1234567890";
	/**
	 * Read from the AirView section; on the License 2 path certificateBindingConfig may overwrite
	 * AirView_Enable with the validator airView flag before StartAP checks it.
	 */
	public static boolean AirView_Enable = false;
	public static int AirView_Width = 0;
	public static int AirView_Height = 0;
	public static int AirView_Quality = 0;
	
	/**
	 * Position of the action shortcut, read from the ActionGroupInfo section of the position XML;
	 * missing entries fall back to 0, 0, "Right" and "Bottom".
	 */
	public static int ActionShortCut_x = 0;
	public static int ActionShortCut_y = 0;
	public static String ActionShortCut_Horizontal = "Right";
	public static String ActionShortCut_Vertical = "Bottom";
	/**
	 * Keys are "type0", "type1" and so on, copied from the ExcludingIPS section; openSettingPref
	 * clears and refills it.
	 */
	public static ArrayMap<String,String> excludingIPS = new ArrayMap<String,String>();
	
	/**
	 * Both start from the Functions section and may be overwritten by the validator parameters;
	 * StartAP passes the negated isAllowConfControl to DisableConferenceControlModel.
	 */
	public static boolean isAllowConfControl = true;
	public static boolean isAllowAnnotatorControl = true;
	
	    /**
	     * Bound by name in FindView; a layout without a given id leaves that field null, so every
	     * later use checks for null.
	     */
	    public TextView imDeviceName = null;
	    public TextView imIPAddress = null;
	    public TextView imLoginCode = null;
	    public ImageView imConnectIcon = null;
	    public TextView imConnectRouter = null;
	    public TextView imIPAddressLabel = null;
	    public TextView imConnectRouterLabel = null;
	    public ImageView imDownloadIcon = null;
	    public TextView imDownloadUrl = null;
	    public ImageView imSliderShow = null;
	    public TextView tv_Version = null;
	    public TextView imRemoteView = null;
	
	/**
	 * m_SliderShowindex cycles from 1 to m_SliderShowCount, and m_SliderShowTime is in seconds
	 * because startSliderShow multiplies it by 1000 for the millisecond Timer period.
	 */
	private Timer m_SliderShowTimer = null;
	private int m_SliderShowindex = 1;
	private int m_SliderShowCount = 1;
	private int m_SliderShowTime = 3;
	private boolean m_SliderShowEnable = false;
	
	/**
	 * Set from the License entry of the Functions section; the value 2 selects the validation path
	 * in onCreate and onValidateResult.
	 */
	int m_License = 0;
	public AudioManager audioManager = null; 
	
    /**
     * The manager is set in startAirView and later turns the capture permission result into
     * mMediaProjection in onActivityResult.
     */
    private MediaProjectionManager mProjectionManager;
    private MediaProjection mMediaProjection;
	
    /**
     * Order matters: res must be set before setPrefKey parses XML, setPrefKey must run before
     * getSharedPreferences so the file uses the Product name, and openSettingPref must run before
     * the License checks, since it sets m_License.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(nssApplication.getResId("activity_main", "layout"));
        
        res = getResources();
		setPrefKey();
		m_SettingPref = getSharedPreferences(Setting_Key, Context.MODE_PRIVATE);
	        
		m_Setting = AppSetting.GetDefaultSetting();
		AppSetting.LoadSetting(m_Setting);
		// CodeSwitch 2 draws a fresh four-digit code: nextInt(8999) yields 0 to 8998, and adding
		// 1000 gives 1000 to 9998, so a draw of 0 becomes "1000". CodeSwitch 0 clears the code,
		// and any other value keeps the loaded one.
		if(m_Setting.CodeSwitch() == 2)
		{
			Random rnd = new SecureRandom();
			m_Setting.setLoginCode(String.valueOf(rnd.nextInt(8999) + 1000));
		}
		else if(m_Setting.CodeSwitch() == 0)
		{
			m_Setting.setLoginCode("");
		}
        
        // The views must be bound here because StartAP, possibly called later in this method,
        // writes to them.
        addUI();
        getScreen();   
        
        openSettingPref();
        
		// The listener is registered before the ValidateFragment is added, so its result reaches
		// onValidateResult. The AntiDynamicAnalyzer thread is kept so onDestroy can interrupt it;
		// a failed start is ignored and leaves thread null.
		if(m_License == 2)
		{
		    Validator.registryListener(this);
		    try
		    {
		    	thread = AntiDynamicAnalyzer.start(this);
		    }
		    catch(Exception exp){}
		} 
			
        checkAuthentication();
        
        // The fragment is added only on first creation; after recreation the FragmentManager
        // restores the fragment it already had.
        if (savedInstanceState == null && m_License == 2) {
            getFragmentManager().beginTransaction()
                    .replace(nssApplication.getResId("frame_layout_validate_container", "id"),
                            ValidateFragment.newInstance())
                    .commit();
        }
        
		Point pt = new Point();
		SystemInspector.getHDMIOutputResolution(this.getWindowManager(), pt);
		
        // Without License 2 the receiver starts at once; with it, StartAP waits until
        // onValidateResult.
        if(m_License != 2)
        	StartAP();
        
        if(audioManager==null) audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    
	/**
	 * Maps validator parameters onto the settings: one airplay flag switches setAllowAirplay,
	 * setAllowAirplayPasscode and setAllowAirplayYoutube together, fourSplit chooses 4 or 1
	 * concurrent presenters, and airView, conferenceMode and annotator overwrite the static flags
	 * that openSettingPref read from XML. A null parameter object changes nothing.
	 */
	private void certificateBindingConfig(Validator.JsonAppParam.AppParameters appParameters)
	{
		if(appParameters != null)
		{
			boolean AirPlayEnabled = appParameters.getairplay();
			if(AirPlayEnabled == true)
			{
				m_Setting.setAllowAirplay(true);
				m_Setting.setAllowAirplayPasscode(true);
				m_Setting.setAllowAirplayYoutube(true);
			}
			else
			{
				m_Setting.setAllowAirplay(false);
				m_Setting.setAllowAirplayPasscode(false);
				m_Setting.setAllowAirplayYoutube(false);
			}

			boolean AirViewEnabled = appParameters.getairView();
			AirView_Enable = AirViewEnabled;
			
			final boolean ConferenceModeEnabled = appParameters.getconferenceMode();			
			isAllowConfControl = ConferenceModeEnabled;
			
			final boolean AnnotatorEnabled = appParameters.getannotator();
			isAllowAnnotatorControl = AnnotatorEnabled;
			
			appParameters.getdocumentShare();
			
			boolean MultiSplitEnabled = appParameters.getfourSplit();
			if(MultiSplitEnabled == true)
			{
				m_Setting.setMaxConcurrentPresenter(4);
			}
			else
			{
				m_Setting.setMaxConcurrentPresenter(1);
			}
			
			String[] SupportedTx = appParameters.getsupportTx();
			if((SupportedTx != null) && (SupportedTx.length > 0))
			{
				// Builds a bitmask from the sender platform names: "windows" 1, "macos" 2, "ios"
				// 4, "android" 8, "chrome" 32. For example {"windows","ios"} gives 1 + 4 = 5.
				// Unknown names add nothing, and a repeated name is added again.
				int sum = 0;
				for(int i = 0; i < SupportedTx.length; i++)
				{				
					if(SupportedTx[i].equals("windows"))
					{
						sum += 1;						
					}
					else if(SupportedTx[i].equals("macos"))
					{
						sum += 2;
					}
					else if(SupportedTx[i].equals("android"))
					{
						sum += 8;
					}
					else if(SupportedTx[i].equals("ios"))
					{
						sum += 4;
					}
					else if(SupportedTx[i].equals("chrome"))
					{
						sum += 32;
					}
				}
				// A sum of 0, from an empty list or only unknown names, keeps the existing
				// SupportedAllOS setting.
				if(sum > 0)
				{
				    m_Setting.setSupportedAllOS(sum);
				}
			}	
		}
	}

	/**
	 * Posts the allowed sender mask to the player through NotificationManager. The fallback 47 is
	 * 1 + 2 + 4 + 8 + 32, every bit certificateBindingConfig can set, and it is used only when
	 * m_Setting is null.
	 */
	private void SupportedAllOS()
	{
		NotificationManager notificationManager = NotificationManager.defaultNotificationManager(); 
		HashMap<String,Object> theData = new HashMap<String,Object>();
		theData.clear();

		int supportedOS = 47;

		if(m_Setting != null)
		{
			supportedOS = m_Setting.SupportedAllOS();
		}
		theData.put("VALUE", supportedOS);
		notificationManager.PostNotification("PM_Player_Config_AllowedPeerType", theData);
		
	}
	
	/**
	 * Calls the conference host only when the requested state differs from its current one; it
	 * returns true when nothing needs to change and otherwise returns the host's result.
	 */
	private boolean DisableConferenceControlModel(boolean disabled)
	{
	    boolean ret = true;
	    PMConferenceHost ConferenceHost = PMConferenceHost.defaultConferenceHost();
	    boolean isDisabled = ConferenceHost.IsConferenceControlDisable();
	    if(disabled != isDisabled) ret = ConferenceHost.DisableConferenceControlModel(disabled);
	    return ret;
	}
	
	/**
	 * Does nothing unless SliderShow Enable is "1". The first image change comes after
	 * m_SliderShowTime seconds and repeats at that interval. With Count 3 the index runs 2, 3, 1,
	 * 2 and so on, naming drawables "slidershow_2" and the like.
	 */
	private void startSliderShow()
	{
		if(m_SliderShowEnable == false) return ;
    	if(m_SliderShowTimer == null) m_SliderShowTimer = new Timer();
    	
    	m_SliderShowTimer.schedule(new TimerTask() { 
    		public void run() {
    			// TimerTask runs on the Timer's own thread, so the ImageView change is posted to
    			// the UI thread.
    			runOnUiThread(new Runnable() {
    			   public void run() 
    			   {
    					m_SliderShowindex++;
    					if(m_SliderShowindex > m_SliderShowCount) m_SliderShowindex = 1;
						String name = "slidershow_"+m_SliderShowindex;
    				   	if (imSliderShow != null) 
    				   	{
    				   		imSliderShow.setImageResource(getResources().getIdentifier(name, "drawable", getPackageName()));
    				   	}
    			}});
	       	}     
    	}, m_SliderShowTime*1000, m_SliderShowTime*1000 );
	}
	
	/**
	 * A cancelled java.util.Timer cannot schedule again, so the field is cleared and
	 * startSliderShow creates a new Timer. The image returns to slidershow_1 and the index to 1,
	 * so the next show starts from the first picture.
	 */
	private void stopSliderShow()
	{
		if(m_SliderShowEnable == false) return ;
		m_SliderShowindex = 1;

		if(m_SliderShowTimer != null)
		{
			m_SliderShowTimer.cancel();
			m_SliderShowTimer = null;
		}
		
		runOnUiThread(new Runnable() {
			   public void run() 
			   {
		   		if (imSliderShow != null) 	
		   		{
		   			imSliderShow.setImageResource(nssApplication.getResId("slidershow_1", "drawable"));
		   		}
		}});
	}
	
	/**
	 * Opens the system screen-capture consent screen only when AirView is enabled; the answer
	 * arrives in onActivityResult. A device with no activity for that intent logs the exception,
	 * and AirView is not started.
	 */
	private void startAirView(){ 
		  if (AirView_Enable) {  
			  mProjectionManager = (MediaProjectionManager)getSystemService(MEDIA_PROJECTION_SERVICE);
		        try {
		            startActivityForResult(mProjectionManager.createScreenCaptureIntent(), ID_REQUEST_MEDIA_PROJECTION);
		        } catch (ActivityNotFoundException e) {
		            e.printStackTrace();
		        }
		  }
	} 
	
    /**
     * Hands the granted projection and display size to ScreenShotCapturer's static fields before
     * starting the web server. Width is the longer side and height the shorter, so a 1080 x 1920
     * portrait display is passed as 1920 x 1080. getRealMetrics includes areas that getScreen's
     * getMetrics can leave out.
     */
    private void AirViewActive()
    {
        DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getRealMetrics(dm); 	
    	int width = (dm.widthPixels > dm.heightPixels) ? dm.widthPixels : dm.heightPixels;
    	int height = (dm.widthPixels > dm.heightPixels) ? dm.heightPixels : dm.widthPixels;
    	
    	ScreenShotCapturer.setWidth(width);
    	ScreenShotCapturer.setHeight(height);
    	ScreenShotCapturer.mMediaProjection = mMediaProjection;
    	ScreenShotCapturer.waitProjectFlag = true;
    	ScreenShotCapturer.mDensity = dm.densityDpi;
    	ScreenShotCapturer.mDisplayMetrics = dm;	    	
    	if(AirView_Enable)startWebServer();
    }
    
    /**
     * The assets are copied only when the Lighttpd folder is missing, so later starts reuse the
     * files already there, including the lighttpd.conf written on the first copy. chmod and the
     * reload script then run on every start, and the folder path is passed to the script.
     */
    private void startWebServer(){
    	boolean isFolderExist = checkLighttpdFolder();

    	if(isFolderExist == false)
    	{
    		copyFileOrDir("Lighttpd");
    	}
	    		// The files were written with FileOutputStream and carry no execute permission
	    		// until this chmod, which the shell script and server need.
	    		String chmod = "/system/bin/chmod -R 755 "+getApplicationInfo().dataDir+"/Lighttpd";
	    		exec(chmod);
	    		
	    		// the app's data folder (/data/data/com.altavo.nss.multiview on a device)/Lighttpd
	    		String path = getApplicationInfo().dataDir+"/Lighttpd";
	    		String execLighttpd = "sh "+getApplicationInfo().dataDir+"/"+"Lighttpd"+"/reload_lighttpd.sh " + path;
	    		exec(execLighttpd);
    } 
    
    /**
     * Runs a command and returns its standard output. All output is read before waitFor, so a
     * child that fills its output pipe is not left blocked. Standard error is not read.
     * IOException and InterruptedException are rethrown unchecked.
     */
    private String exec(String command) { 
    	 
        try { 
            Process process = Runtime.getRuntime().exec(command); 
            BufferedReader reader = new BufferedReader( 
                    new InputStreamReader(process.getInputStream())); 
            int read; 
            char[] buffer = new char[4096]; 
            StringBuffer output = new StringBuffer(); 
            while ((read = reader.read(buffer)) > 0) { 
                output.append(buffer, 0, read); 
            } 
            reader.close(); 
 
            // Waits for the command to finish. 
            process.waitFor(); 
 
            return output.toString(); 
        } catch (IOException e) { 
            throw new RuntimeException(e); 
        } catch (InterruptedException e) { 
            throw new RuntimeException(e); 
        } 
    }
    
    private boolean checkLighttpdFolder()
    {
    	String fullPath = getApplicationInfo().dataDir+"/Lighttpd";
    	File dir = new File(fullPath);
		return dir.exists();
    }

  /**
   * Recursively copies an asset path into the app data folder. AssetManager.list returns an empty
   * array for a file, which is then copied. For a directory the matching folder is created and
   * each child is visited, so "Lighttpd" is created before "Lighttpd/www"; this parent-first order
   * is why mkdir suffices. I/O errors are logged and the copy goes on with nothing further for
   * that path.
   */
  public void copyFileOrDir(String path) {
      AssetManager assetManager = this.getAssets();
      String assets[] = null;
      try {
          assets = assetManager.list(path);
          if (assets.length == 0) {
              copyFile(path);
          } else {
              String fullPath = this.getApplicationInfo().dataDir + "/" + path;
              File dir = new File(fullPath);
              if (!dir.exists())
                  dir.mkdir();
              for (int i = 0; i < assets.length; ++i) {
                  copyFileOrDir(path + "/" + assets[i]);
              }
          }
      } catch (IOException ex) {
          Log.e("tag", "I/O Exception", ex);
      }
  }

  /**
   * Copies one asset byte for byte into the same relative path under the data folder. Any
   * exception is logged, and the finally block closes whichever streams were not already closed
   * and set to null on the normal path.
   */
  private void copyFile(String filename) {
      AssetManager assetManager = this.getAssets();

      InputStream in = null;
      OutputStream out = null;
      try {
          in = assetManager.open(filename);
          String newFileName = this.getApplicationInfo().dataDir + "/" + filename;
          out = new FileOutputStream(newFileName);

          byte[] buffer = new byte[1024];
          int read;
          
          // For lighttpd.conf, a document-root line pointing at the copied www folder and a port
          // line are written before the asset's own content. Port 9090 matches the ":9090" that
          // UpdateBackgroundInfo_Priority shows after the IP address.
          if( filename.equals("Lighttpd/lighttpd.conf")) {
        	  String root = "server.document-root = \""+getApplicationInfo().dataDir+"/Lighttpd/www\"" + '\n';
              String port = "server.port = 9090" + '\n'; // lighttpd port will use 9090 only
              out.write( root.getBytes());
              out.write(port.getBytes());
          }
          
          while ((read = in.read(buffer)) != -1) {
              out.write(buffer, 0, read);
          }
          in.close();
          in = null;
          out.flush();
          out.close();
          out = null;
      } catch (Exception e) {          
          Log.e("tag", e.getMessage());
      } finally {
          try {
              if (in != null) in.close();
              if (out != null) out.close();
          } catch (IOException e) {
          }
      }
  }

	/**
	 * Looks up one key. Only the names "functions" and "position" map to XML resources; any other
	 * name returns null. A "words" tag whose first attribute equals section starts the match, and
	 * the next "words" tag ends the scan. Inside the match, a "word" tag whose first attribute
	 * equals key supplies its second attribute, and a later duplicate overwrites an earlier one.
	 * Parse errors are swallowed and return what was found so far.
	 */
	public static String parseXmlFile(String file, String section,String key)
    {
		String value = null;
    	XmlPullParser xpp = null;
    	
        if(file.equals("functions"))
        {
        	xpp = res.getXml(nssApplication.getResId("functions", "xml"));
        }
        else if(file.equals("position"))
        {
        	xpp = res.getXml(nssApplication.getResId("position", "xml"));
        }
        else
        {
        	return value;
        }
        
        boolean finded = false;
        try 
        {			
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) 
			{
				if(xpp.getEventType() == XmlPullParser.START_TAG)
				{
					if((xpp.getName().equals("words")))
					{
						if(finded != false) break;
						if((xpp.getAttributeValue(0).equals(section))) finded = true;
					}

					if((finded != false) && (xpp.getName().equals("word")))
					{
						if((xpp.getAttributeValue(0).equals(key)))value = xpp.getAttributeValue(1);
     				}
				}
			xpp.next();
			}
        }
        catch (Exception e) {}

    return value;
    }

	/**
	 * Same scan as the single-key overload, but it collects every "word" of the section into a
	 * map, first attribute to second attribute. A missing section gives an empty map, an unknown
	 * file name gives null, and a duplicate key keeps the last value.
	 */
	public static HashMap<String, String> parseXmlFile(String file, String section)
    {
		HashMap<String, String> entrys = null;
    	XmlPullParser xpp = null;
    	
        if(file.equals("functions"))
        {
        	xpp = res.getXml(nssApplication.getResId("functions", "xml"));
        }
        else if(file.equals("position"))
        {
        	xpp = res.getXml(nssApplication.getResId("position", "xml"));
        }
        else
        {
        	return entrys;
        }

        entrys = new HashMap<String, String  >(); 
        boolean finded = false;
        try 
        {			
			while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) 
			{
				if(xpp.getEventType() == XmlPullParser.START_TAG)
				{
					if((xpp.getName().equals("words")))
					{
						if(finded != false) break;
						if((xpp.getAttributeValue(0).equals(section))) finded = true;
					}
					
					if((finded != false) && (xpp.getName().equals("word")))
					{
						entrys.put(xpp.getAttributeValue(0), xpp.getAttributeValue(1));
					}
				}
			xpp.next();
			}
        }
        catch (Exception e) {}

    return entrys;
    }
	
    private void setPrefKey()
    {
    	// The file name is "functions", so the map is never null here; a missing Product entry
    	// keeps the default key.
    	HashMap<String, String> CustomerPreSet = parseXmlFile("functions","Information");
    	String Product = CustomerPreSet.get("Product");
    	if(Product!= null) Setting_Key = Product;
    }
	
    /**
     * Reloads every preset on each call. A missing entry resets its field to the default rather
     * than keeping an earlier value, and numbers are parsed with Integer.valueOf, which throws
     * NumberFormatException for non-numeric text. m_License is the one exception: a missing
     * License entry leaves it unchanged.
     */
    private void openSettingPref()
    {
    	HashMap<String, String> CustomerPreSet_HotZoneTime = parseXmlFile("functions","HotZoneTime");
    	String time_left = CustomerPreSet_HotZoneTime.get("Left");
    	String time_right = CustomerPreSet_HotZoneTime.get("Right");
    	String time_bottom = CustomerPreSet_HotZoneTime.get("Bottom");
    	if(time_left!= null) LeftHotZoneTime = Integer.valueOf(time_left);
    	else LeftHotZoneTime = 3;
    	if(time_right!= null) RightHotZoneTime = Integer.valueOf(time_right);
    	else RightHotZoneTime = 3;
    	if(time_bottom!= null) BottomHotZoneTime = Integer.valueOf(time_bottom);
    	else BottomHotZoneTime = 3;
    	
    	HashMap<String, String> CustomerPreSet_Functions = parseXmlFile("functions","Functions");
    	String time_border = CustomerPreSet_Functions.get("MultiViewBorderTime");
    	if(time_border!= null) MultiViewBorderTime = Integer.valueOf(time_border);
    	else MultiViewBorderTime = 3;
    	
    	String license = CustomerPreSet_Functions.get("License");
    	if(license!= null) m_License = Integer.valueOf(license);
    	
    	String ConfControl = CustomerPreSet_Functions.get("AllowConferenceControl");
    	if(ConfControl!= null)
    	{
    		// Only the exact text "1" enables, any other value disables, and a missing entry
    		// enables.
    		if("1".equals(ConfControl)) isAllowConfControl = true;
    		else isAllowConfControl = false;
    	}
    	else
    	{
    		isAllowConfControl = true;
    	}
    	
    	String AnnotatorControl = CustomerPreSet_Functions.get("AllowAnnotatorControl");
    	if(AnnotatorControl!= null)
    	{
    		if("1".equals(AnnotatorControl)) isAllowAnnotatorControl = true;
    		else isAllowAnnotatorControl = false;
    	}
    	else
    	{
    		isAllowAnnotatorControl = true;
    	}

    	HashMap<String, String> CustomerPreSet_SliderShow = parseXmlFile("functions","SliderShow");
    	String count = CustomerPreSet_SliderShow.get("Count");
    	String time = CustomerPreSet_SliderShow.get("Time");
    	String enable = CustomerPreSet_SliderShow.get("Enable");
    	if(count!= null) m_SliderShowCount = Integer.valueOf(count);
    	else m_SliderShowCount = 1;
    	
    	if(time!= null) m_SliderShowTime = Integer.valueOf(time);
    	else m_SliderShowTime = 3;

    	if(enable!= null)
    	{
    		if("1".equals(enable)) m_SliderShowEnable = true;
    		else m_SliderShowEnable = false;
    	}
    	else
    	{
    		m_SliderShowEnable = false;
    	}
    	
    	
	HashMap<String, String> ActionGroupInfo = parseXmlFile("position","ActionGroupInfo");
	String x_coordinate = ActionGroupInfo.get("X");
	String y_coordinate = ActionGroupInfo.get("Y");
	String Horizontal = ActionGroupInfo.get("Horizontal");
	String Vertical = ActionGroupInfo.get("Vertical");
	if(x_coordinate!= null) ActionShortCut_x = Integer.valueOf(x_coordinate);
	else ActionShortCut_x = 0;
	if(y_coordinate!= null) ActionShortCut_y = Integer.valueOf(y_coordinate);
	else ActionShortCut_y = 0;
	if(Horizontal!= null) ActionShortCut_Horizontal = Horizontal;
	else ActionShortCut_Horizontal = "Right";
	if(Vertical!= null) ActionShortCut_Vertical = Vertical;
	else ActionShortCut_Vertical = "Bottom";
	
	// Looks up keys "type0" to "type(n-1)", where n is the section size, so other key names are
	// skipped. For example, entries type0 and type2 give n = 2; the loop checks type0 and type1
	// and keeps only type0.
	if(excludingIPS != null)
	{
	    if(excludingIPS.size() > 0) excludingIPS.clear();
	    HashMap<String, String> CustomerPreSet_excludingIPS = parseXmlFile("functions","ExcludingIPS");
	    if(CustomerPreSet_excludingIPS != null)
	    {
		for(int j=0;j<CustomerPreSet_excludingIPS.size();j++)
		{
		    String key = "type"+j;
		    String value = CustomerPreSet_excludingIPS.get(key);
		    Log.i(TAG,String.format("20180518 - excludingIPS !=null, ip type = " + value));
		    if(value != null) excludingIPS.put(key, value);
		}
		    
	    }
	    else
	    {
		Log.i(TAG,String.format("20180518 - excludingIPS =null"));
	    }
	}
	
	HashMap<String, String> CustomerPreSet_NetworkPairing = parseXmlFile("functions","NetworkPairing");
	String router_name = CustomerPreSet_NetworkPairing.get("RouterName");
	String router_pwd = CustomerPreSet_NetworkPairing.get("RouterPwd");
	if(router_name!= null) PairingRouterName = router_name;
	else PairingRouterName = "CT1000TX";
	if(router_pwd!= null) PairingRouterPwd = router_pwd;
	else PairingRouterPwd = "1234567890";
	
	HashMap<String, String> AirViewConfig = parseXmlFile("functions","AirView");
	String airview_enable = AirViewConfig.get("Enable");
	String airview_width = AirViewConfig.get("Width");
	String airview_height = AirViewConfig.get("Height");
	String airview_quality = AirViewConfig.get("Quality");
	// Boolean.valueOf is true only for "true", ignoring case; a missing entry yields false.
	AirView_Enable = Boolean.valueOf(airview_enable);
	AirView_Width = Integer.valueOf(airview_width);
	AirView_Height = Integer.valueOf(airview_height);
	AirView_Quality = Integer.valueOf(airview_quality);
    }
     
    /**
     * Mode 0 shows the standby background, modes 1 and 2 both show the moderator background, and
     * any other mode leaves the background unchanged.
     */
    public void SetBackgroundMode(int mode)
    {
	Log.i(TAG,String.format("MainActivity - SetBackgroundMode is called"));
    	FrameLayout gdWinContainer = (FrameLayout) findViewById(nssApplication.getResId("main_layout", "id"));
		if (mode == 0)
		{
            gdWinContainer.setBackgroundResource(nssApplication.getResId("standby_background", "drawable"));
		}
		else if (mode == 1)
			gdWinContainer.setBackgroundResource(nssApplication.getResId("moderator_background", "drawable"));
		else if (mode == 2)	
			gdWinContainer.setBackgroundResource(nssApplication.getResId("moderator_background", "drawable"));	   	
    }
    

    /**
     * Static and reads only Build, so it needs no activity instance.
     */
    public static float getAPIVersion() {
Log.i(TAG,String.format("MainActivity - getAPIVersion is called"));
        float f = 1.0f;
        try {
            // Takes the first two characters of the release string: "11" gives 11.0, "8.1"
            // gives "8.", which parses as 8.0, and "9" gives 9.0. A non-numeric prefix falls back
            // to 1.0.
            f = Float.valueOf(Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())));
        } catch (NumberFormatException e) {
           Log.e("myApp", "error retriving api version"+e.getMessage());
        }
        return f;
    }
    
    private void addUI()
    {
    	// Binds the views of the main layout; reSkinUI currently binds without inflating anything.
    	FrameLayout gdWinContainer = (FrameLayout) findViewById(nssApplication.getResId("main_layout", "id"));
	    reSkinUI(gdWinContainer);
    }
       
    private void reSkinUI(FrameLayout rootLayout) 
    {
    	FindView(rootLayout);	
    }
    
    /**
     * Inflates the activity_stanby_develop layout into the root before binding, so ids from either
     * layout are found.
     */
    private void reSkinUI_develop(FrameLayout rootLayout)
    {
    	LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        FrameLayout customer_layout = (FrameLayout) mInflater.inflate(nssApplication.getResId("activity_stanby_develop", "layout"), null);
        rootLayout.addView(customer_layout);
        
        FindView(rootLayout);
    }
    
    private void FindView(FrameLayout root)
    {
    	{
    	    // Ids are resolved by name with getResId at run time, so the layout may contain any
    	    // subset of these views.
    	    imLoginCode = (TextView) root.findViewById(getResId("imLoginCode", "id", getPackageName()));
    	    imIPAddress = (TextView) root.findViewById(getResId("imIPAddress", "id", getPackageName()));
    	    tv_Version = (TextView)root.findViewById(getResId("tv_Version", "id", getPackageName()));
    	    
    	    if(tv_Version != null) tv_Version.setText("Ver : "+getVersionNumber());
    	}
	    
    	{
    		imConnectIcon = (ImageView)root.findViewById(getResId("imConnectIcon", "id", getPackageName()));
    		imDeviceName = (TextView)root.findViewById(getResId("imDeviceName", "id", getPackageName()));
    		imConnectRouter = (TextView)root.findViewById(getResId("imConnectRouter", "id", getPackageName()));
		    
    		if(imConnectIcon != null) imConnectIcon.setImageResource(nssApplication.getResId("connect_wifi_nosignal_icon", "drawable"));

	    	    imRemoteView = (TextView)root.findViewById(getResId("imRemoteView", "id", getPackageName()));

	    	    imIPAddressLabel = (TextView)root.findViewById(getResId("imIPAddressLabel", "id", getPackageName()));
	    	    imConnectRouterLabel = (TextView)root.findViewById(getResId("imConnectRouterLabel", "id", getPackageName()));

	    	    // Builds " - " + router label + router text + " - " + IP label + IP text, skipping
	    	    // a part when its view is missing. At this point the texts are the layout
	    	    // defaults; UpdateRemoteView rebuilds the text once the network values are set.
	    	    if(imRemoteView != null)
	    	    {
	    	    	String temp = "";
	    	    	imRemoteView.setText("");
	    	    	
	    	    	if(imConnectRouter != null)
	    	    	{
	    	    		temp += " - ";
	    	    		if(imConnectRouterLabel != null)
	    	    			{
	    	    				temp += imConnectRouterLabel.getText().toString();
	    	    			}
	    	    		temp += imConnectRouter.getText().toString();
	    	    	}
	    	    	
	    	    	if(imIPAddress != null)
	    	    	{
	    	    		temp += " - ";
	    	    		if(imIPAddressLabel != null)
	    	    		{
	    	    			temp += imIPAddressLabel.getText().toString();
	    	    		}
	    	    		temp += imIPAddress.getText().toString();	    	    		
	    	    	}
	    	    	
	    	    	imRemoteView.setText(temp);	
	    	    	
	    	    }
		    
	    		imDownloadIcon = (ImageView) root.findViewById(getResId("imDownloadIcon", "id", getPackageName()));
	    		
	    		if(imDownloadIcon != null) imDownloadIcon.setImageResource(nssApplication.getResId("appdownload_icon", "drawable"));

	    	    	imSliderShow = (ImageView) root.findViewById(getResId("imSliderShow", "id", getPackageName()));
    	    	    if(imSliderShow != null) imSliderShow.setImageResource(nssApplication.getResId("slidershow_1", "drawable"));

    	}
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    private String getVersionNumber() {
      PackageManager manager = getPackageManager();

      String version = "";

      try {
        PackageInfo info = manager.getPackageInfo(
            this.getPackageName(), 0);
        version = info.versionName;
      } catch (PackageManager.NameNotFoundException e) {
      }
      
      return version;
    }
    
    /**
     * setCornerRadii takes x and y pairs in the order top-left, top-right, bottom-right,
     * bottom-left, so the four 8f values round only the top corners; the border is 10 pixels wide.
     */
    private void customView(View v ,int BackGroundColor, int BorderColor)
    {
    	GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);

        shape.setCornerRadii(new float[]{8f,8f,8f,8f,0f,0f,0f,0f});
        
        shape.setColor(BackGroundColor);

        shape.setStroke(10, BorderColor);
        
        v.setBackgroundDrawable(shape);
    		return;
    }
    
    /**
     * Every x and y radius is Corner, so all four corners get the same rounding; the stroke width
     * is BorderSize pixels.
     */
    private void customView(View v ,int BackGroundColor, int BorderColor, int BorderSize, int Corner)
    {
    	GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        
        shape.setCornerRadii(new float[]{Corner,Corner,Corner,Corner,Corner,Corner,Corner,Corner});
        
        shape.setColor(BackGroundColor);
        
        shape.setStroke(BorderSize, BorderColor);
        
        v.setBackgroundDrawable(shape);
    		return;
    }
    
    private void getScreen()
    {
	Log.i(TAG,String.format("MainActivity - getScreen is called"));
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        ScreenHeight = dm.heightPixels;
        ScreenWidth = dm.widthPixels;
        ScreenDensity = dm.density;
        ScreenDensityDpi = dm.densityDpi;
    }
    
    private void checkAuthentication() 
    {
    }

    public void SwitchToNss() 
    {
    }
        
   
    /**
     * Returns 0 when no resource with that name and type exists in pkgName.
     */
    public int getResId(String resName, String type, String pkgName) {
        int resourceID = this.getResources().getIdentifier(resName, type, pkgName);
        return resourceID;
    }
    
	   /**
	    * Returns the monitor's Ethernet status, and shows the LAN icon only when it is connected;
	    * a null monitor gives false and leaves the icon alone.
	    */
	   private boolean UpdateBackgroundInfo_Ethernet(NetworkMonitor nwm)
	    {
	    	boolean ret = false;
	    	if(nwm != null)
	    	{
	    		ret = nwm.CheckNetworkStatus_ETHERNET();
	    		if(ret)
			    	{
			    		if(imConnectIcon != null) imConnectIcon.setImageResource(nssApplication.getResId("lan_icon", "drawable"));
			    	}
	    	}
	    	return ret;
	    }
	    
	    /**
	     * Same pattern for WiFi, showing the connected WiFi icon when it succeeds.
	     */
	    private boolean UpdateBackgroundInfo_WiFi(NetworkMonitor nwm)
	    {
	    	boolean ret = false;
	    	if(nwm != null)
	    	{
	    		ret = nwm.CheckNetworkStatus_WiFi();
	    		if(ret)
			    	{
			    		if(imConnectIcon != null) imConnectIcon.setImageResource(nssApplication.getResId("connect_icon", "drawable"));
			    	}
	    	}
	    	return ret;
	    }
	    
	    /**
	     * Same pattern for the soft access point, showing the soft AP icon when it succeeds.
	     */
	    private boolean UpdateBackgroundInfo_SoftAP(NetworkMonitor nwm)
	    {
	    	boolean ret = false;
	    	if(nwm != null) 
	    	{
	    		ret = nwm.CheckNetworkStatus_SoftAP();
	    		if(ret)
			    	{
			    		if(imConnectIcon != null) imConnectIcon.setImageResource(nssApplication.getResId("softap_icon", "drawable"));
			    	}
	    	}
	    	return ret;
	    }
	    
	    /**
	     * The icon is first reset to no-signal, so it stays that way when nothing is connected.
	     * SoftAP is tried first in each case. Priority 0 then tries Ethernet before WiFi,
	     * priorities 1 and 2 try WiFi before Ethernet, and other values try nothing. Each chain
	     * stops at the first connected network, so the icon shows that one.
	     */
	    public void UpdateBackgroundInfo_Priority()
	    {
	    	boolean AutoDetect = true;
	    	boolean Ethernet = false;
	    	boolean SoftAP = false;
	    	boolean WiFi = false;
	    	int networkPriority = AppSetting.GetDefaultSetting().NetPrioritySwitch();
	    	
    		if(imConnectIcon != null) imConnectIcon.setImageResource(nssApplication.getResId("connect_wifi_nosignal_icon", "drawable"));
	    	
			NetworkMonitor nwm = nssApplication.GetApplication().GetNetworkMonitor();
	    	if(AutoDetect)
	    	{
	    		if(networkPriority == 0)
	    		{
	    			SoftAP = UpdateBackgroundInfo_SoftAP(nwm);
    				if(SoftAP == false)
    				{
    					Ethernet = UpdateBackgroundInfo_Ethernet(nwm);
    					if(Ethernet == false)	WiFi = UpdateBackgroundInfo_WiFi(nwm);
    				}
	    		}
	    		else if(networkPriority == 1)
	    		{
	    			SoftAP = UpdateBackgroundInfo_SoftAP(nwm);
    				if(SoftAP == false)
    				{
    					WiFi = UpdateBackgroundInfo_WiFi(nwm);
    					if(WiFi == false)	Ethernet = UpdateBackgroundInfo_Ethernet(nwm);
    				}
	    		}
	    		else if(networkPriority == 2)
	    		{
	    			SoftAP = UpdateBackgroundInfo_SoftAP(nwm);
    				if(SoftAP == false)
    				{
    					WiFi = UpdateBackgroundInfo_WiFi(nwm);
    					if(WiFi == false)	Ethernet = UpdateBackgroundInfo_Ethernet(nwm);
    				}
	    		}
	    	}
	    	
	    	if(imIPAddress != null)
	    	{
	    		// The port matches the server.port that copyFile writes into lighttpd.conf.
	    		if(nwm != null) imIPAddress.setText(nwm.getLocalIpAddress()+":9090");
	    	}
	    	
	    	if(imConnectRouter != null)
	    	{
	    		// ConnectingNameSwitch 0 shows the configured name; any other value shows the
	    		// monitor's router name, or an empty string when there is no monitor.
	    		int ConnectingSwitch = m_Setting.ConnectingNameSwitch();
	    		String routerName = "";
	    		if(ConnectingSwitch == 0)
	    		{
	    			routerName = m_Setting.ConnectingName();
	    		}
	    		else
	    		{
	    			if(nwm != null) routerName = nwm.getRouterName();
	    		}
	    		imConnectRouter.setText(routerName);
	    	}
	    	UpdateRemoteView();
	    }
	    
	/**
	 * Rebuilds the combined text from the current router and IP views; callers must set those
	 * texts first for it to show them.
	 */
	public void UpdateRemoteView()
	{
    	    	if(imRemoteView != null)
    	    {
    	    	String temp = "";
    	    	imRemoteView.setText("");
    	    	
    	    	if(imConnectRouter != null)
    	    	{
    	    		temp += " - ";
    	    		if(imConnectRouterLabel != null)
    	    			{
    	    				temp += imConnectRouterLabel.getText().toString();
    	    			}
    	    		temp += imConnectRouter.getText().toString();
    	    	}
    	    	
    	    	if(imIPAddress != null)
    	    	{
    	    		temp += " - ";
    	    		if(imIPAddressLabel != null)
    	    		{
    	    			temp += imIPAddressLabel.getText().toString();
    	    		}
    	    		temp += imIPAddress.getText().toString();	    	    		
    	    	}
    	    	
    	    	imRemoteView.setText(temp);	
    	    	
    	    }
	}
    /**
     * Refreshes the network icon, address, router name, device name and login code. StartAP calls
     * it after NSSService exists, since the login code comes from GetDefaultNSSService.
     */
    public void UpdateBackgroundInfo()
    {
	Log.i(TAG,String.format("MainActivity - UpdateBackgroundInfo is called"));
	    nssApplication.GetApplication().GetNetworkMonitor();
		UpdateBackgroundInfo_Priority();
	
		if(imDeviceName != null) imDeviceName.setText(PMPlayerAndroid.getDeviceRepresentName());
		if(imDownloadUrl != null) imDownloadUrl.setText("appvendor.example/download");
		
		if(imLoginCode != null)
		{
			NSSService theService = NSSService.GetDefaultNSSService();
			imLoginCode.setText(theService.GetLoginCode());
		}
 
    }

    /**
     * Starts the slideshow and, when the annotator name is "Default", broadcasts a start action to
     * the annotator receiver.
     */
    @Override
    protected void onStart() {
        super.onStart();
	   Log.i(TAG, String.format("onStart: %s",new Exception().getStackTrace()[0].toString()));	
       isActive = true;
       
       startSliderShow();
       
	if (AppSetting.GetDefaultSetting().AnnotatorName().equals("Default"))
	{
		Intent it = new Intent("com.taldavik.nss.Annotator.ExternalBroadcastReceiver");
		it.putExtra("action", "start");
		// The broadcast also reaches a receiver whose package is stopped.
		it.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
    		sendBroadcast(it);
	}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
Log.i(TAG, String.format("onResume: %s",new Exception().getStackTrace()[0].toString()));
        // The minimize flag is static and used once: it is cleared before minimizeApp, so the next
        // resume does not minimize again.
        if ((m_pOverlayWin != null) && (m_pOverlayWin.brActionGroup != null))
        {
                ResetOverlayWindowComponent();

                if(OverlayDummyWindow.imMin_Enable)
                {
                    OverlayDummyWindow.imMin_Enable = false;
                    m_pOverlayWin.minimizeApp();
                }
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
Log.i(TAG, String.format("onPause: %s",new Exception().getStackTrace()[0].toString()));
    }
    
    /**
     * Counterpart of onStart: marks the screen inactive and stops the slideshow timer.
     */
    @Override
    protected void onStop() {
        super.onStop();
Log.i(TAG, String.format("onStop: %s",new Exception().getStackTrace()[0].toString()));

        isActive = false;

        stopSliderShow();        
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
Log.i(TAG, String.format("onRestart: %s",new Exception().getStackTrace()[0].toString()));
    }
    
    /**
     * Thread returned by AntiDynamicAnalyzer.start on the License 2 path; it is null otherwise.
     */
    private Thread thread;
    
    /**
     * Interrupts the analyzer thread, then ends the whole process with System.exit(0), so the
     * static fields start from their defaults on the next launch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
	if(thread != null)
	{
	    thread.interrupt();
	}
	
	System.exit(0);
	
Log.i(TAG, String.format("%s",new Exception().getStackTrace()[0].toString()));
    }
    
    //按鍵事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back opens the home screen instead of finishing this activity and returns true to
		// consume the key; every other key gets the default handling.
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			Intent intentHome = new Intent(Intent.ACTION_MAIN);intentHome.addCategory(Intent.CATEGORY_HOME);
			intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentHome);
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	
    /**
     * Both delegate to the overlay window and do nothing before StartAP has created it.
     */
    public void unRegistryEventHandler() {
		if(m_pOverlayWin != null)
		{
			m_pOverlayWin.unRegistryServiceEventHandler();
		}
	}
	
    public void registryEventHandler() {
		if(m_pOverlayWin != null)
		{
			m_pOverlayWin.registryServiceEventHandler();
		}
	}
	
	/**
	 * Scans the keys for one equal to key (compareTo returns 0) and casts its value to String; a
	 * non-String value throws ClassCastException, and a missing key returns an empty string.
	 */
	public String getHashStr(Hashtable<String, Object> data, String key)
	{
		Enumeration<String> keys = data.keys();
		while (keys.hasMoreElements()) {
			String dkey = keys.nextElement();
			if (dkey.compareTo(key) == 0) {
				return (String) data.get(dkey);
			}
		}
		return (new String(""));
	}

	/**
	 * Same scan, returning the value as an int; the value must be an Integer, and a missing key
	 * returns 0.
	 */
	public int getHashInt(Hashtable<String, Object> data, String key) {
		Enumeration<String> keys = data.keys();
		while (keys.hasMoreElements()) {
			String dkey = keys.nextElement();
			if (dkey.compareTo(key) == 0) {
				return ((Integer) data.get(dkey)).intValue();
			}
		}
		return 0;
	}
	
    //obtaion the return data;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    
		// Any successful result clears m_CurrentActivity, including the screen-capture result.
		if(resultCode == Activity.RESULT_OK)
		{
		    m_CurrentActivity = null;
		}
		
		switch (requestCode) {
			case ID_REQUEST_MEDIA_PROJECTION: {
                // A refused or cancelled capture leaves mMediaProjection unset, and AirView is not
                // started.
                if (resultCode == RESULT_OK) {

                	mMediaProjection = mProjectionManager.getMediaProjection(resultCode, data);
                	AirViewActive();
                } 
                break;
			}
		}
    }
    
    /**
     * Returns false when there is no active network, otherwise whether it is connected or
     * connecting.
     */
    public boolean checkNetwork() 
    {
    	boolean ret = false;
        ConnectivityManager CM =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = CM.getActiveNetworkInfo();
        if (null == info)
        {
Log.i(TAG, String.format("no networks are available"));
            //Connect Error
            ret = false;
        }
        else
        {
            ret = info.isConnectedOrConnecting();
        }
         return ret;
    }

    /**
     * Called from onCreate, or on the License 2 path from onValidateResult. Order matters: the
     * service and window registration come first, then the RockChip render settings, the capture
     * request and the standby text. The overlay comes last because ResetOverlayWindowComponent
     * needs it.
     */
    private void StartAP()
    {
	    	String LogPath = "";
			final NSSService theService = NSSService.CreateDefaultNSSService(LogPath);    
			// Registers this activity, as IStandbyWindow, and PlayerActivity as the classes the
			// service switches between.
			theService.SetStandbyWindow(this, MainActivity.class); 			
			theService.SetInformWallWindow(null, PlayerActivity.class); 

	    	m_Setting = AppSetting.GetDefaultSetting();
	    	if(SystemInspector.IsRockChipSOC())
	    	{
	    		NotificationManager notificationManager = NotificationManager.defaultNotificationManager(); 
	    		HashMap<String,Object> theData = new HashMap<String,Object>();
	    		theData.clear();
	    		theData.put("VALUE", 1);
	    		notificationManager.PostNotification("VS_VideoStream_RenderControl", theData);
	    		
	    		m_Setting.setHardwareVideoDecoderInputFrameThreshold(0);
	            m_Setting.setCropRegionByRender(true);
	    	}
	    	
	    	startAirView();
			
	        UpdateBackgroundInfo();
	        
	        if(imLoginCode != null)
			{
				imLoginCode.setText(theService.GetLoginCode());
			}
			 
	        
			m_pOverlayWin = new OverlayDummyWindow(this); 
			// Runs after certificateBindingConfig on the License 2 path, so the posted mask
			// already includes the validator's supportTx list.
			SupportedAllOS();
			// The flag means allowed, so its negation is the disable request.
			DisableConferenceControlModel(!isAllowConfControl);
			ResetOverlayWindowComponent();  
    }

	/**
	 * Handled only when License is 2. The listener is removed first, so one result is processed;
	 * status is only logged. Parameters are applied before StartAP so the service starts with
	 * them, and a missing or unparsable app_param still starts with the XML settings.
	 * runOnUiThread keeps StartAP on the UI thread whichever thread delivers the callback.
	 */
	@Override
	public void onValidateResult(Bundle bundle)
	{
		Log.i(TAG, "MainActivity - onValidateResult is called");
		String status = null;
		String app_param = null;
		if (bundle.containsKey("status")) 
		{
			status = bundle.getString("status");

		}

		if (bundle.containsKey("app_param")) 
		{
			app_param = bundle.getString("app_param");

		}
		
		Log.i(TAG, "MainActivity - onValidateResult is called - status = " + status);
		Log.i(TAG, "MainActivity - onValidateResult is called - app_param = " + app_param);
		if(m_License == 2)
		{
		    Validator.unRegistryListener(this);
		    if(app_param != null)
		    {
				final Validator.JsonAppParam.AppParameters appParameters = ConvertJsonToAppParams(app_param);
				if(appParameters != null)
				{
					certificateBindingConfig(appParameters);
				}
		    }
			runOnUiThread(new Runnable() {
				public void run() {
					    StartAP();
				}
			});
		    
		}
	}
	
	/**
	 * Parses the JSON text into a tree and maps it onto AppParameters with Gson; malformed JSON is
	 * logged and null is returned.
	 */
	private Validator.JsonAppParam.AppParameters ConvertJsonToAppParams(String app_param)
	{
		Log.i(TAG, "MainActivity - ConvertJsonToAppParams is called - app_param = " + app_param);		
		Validator.JsonAppParam.AppParameters appParameters = null;
		try
		{
			JsonParser jsonParser = new JsonParser(); //從gson的包中得到Json解析類
			JsonElement jsonElement = jsonParser.parse(app_param); //拿到JsonElement對象
			Gson gson = new Gson(); //再直接從Gson中調用fromJson方法就OK了
			appParameters = gson.fromJson(jsonElement, Validator.JsonAppParam.AppParameters.class);
		}
		catch(Exception e)
		{
			Log.i(TAG, "MainActivity - ConvertJsonToAppParams is called - e = " + e.toString());	  
		}
		return appParameters;
	}

	/**
	 * Applies the service's conference control mode to the overlay, then repositions the action
	 * group and resets widget visibility; it does nothing until the overlay and its action group
	 * exist.
	 */
	private void ResetOverlayWindowComponent()
	{
		if ((m_pOverlayWin != null) && (m_pOverlayWin.brActionGroup != null))
		{
			m_pOverlayWin.refreshComponent( NSSService.GetDefaultNSSService().ConferenceControlMode());
			m_pOverlayWin.brActionGroup.retPosition();
			m_pOverlayWin.brActionGroup.resetAllWidgetsVisibility();
		}
	}
	
	/**
	 * Serialized on this activity. It resets the exchange singleton, records this activity as the
	 * caller, launches activity_cls with the HardwareDecode flag, and then waits with no timeout
	 * on m_ReadySema until the launched activity signals. It then stores the activity the exchange
	 * reports and returns the wait result.
	 */
	@Override
	public boolean SwitchTo(Class<?> activity_cls)
	{
		synchronized (this) 
		{
			Main_ActivityExchange.resetInstance();
			Main_ActivityExchange exchange = Main_ActivityExchange.getInstance();
			exchange.m_CallerActivity = this;
			exchange.m_CallerClass = MainActivity.class;
			
			Intent intent = new Intent();
			intent.setClass(this, activity_cls);
			Bundle bundle = new Bundle();
			bundle.putBoolean("HardwareDecode", m_Setting.HardwareDecode());
			intent.putExtras(bundle);
			startActivityForResult(intent, ID_PlayerActivity);
			
			boolean noerr = MainLooperAssistant.Wait(exchange.m_ReadySema, MainLooperAssistant.InfiniteTimeout);
		    if(exchange != null) m_CurrentActivity = exchange.m_Activity;
			return noerr;
		}
	}

	@Override
	public Context GetContext() 
	{
		return this;
	}

	@Override
	public Class<?> GetClass() 
	{
		return MainActivity.class;
	}
}
