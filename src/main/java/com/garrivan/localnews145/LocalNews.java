/*
 * Holds app-wide state for one process: a static current instance, a stack of live activities, the
 * station presets with a selected index, language names, timing measures and a dev-domain flag.
 * The constructor must run first. It sets the static instance, copies a bundled raw resource into
 * the presets file if that file is absent, then loads the file as a plist. Every change to the
 * presets or the selection calls savePresets, which rewrites the whole file using the same two
 * keys the constructor reads. Alerts and preference access go through activities on the stack, so
 * pushActivity or setActivity must have run first.
 */
package com.garrivan.localnews145;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import com.telvarix.android.ui.ImageCache;
import com.telvarix.apex.debug.Debug;
import com.telvarix.apex.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import org.dom4j.Node;

import xmlwise.Plist;

/**
 * LocalNews is a singleton that is kept within a Java VM instance, 
 * and is alive for the duration of the Java VM instance.
 *
 */
public class LocalNews 
{
	// preferences file name
	private static final String PREFS_NAME = "LSNPrefsFile";
	
	// The singleton instance. 
	static private LocalNews sInstance = null; 

    // Instance data
	private final Context mContext;
	private final String mPlatform;
	/**
	 * Maps ISO 639 codes to display names taken from string resources; only "en" and "es" are
	 * filled, so any other code looks up null.
	 */
	private final Map<String,String> mLanguages = new HashMap<String,String>();
	/**
	 * The bottom entry is treated as the LocalNewsActivity and the top entry as the current
	 * activity; peek and firstElement throw when the stack is empty.
	 */
	private final Stack<Activity> mActivityStack = new Stack<Activity>();
    private OEMType mOEMType;
    /**
     * -1 means no preset is selected; any other value is used directly as an index into
     * mStationPresets.
     */
    private int mSelectedStationPresetIndex;
    private ArrayList<Map<String, Object> > mStationPresets;
	/**
	 * Start times keyed by label; an entry lives from startElapsedTimeMeasure until
	 * endElapsedTimeMeasure removes it.
	 */
	private final Map<String,Date> mMeasures = new HashMap<String,Date>();
    private boolean mUseDevDomain;
    /**
     * Last measured rate in bytes per second, overwritten by each endElapsedTimeMeasure call.
     */
    private int mSpeed;
    private ActivityParam mActivityParam;
	
	
	//////////////////////////////////////////////////
	//  Static methods
	//////////////////////////////////////////////////

    static public LocalNews getInstance()
    {
        // Returns null until a constructor has run, and again after release.
        return sInstance;
    }
	
    static public void release()
    {
        sInstance = null;
    }

	//////////////////////////////////////////////////
	//  Constructors
	//////////////////////////////////////////////////

