/*
 * Handles a click on the source or target language menu item by opening a single-choice dialog
 * that lists the active languages, plus a last entry that opens language settings. reload builds
 * the item labels and the position-to-key map from the active language map and marks which
 * positions hold the current source and target codes. A pick writes the chosen code back to the
 * settings and updates the menu item's icon and title. While the dialog is open the parent view's
 * background is black, and it is restored on pick or cancel.
 */
package org.brirorix.android.iot;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import org.brirorix.android.iot.model.IOModel;

public class IOMenuLangDialog implements MenuItem.OnMenuItemClickListener {
	
	private static final int RESULT_SETTINGS = 1;
	private final Activity activity;
	private View parentView;
	/**
	 * Maps a dialog position to its key in activeMap, which is how a click position finds its
	 * language model.
	 */
	private final Map<Integer, String> selectedMap = new LinkedHashMap<Integer, String>();
	private Map<String, IOModel> activeMap;
	private String[] items;
	/**
	 * A value of -1 means no entry is preselected when the dialog opens.
	 */
	private int sourceSelected = -1;
	private int targetSelected = -1;
	private int languageSettingSelected = -1;
	private boolean isSource = false;
	private final IOTSettings iotSettings;
	
	public IOMenuLangDialog(IOTActivity activity){
		this.activity = activity;
		this.iotSettings = activity.getIoSettings();
		this.parentView = activity.findViewById(R.id.iotParentLayout);	
		this.reload();
	}
	
	public void setParentView(View parentView) {
		this.parentView = parentView;
	}
	
	public void reload() {
		IOTLangeuageSettings iotLangeuageSettings = iotSettings.getLangeuageSettings();
		activeMap = iotLangeuageSettings.getActiveLangMap();
		sourceSelected = -1;
		targetSelected = -1;
		items = new String[activeMap.size() + 1];// extra slot for the language settings entry
		int i = 0;
		for (Map.Entry<String, IOModel> entry : activeMap.entrySet()) {
			selectedMap.put(i, entry.getKey());
			items[i] = entry.getValue().getName();
			// Because of the else-if, when source and target share a code only sourceSelected is
			// set, and targetSelected stays -1.
			if(entry.getValue().getCode().equals(iotSettings.getLangeuageSettings().getSourceLang())){
				sourceSelected = i;
			}else if(entry.getValue().getCode().equals(iotSettings.getLangeuageSettings().getTargetLang())){
				targetSelected = i; 						
			}
			i++;
		}
		// After the loop, i equals activeMap.size(), so the settings entry takes the last slot;
		// for example, with 3 active languages items has length 4 and the settings entry is index
		// 3.
		languageSettingSelected = i;
		items[languageSettingSelected] =activity.getString(R.string.lang_select_fav_langs_title);
	}
	

	@Override
	public boolean onMenuItemClick(final MenuItem menuItem) {
		final Drawable backGround = parentView.getBackground();
		// This final local is captured by both dialog listeners and decides whether a pick updates
		// the source or the target language.
		final boolean isSource =  menuItem.getItemId() == R.id.menu_item_source_lang;
		parentView.setBackground(new ColorDrawable(Color.BLACK));				            	
		final Drawable icon = menuItem.getIcon();
		// The icon is cleared while the dialog is open and saved in icon so that a cancel can put
		// it back.
		menuItem.setIcon(0);
		// Alert Dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(isSource ? activity.getString(R.string.mean_source_language) : activity.getString(R.string.mean_target_language	));
		final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {		
				if(item == languageSettingSelected){
					//open language settings
					
					Intent i = new Intent(activity, UserSettingsActivity.class);
					i.putExtra(IOTApplication.OPEN_LANGUAGE_SETTINGS_KEY, true);
					// Opens the settings screen, which reports back to the activity under request
					// code RESULT_SETTINGS.
					activity.startActivityForResult(i, RESULT_SETTINGS);
				}
				else{
					// The position is turned into a key through selectedMap, and the key into a
					// model through activeMap.
					IOModel ioModel = activeMap.get(selectedMap.get(item));										
					menuItem.setIcon(ioModel.getIcon());
					menuItem.setTitle(ioModel.getName());
					if(isSource){
						sourceSelected = item;
					}
					else{
						targetSelected = item;
					}
					if(isSource){
						iotSettings.getLangeuageSettings().setSourceLang(ioModel.getCode());
					}else{
						iotSettings.getLangeuageSettings().setTargetLang(ioModel.getCode());
					}				
				}
				// Runs after either branch, so the background is restored whether a language or
				// the settings entry was picked.
				dialog.dismiss();
				parentView.setBackground(backGround);
			}
		};
		builder.setSingleChoiceItems(items, isSource ? sourceSelected : targetSelected, onClickListener);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				parentView.setBackground(backGround);
				// On cancel, the icon of the stored language is shown again; if no code is stored
				// or it is no longer active, the icon saved before opening is used.
				String langCode = null;
				if(isSource){
					langCode = iotSettings.getLangeuageSettings().getSourceLang();
				}
				else{
					langCode = iotSettings.getLangeuageSettings().getTargetLang();
				}
				if(langCode != null){
					IOModel ioModel = activeMap.get(langCode);
					if(ioModel != null)menuItem.setIcon(ioModel.getIcon());
				}								
				if(menuItem != null && menuItem.getIcon()==null)menuItem.setIcon(icon);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// Returning false leaves the click unconsumed, so other handlers for this menu item can
		// still run.
		return false;
	}

}
