/*
 * Shows a preference screen whose engine and language sections are filled at runtime with one
 * checkbox per known engine and language. Each checkbox asks the shared settings object whether
 * the toggle is allowed; a refusal shows an error dialog and leaves the box unchanged, while
 * approval lets the preference framework apply and store the new value under the checkbox key.
 * onCreate must load the XML before loadSettings, because the categories it fills are looked up
 * from that XML.
 */
package org.brirorix.android.iot;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;

import java.util.Map;

import org.brirorix.android.iot.model.IOModel;

public class UserSettingsActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener {
	private SharedPreferences sharedPreferences=null;
	private IOTSettings ioSettings;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(this);     
        // If the settings object already exists, these arguments are ignored and the existing one
        // is returned.
        ioSettings=IOTSettings.getInstance(this.getResources(), sharedPreferences );
        

        addPreferencesFromResource(R.xml.prefences);
        this.loadSettings();
    }
	
	private CheckBoxPreference addEngineCheckBoxPreference(final IOModel ioModel){
        final CheckBoxPreference checkBoxPreference1 = new CheckBoxPreference(this); 
        checkBoxPreference1.setTitle(ioModel.getName());
        checkBoxPreference1.setSummary(ioModel.getName());        
        // The key is the engine code followed by the engine suffix; this full key is what
        // changeEngineEnable receives below.
        checkBoxPreference1.setKey(ioModel.getCode()+IOTEngineSettings.ENGINE_IS_ACTIVE_KEY);
        checkBoxPreference1.setChecked(ioModel.isActive());
	        final UserSettingsActivity activity=this;
	        checkBoxPreference1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
				    // The listener runs before the checkbox updates, so negating the current state
				    // gives the requested state; newValue is not used.
				    boolean switched = !checkBoxPreference1.isChecked();
				    boolean changeEnable=ioSettings.getEngineSettings().changeEngineEnable(checkBoxPreference1.getKey(), switched);
				    
				    if(!changeEnable){
				    	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
						String errorMSG= getString(R.string.engine_one_active);						
				        String errorTitle=getString(R.string.error_title);
				        String btnOkValue=getString(R.string.btn_ok_title);
						
				        dlgAlert.setIcon(R.drawable.ic_error);
				        dlgAlert.setMessage(errorMSG);
				        dlgAlert.setTitle(errorTitle);
				        dlgAlert.setPositiveButton(btnOkValue,null);
				        dlgAlert.setCancelable(true);
				        dlgAlert.create().show();	
				        // Returning false rejects the change, so the checkbox and its stored value
				        // stay as they were.
				        return false;
				    }
				    else{
				    	return true;
				    }
				}
			});
	    return  checkBoxPreference1;
	}
	
	private CheckBoxPreference addLangCheckBoxPreference(final IOModel ioModel){
        final CheckBoxPreference checkBoxPreference1 = new CheckBoxPreference(this); 
        checkBoxPreference1.setTitle(ioModel.getName());
        checkBoxPreference1.setSummary(ioModel.getCode() +"-"+ioModel.getName());        
        checkBoxPreference1.setKey(ioModel.getCode()+IOTLangeuageSettings.LANG_IS_ACTIVE_KEY);
        checkBoxPreference1.setChecked(ioModel.isActive());
	        final UserSettingsActivity activity=this;
	        checkBoxPreference1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {	
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
				    boolean switched = !checkBoxPreference1.isChecked();
				    // Unlike the engine listener, strips the suffix so changeLangEnable receives
				    // the bare language code; replace removes every occurrence of the suffix.
				    String key=checkBoxPreference1.getKey().replace(
				    		IOTLangeuageSettings.LANG_IS_ACTIVE_KEY, "");
				    String errorMSG=null;
				    boolean changeEnable=false;
				    if(ioSettings.getLangeuageSettings().changeLangEnable(key, switched)){
				    	changeEnable=true;
				    }
				    else{
				    	// This message is shown for any refusal from changeLangEnable.
				    	errorMSG=getString(R.string.langeuage_two_active);
				    }
				    
				    
				    if(!changeEnable){
				    	AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(activity);
				        String errorTitle=getString(R.string.error_title);
				        String btnOkValue=getString(R.string.btn_ok_title);
						
				        dlgAlert.setIcon(R.drawable.ic_error);
				        dlgAlert.setMessage(errorMSG);
				        dlgAlert.setTitle(errorTitle);
				        dlgAlert.setPositiveButton(btnOkValue,null);
				        dlgAlert.setCancelable(true);
				        dlgAlert.create().show();	
				        return false;
				    }
				    else{
				    	return true;
				    }
				}
			});
	    return  checkBoxPreference1;
	}
	
	private void loadSettings(){
        // Category keys come from string resources and must match the keys in the preferences XML,
        // or findPreference returns null.
        PreferenceCategory pcEngine = (PreferenceCategory)findPreference(getString(R.string.engine_category_key));
	    Map<String, IOModel> engine= ioSettings.getEngineSettings().getEngineMap();
	    // Checkboxes are added in the map's iteration order.
	    for (Map.Entry<String, IOModel> entry : engine.entrySet()) {
	        IOModel ioModel =  entry.getValue();
	        pcEngine.addPreference(addEngineCheckBoxPreference(ioModel));
		}
		
	    PreferenceCategory pcLang = (PreferenceCategory)findPreference(getString(R.string.lang_category_key));
	    Map<String, IOModel> lang= ioSettings.getLangeuageSettings().getLangMap();
	    for (Map.Entry<String, IOModel> entry : lang.entrySet()) {
	        IOModel ioModel =  entry.getValue();
	        pcLang.addPreference(addLangCheckBoxPreference(ioModel));
		}
				
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		if(preference instanceof ListPreference){
		}		
		return false;
	}

}