    public LocalNews(Context context) 
    {
    	// Every new instance replaces whichever instance was stored before.
    	sInstance = this;
    	mContext = context;
    	
		// platform description: product, brand, model and OS release
		mPlatform = String.format("android,%s,%s,%s,%s", 
			StringUtils.escapeForURL(Build.PRODUCT),
			StringUtils.escapeForURL(Build.BRAND),
			StringUtils.escapeForURL(Build.MODEL),
			StringUtils.escapeForURL(Build.VERSION.RELEASE));
		
		mLanguages.put("en", context.getResources().getString(R.string.english));
		mLanguages.put("es", context.getResources().getString(R.string.spanish));		
        mOEMType = OEMType.SINGLE_STATION;

        // copy the bundled station presets into the presets file if it doesn't exist yet
        File file = new File(getPresetsFilePath());
        // The bundled presets are only a seed: once the file exists, it is never overwritten here,
        // and later edits persist through savePresets.
        if(!file.exists())
        {
        	OutputStream out = null;
        	try {
        		out = new FileOutputStream(file);
        	} catch (FileNotFoundException e1) {
        		e1.printStackTrace();
        	}
        	InputStream in = context.getResources().openRawResource(R.raw.station_presets);
        	// A one-byte buffer means each read returns at most 1, so each write sends exactly the
        	// byte just read, until read returns -1.
        	byte[] buf = new byte[1];
        	// Without a presets file to write, nothing is copied and the presets start empty.
        	if(out != null)
        	try {
        		while(in.read(buf) > 0)
        			out.write(buf);
        		out.flush();
        		out.close();
        		in.close();
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        
        // load station presets from the presets file into ArrayList
        mSelectedStationPresetIndex = -1;
        mStationPresets = new ArrayList<Map<String,Object> >();
        try
        {
            Map<String, Object> map = Plist.load(getPresetsFilePath());
            // Each preset is a plist dictionary cast to a map; if the key is missing, presets is
            // null, and the loop below throws into the catch, leaving an empty list and index -1.
            List<Object> presets = (List<Object>)map.get("presetsArray");
            for(Object preset : presets)
            {
                Map<String, Object> p = (Map<String, Object>)preset;
                String language = (String)p.get("language");
                // Presets saved without a language get "en", and the default is only written back
                // on the next savePresets.
                if(language == null)
                    p.put("language", "en"); // default to English
                mStationPresets.add(p);
            }
            if(presets != null)
            {
                // The saved selection is read only after every preset has been added, so a failure
                // while adding keeps the default of -1.
                Integer index = (Integer)map.get("selectedPresetIndex");
                if(index != null)
	                mSelectedStationPresetIndex = index.intValue();
            }
        }
        catch(Exception e)
        {
            // keep whatever was loaded before the failure
        }
	}
    
    public int addStationPreset(Map<String, Object> inPreset)
    {
    	// inPreset must carry a Number under "identifier"; the match uses equals, which for boxed
    	// numbers also requires the same boxed type.
    	Number identifier = (Number)inPreset.get("identifier");
    	
    	// DO NOT add duplicate station to the list
        for(int i=0; i<mStationPresets.size(); i++)
        {
        	if(identifier.equals(mStationPresets.get(i).get("identifier")))
        	{
        		// A duplicate returns the existing preset's position without saving, so the caller
        		// always gets a usable index.
        		return i;
        	}
        }
            
        // add station preset to the list
        mStationPresets.add(inPreset);
        
        // save to presets file
        savePresets();
        
        // The new preset was appended, so its index is the last one.
        return mStationPresets.size()-1;
    }
    
    public void deleteAllStationPresets()
    {
        mStationPresets.clear();
        mSelectedStationPresetIndex = -1;
        savePresets();
    }
    
	public void deleteStationPresetByIdNbr(int inIdNbr)
	{
        for(int i=0; i<mStationPresets.size(); i++)
        {
        	// Compares int values, so Integer and Long identifiers with the same value match here,
        	// unlike in addStationPreset.
        	if(inIdNbr == ((Number)mStationPresets.get(i).get("identifier")).intValue())
        	{
        		mStationPresets.remove(i);
        		// A preset below the selected one moves it down a place, so it stays selected.
        		if(i < mSelectedStationPresetIndex)
        			mSelectedStationPresetIndex--;
        		break;
        	}
        }
        // Clamps the selection into the shorter list: with 3 presets and selection 2, deleting one
        // gives size 2 and selection 1; emptying the list gives -1.
        if(mSelectedStationPresetIndex >= mStationPresets.size())
            mSelectedStationPresetIndex = mStationPresets.size() - 1;
        savePresets();
	}
    	
    public void endElapsedTimeMeasure(String inLabel, int inLength)
    {
    	Date start = mMeasures.get(inLabel);
    	// With no recorded start, the elapsed time defaults to one second, so the speed equals
    	// inLength.
    	float elapsedTime = 1f;
    	
    	if(start != null)
    	{
	    	Date end = new Date();
	    	long elapsedMilliSeconds = end.getTime() - start.getTime();
	    	elapsedTime = (float)elapsedMilliSeconds / 1000.0f;
    	}
    	// Example: 50000 bytes over 2500 ms gives 2.5 s and 20000 Bps; an elapsed time of 0 ms
    	// divides to Infinity, which the int cast turns into Integer.MAX_VALUE.
    	mSpeed = (int)(inLength / elapsedTime);
    	Log.i(inLabel, String.format("- ending measurement. Elapsed time is %f. %d bytes read, %dBps", elapsedTime, inLength, mSpeed));
		mMeasures.remove(inLabel);
    }
    
    public ActivityParam getActivityParam()
    {
    	return mActivityParam;
    }
    
    public String getCityForCurrentStation()
    {
        String city = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
            city = (String)preset.get("station_city");
        return city;
    }

    public String getCityForSearching()
    {
        String city = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
        {
            city = (String)preset.get("city");
        }
        return city;
    }

    public Activity getCurrentActivity()
    {
    	// The top of the stack is the most recently pushed activity.
    	return mActivityStack.peek();
    }
    
    public String getCurrentLanguage()
    {
    	return Locale.getDefault().getLanguage();
    }
    
    public Map<String, Object> getCurrentStationPreset()
    {
        Map<String, Object> preset = null;
        // Returns null when nothing is selected; the key getters below then also return null.
        if(mSelectedStationPresetIndex != -1)
            preset = mStationPresets.get(mSelectedStationPresetIndex);
        return preset;
    }
    
    public String getLanguageName(String inISO639)
    {
    	return mLanguages.get(inISO639);
    }
    
    public LocalNewsActivity getLocalNewsActivity()
    {
    	// The bottom of the stack is cast to LocalNewsActivity, so setActivity or the first
    	// pushActivity must receive that type.
    	return (LocalNewsActivity)mActivityStack.firstElement();
    }
    
    public OEMType getOEMType()
    {
		return mOEMType;
    }
    
    public String getPlatform()
    {
    	return mPlatform;
    }
    
    private String getPresetsFilePath()
    {
        String path = null;
        String pn = mContext.getPackageName();
        // The file lives in the app's private data directory, named by package, and is read and
        // written with this same path every time.
        path = "/data/data/" + pn + "/station_presets.plist";
        return path;
    }
    
    public int getSelectedStationPresetIndex()
    {
        return mSelectedStationPresetIndex;
    }
    
    public int getSpeed()
    {
    	return mSpeed;
    }
    
    public String getStateForSearching()
    {
        String state = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
        {
            state = (String)preset.get("state");
        }
        return state;
    }

    public String getStateForCurrentStation()
    {
        String state = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
            state = (String)preset.get("station_state");
        return state;
    }
    
    public String getStationLoadingImageFilePath()
    {
    	return ImageCache.getCacheFileName("StationLoadingImage");
    }
    
    public String getVersionStringWithBuildNumber() {
    	return "version 1.1.6.596";
    }
    
    public ArrayList<Map<String, Object>> getStationPresets()
    {
    	return mStationPresets;
    }
    
    public boolean getUseDevDomain()
    {
    	return mUseDevDomain;
    }
    
    public String getZipcodeForSearching()
    {
        String zipcode = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
        {
            zipcode = (String)preset.get("zipcode");
        }
        return zipcode;
    }

    public String getZipcodeForCurrentStation()
    {
        String zipcode = null;
        Map<String, Object> preset = getCurrentStationPreset();
        if(preset != null)
            zipcode = (String)preset.get("station_zipcode");
        return zipcode;
    }
    
    public void handleError(Node inNode)
    {
    	String title;
    	String text;
    	
    	// Only direct children named "title" and "desc" are read, using their text content.
    	Node node = inNode.selectSingleNode("title");
    	if (node != null)
    		title = node.getText();
    	else
    		title = null;
    	
    	node = inNode.selectSingleNode("desc");
    	if (node != null)
    		text = node.getText();
    	else
    		text = null;
    	
    	// No alert is shown unless both elements are present.
    	if (title != null && text != null)
    		showAlertTitled(title, text);
    }
    
    public void handleException(Exception e)
    {
		// Shows the exception message under a localized error title, using the current activity's
		// resources.
		Resources rsrcs = getCurrentActivity().getResources();
		String message = e.getMessage();
		showAlertTitled(rsrcs.getString(R.string.error_title), message);
    }
    
    public void handleNetworkError(String inURL, Exception e)
    {
    	Resources rsrcs = getCurrentActivity().getResources();
        String message = rsrcs.getString(R.string.network_error_message);
		showAlertTitled(rsrcs.getString(R.string.network_error_title), message);
    }
    
    public boolean isContentActivity()
    {
        // Only the topmost activity is checked.
        return mActivityStack.peek() instanceof ContentActivity;
    }
    
    public void loadPreferences()
    {
		SharedPreferences settings = getLocalNewsActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		mUseDevDomain = settings.getBoolean("useDevDomain", false);
    }
    
    public void popToRootActivity()
    {
        if(!isContentActivity())
        {
            // pop all the top activities until the content activity
            Vector<Activity> activitiesToFinish = new Vector<Activity>();
            // Walks down from the top and stops at the first ContentActivity; it never goes below
            // index 2, so the two bottom entries are never finished here.
            for(int i=mActivityStack.size()-1; i>1; i--)
            {
                Activity a = mActivityStack.get(i);
                if(a instanceof ContentActivity)
                    break;
                activitiesToFinish.add(a);
            }
            // Finishing happens in a second pass over the copied list, so the stack is only read,
            // never changed, while it is walked.
            Iterator<Activity> it = activitiesToFinish.iterator();
            while(it.hasNext())
            {
                Activity a = it.next();
                a.finish();
            }
        }
    }
    
    public void pushActivity(Activity inActivity)
    {
    	mActivityStack.push(inActivity);
    }
    
    public void popActivity()
    {
        // Unlike peek, this tolerates an empty stack.
        if(!mActivityStack.empty())
        	mActivityStack.pop();
    }
    
    private void savePresets()
    {        
        Map<String, Object> map = new HashMap<String, Object>();
        // These two keys match what the constructor reads back; the whole file is rewritten on
        // each call.
        map.put("presetsArray", mStationPresets);
        map.put("selectedPresetIndex", mSelectedStationPresetIndex);
        
        try
        {
            Plist.store(map, getPresetsFilePath());
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public void selectStationPresetByIdNbr(int inIdNbr)
    {
        for(int i=0; i<mStationPresets.size(); i++)
        {
        	// Only the first preset with a matching identifier is selected, and the selection is
        	// saved; if none matches, nothing changes and nothing is saved.
        	if(inIdNbr == ((Number)mStationPresets.get(i).get("identifier")).intValue())
        	{
	        	setSelectedStationPresetIndex(i);
	        	break;
        	}
        }
    }
    
    public void setActivity(Activity inActivity)
    {
    	// Clears the stack first, so the given activity becomes the bottom and the only entry.
    	mActivityStack.clear();
        pushActivity(inActivity);
    }
    
    public void setActivityParam(ActivityParam inParam)
    {
    	mActivityParam = inParam;
    }
    
    public void setCityStateForSearching(String city, String state)
    {
        Map<String, Object> preset = getCurrentStationPreset();
        Debug.ASSERT(preset != null, "station lookup failed");
        // Compares by reference, so the map is changed and saved only when either value is a
        // different object from the one stored; a null preset would fail here.
        if(preset.get("city") != city || preset.get("state") != state)
        {
            preset.put("city", city);
            preset.put("state", state);
            savePresets();
        }
    }
    
    public void setSelectedStationPresetIndex(int inIndex)
    {
        // Saves even when the index is unchanged, and the value is not checked against the list
        // size.
        mSelectedStationPresetIndex = inIndex;
        savePresets();
    }
    
    public void setUseDevDomain(boolean inUseDevDomain)
    {
    	mUseDevDomain = inUseDevDomain;
		 
		// save preference
		SharedPreferences settings = getLocalNewsActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("useDevDomain", mUseDevDomain);
        // Commit the edits!
        editor.commit();
    }
    
    public void setZipcodeForSearching(String zipcode)
    {
        Map<String, Object> preset = getCurrentStationPreset();
        Debug.ASSERT(preset != null, "station lookup failed");
        if(preset.get("zipcode") != zipcode)
        {
            preset.put("zipcode", zipcode);
            savePresets();
        }
    }
    
	public void showAlertTitled(final String title, final String message)
	{
		// Runs on the UI thread of whichever activity is current when this is called.
		getCurrentActivity().runOnUiThread(new Runnable() {
			
			public void run() {
				// The current activity is looked up again when the runnable executes, which may be
				// a different activity from the one that scheduled it.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getCurrentActivity());

				alert.setTitle(title);
				alert.setMessage(message);
				
		    	alert.setPositiveButton(getCurrentActivity().getResources().getString(android.R.string.ok), null);
				alert.show();
			}

		});

	}
    
    public void startElapsedTimeMeasure(String inLabel)
    {
    	Log.i(inLabel, "+ starting performance measurement");
    	// Starting the same label again replaces the earlier start time.
    	mMeasures.put(inLabel, new Date());
    }
    
    static public enum OEMType
    {
    	ALL_STATIONS,
    	SINGLE_STATION,
    	MULTI_STATIONS
    };
}
