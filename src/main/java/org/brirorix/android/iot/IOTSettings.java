/*
 * Holds one process-wide settings object that wraps SharedPreferences, builds the language and
 * engine settings from the same preferences, and tracks an init flag. Callers get it through
 * getInstance; reload sets the flag on first use and then refreshes both sub-settings.
 */
package org.brirorix.android.iot;

import android.content.SharedPreferences;
import android.content.res.Resources;

public class IOTSettings {

	private  static final String INIT_KEY="IS_INIT";
	private static IOTSettings iotSettings;	
	private SharedPreferences sharedPreferences;
	private final IOTLangeuageSettings langeuageSettings;
	private final IOTEngineSettings engineSettings;
	
	private IOTSettings(Resources resources,SharedPreferences sharedPreferences ){
		this.sharedPreferences=sharedPreferences;
		langeuageSettings=IOTLangeuageSettings.getInstance( resources, this.sharedPreferences);
		engineSettings=IOTEngineSettings.getInstance(this.sharedPreferences);
	}
	
	/**
	 * Only the first call's arguments are used; every later call returns that same instance
	 * unchanged.
	 */
	public static IOTSettings getInstance(Resources resources,SharedPreferences sharedPreferences ){
		if(iotSettings==null){
			iotSettings=new IOTSettings(resources,sharedPreferences);
		}
		return iotSettings;
	}
	
	public void initialize(){
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putBoolean(INIT_KEY, true);
		editor.commit();
	}
	
	public boolean isInit(){
		return sharedPreferences.getBoolean(INIT_KEY, false);
	}
	
	public void reload(){
		if(!isInit()){
			initialize();
		}
		langeuageSettings.reload();
		engineSettings.reload();
	}

	/**
	 * Only initialize and isInit read this field; the language and engine settings keep the
	 * preferences given at construction.
	 */
	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public IOTEngineSettings getEngineSettings() {
		return engineSettings;
	}

	public IOTLangeuageSettings getLangeuageSettings() {
		return langeuageSettings;
	}
	
	
}
