/*
 * Runs the main translation screen. Source text is typed or spoken into a field, the action bar
 * shows the source and target languages, which can be picked or swapped, and the translate button
 * hands the text and the active engine codes to IOTranslateAsyncTask. onCreate takes the shared
 * settings and share helper from the application object, then configuraDesign wires the text
 * field, speech, audio, panel toggle and share buttons. configuraDesign also assigns edtText, so
 * executeCommand and translate depend on it having run. Speech results arrive through
 * onActivityResult and go to executeCommand, and language titles are redrawn by
 * updateMenuLangTitle once the menu exists.
 */
package org.brirorix.android.iot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.ActionBarActivity;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.lang3.LocaleUtils;
import org.brirorix.android.iot.analytcs.TrackerName;
import org.brirorix.android.iot.async.IOTranslateAsyncTask;
import org.brirorix.android.iot.model.IOModel;
import org.brirorix.iotranslator.core.model.IOTranslateModel;

public class IOTActivity extends ActionBarActivity {

	/**
	 * Request code for the settings screen. onActivityResult only switches on
	 * REQ_CODE_SPEECH_INPUT, so a result under this code takes no action here.
	 */
	private static final int RESULT_SETTINGS = 1;
	/**
	 * Settings object owned by the application and shared with other screens; it is fetched and
	 * reloaded in onCreate before anything reads it.
	 */
	private IOTSettings ioSettings;
	/**
	 * Captured in onCreateOptionsMenu and null until then; updateMenuLangTitle returns without
	 * work while it is null.
	 */
	private Menu menu = null;
	/**
	 * Created in onCreate and replaced in onCreateOptionsMenu; onResume configures whichever
	 * instance is current at that moment.
	 */
	IOMenuLangDialog ioMenuDialog = null;
	private ImageButton btnSpeak;
	/**
	 * Request code 100, matched by the speech case in onActivityResult.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	/**
	 * Assigned in configuraDesign; executeCommand and translate dereference it, so they must not
	 * run before onCreate finishes.
	 */
	private EditText edtText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iot);

		IOTApplication.getApplication().showAds();
		IOTApplication.getApplication().showAds2();

		// Stored on the application so that loadShares can read it back through getShareIntents.
		final ShareIntents shareIntents = new ShareIntents(this);
		IOTApplication.getApplication().setShareIntents(shareIntents);


		setTitle(null);

		ioSettings = IOTApplication.getApplication().getIoSettings();

		// The reload runs before the language dialog and the views are built from these settings.
		ioSettings.reload();

		ioMenuDialog = new IOMenuLangDialog(this);

		ImageButton img = (ImageButton) findViewById(R.id.imgBtn_source_audio);

		img.setFocusable(false);

		Button imgBtn = (Button) findViewById(R.id.imgBtn_translate);
		imgBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				translate();
			}
		});

		// Must follow setContentView, because it looks up views by id and assigns edtText.
		configuraDesign();

	}


	@Override
	protected void onStart() {
		// Sends a screen-view hit each time the activity becomes visible, not only on first
		// creation.
		Tracker t = IOTApplication.getApplication().getTracker(TrackerName.APP_TRACKER); // Get tracker.
		t.setScreenName(IOTApplication.IOTActivityName); // Set screen name.
		t.send(new HitBuilders.AppViewBuilder().build());

		super.onStart();
	}

	public IOTSettings getIoSettings() {
		return ioSettings;
	}

	/**
	 * Swaps the codes through two temporaries. For example, source "en" and target "es" become
	 * source "es" and target "en". The menu titles and icons are then refreshed to match.
	 */
	public void shuffleLangs()

	{
		String temp = ioSettings.getLangeuageSettings().getSourceLang();
		String temp2 = ioSettings.getLangeuageSettings().getTargetLang();
		ioSettings.getLangeuageSettings().setSourceLang(temp2);
		ioSettings.getLangeuageSettings().setTargetLang(temp);

		updateMenuLangTitle();
	}

	public Menu getMenu() {
		return menu;
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.iot, menu);
		// Kept so that updateMenuLangTitle can reach the language items later.
		this.menu = menu;
		MenuItem source_lang = menu.findItem(R.id.menu_item_source_lang);

		// One dialog instance listens to both the source and the target language items.
		ioMenuDialog = new IOMenuLangDialog(this);

		source_lang.setOnMenuItemClickListener(ioMenuDialog);

		MenuItem target_lang = menu.findItem(R.id.menu_item_target_lang);

		target_lang.setOnMenuItemClickListener(ioMenuDialog);

		MenuItem menu_item_changer = menu.findItem(R.id.menu_item_changer);

		menu_item_changer.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				shuffleLangs();
				return true;
			}
		});

		// Earlier calls from onCreate returned early because menu was null, so the titles are
		// first set here.
		updateMenuLangTitle();
		return true;
	}

	/**
	 * Showing google speech input dialog
	 * */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);


		// Looks up the locales for the source language code and uses the first one. If none are
		// found, it falls back to the device locale.
		List<Locale> locales = LocaleUtils.countriesByLanguage(ioSettings.getLangeuageSettings().getSourceLang());
		Locale def_locale = null;
		if (locales != null && locales.size() > 0) {
			def_locale = locales.get(0);

			for (Locale l : locales) {
				if (l.equals(def_locale)) {
					def_locale = l;
					break;
				}
			}

		} else
			def_locale = getResources().getConfiguration().locale;

		// Only the language part is passed; for a pt_BR locale this is "pt".
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, def_locale.getLanguage());
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, def_locale.getLanguage());
		intent.putExtra(RecognizerIntent.EXTRA_ONLY_RETURN_LANGUAGE_PREFERENCE, def_locale.getLanguage());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt_input) + getString(R.string.speech_prompt));

		// 5000 is in milliseconds.
		intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 5000);

		// Without an installed recognizer, startActivityForResult throws
		// ActivityNotFoundException, which becomes a short toast instead of a crash.
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(), getString(R.string.speech_not_supported), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: {
				// Cancelled or empty results are ignored. The recognizer orders EXTRA_RESULTS by
				// confidence, so index 0 is the best match.
				if (resultCode == RESULT_OK && null != data) {

					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

					String value = result.get(0);

					executeCommand(value);


				}
				break;
			}

		}
	}

	/**
	 * Handles spoken input: a leading clear command empties the text, a trailing
	 * translate command starts the translation.
	 */
	public void executeCommand(String value) {
		// A null value is treated as empty, so the prefix and suffix checks below cannot throw on
		// it.
		if (value == null)
			value = "";

		String translate = getString(R.string.command_translate);
		String clear = getString(R.string.command_clear);
		boolean translate_value = false;

		// The checks are exact and case-sensitive. With clear word C and translate word T, the
		// input "C hello T" empties the field and leaves "hello T". The suffix check then trims it
		// to "hello" and sets the translate flag.
		if (value.startsWith(clear)) {
			edtText.setText("");
			value = value.substring(clear.length(), value.length()).trim();
		}
		if (value.endsWith(translate)) {
			value = value.substring(0, value.length() - translate.length()).trim();

			translate_value = true;
		}

		// Existing non-blank text gets the new phrase appended on a new line. Otherwise the phrase
		// replaces the field, which also discards whitespace-only content.
		if (edtText.getText().toString().trim().length() > 0)
			edtText.setText(edtText.getText() + "\n" + value);
		else
			edtText.setText(value);

		// Translation starts only if the field ends up non-blank, so a bare translate command on
		// an empty field changes nothing else.
		if (edtText.getText().toString().trim().length() > 0 && translate_value) {
			translate();
		}

		// Moves the cursor to the end so further typing continues after the inserted text.
		int pos = edtText.getText().length();
		edtText.setSelection(pos);
	}

	@Override
	protected void onResume() {
		// Rebuilds the engine icon row on every resume, so changes made in the settings screen
		// appear on return.
		loadActiveEngineIcons();

		super.onResume();
		openOptionsMenu();

		// The dialog gets the root layout as its parent view and reloads on each resume.
		ioMenuDialog.setParentView(findViewById(R.id.iotParentLayout));
		ioMenuDialog.reload();

		updateMenuLangTitle();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		boolean retut = true;
		switch (item.getItemId()) {
			case R.id.action_settings:

				Intent i = new Intent(this, UserSettingsActivity.class);
				startActivityForResult(i, RESULT_SETTINGS);

				break;

			default:
				retut = super.onOptionsItemSelected(item);
				break;
		}

		return retut;
	}

	/**
	 * Creates one icon entry per active engine, in the set's iteration order, and returns them
	 * with indexes matching the order the views were added. The old views are removed first, so
	 * repeated resumes do not stack duplicates.
	 */
	public Integer[] loadActiveEngineIcons() {

		IOTEngineSettings engineSettings = ioSettings.getEngineSettings();

		Set<String> activeEngines = IOTEngineSettings.getActiveEngines();

		Integer[] list = new Integer[activeEngines.size()];

		int i = 0;

		LinearLayout ly_active_engines = (LinearLayout) findViewById(R.id.ly_active_engines);

		ly_active_engines.removeAllViewsInLayout();

		for (String engineCode : activeEngines) {

			// IMAGES
			// Every active engine code is expected to have an entry in the engine map.
			IOModel ioModel = engineSettings.getEngineMap().get(engineCode);

			list[i] = ioModel.getIcon();

			ImageView imageView = new ImageView(this);
			imageView.setImageResource(ioModel.getIcon());
			// LayoutParams sizes are raw pixels, so the icons are 40x40 px whatever the screen
			// density.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(40, 40));
			ly_active_engines.addView(imageView);

			i++;

		}

		return list;
	}

	public void translate() {

		// When offline, no task starts and the counter is not incremented. Only the analytics hit
		// below is sent, using the offline screen name.
		boolean isNetworkActive = IOTApplication.getApplication().isNetworkActive(this);
		if (isNetworkActive) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard so it does not cover the results.
			imm.hideSoftInputFromWindow(edtText.getWindowToken(), 0);

			IOTEngineSettings engineSettings = ioSettings.getEngineSettings();

			Set<String> list = engineSettings.getActiveEngines();

			// Shows an indeterminate progress dialog and passes it to the task together with the
			// request.
			ProgressDialog progress = ProgressDialog.show(this, getString(R.string.info), getString(R.string.translating_value), true);

			// Reads the text from txt_source_value, the same view that edtText refers to.
			IOTranslateModel translateModel = new IOTranslateModel(ioSettings.getLangeuageSettings().getSourceLang(), ioSettings.getLangeuageSettings()
					.getTargetLang(), ((EditText) findViewById(R.id.txt_source_value)).getText().toString(), false);
			IOTranslateAsyncTask translateTask = new IOTranslateAsyncTask(this, progress, translateModel);
			// The active engine codes are passed to the task as its varargs parameters.
			translateTask.execute(list.toArray(new String[0]));

			IOTApplication.getApplication().incTranslateCount();

		}

		Tracker trackerT = IOTApplication.getApplication().getTracker(TrackerName.APP_TRACKER); // Get tracker.
		// The screen name is the action name followed by the source code, for example the online
		// name plus "en".
		trackerT.setScreenName((isNetworkActive ? IOTApplication.IOTextTranslactionActionName : IOTApplication.IOTextTranslactionActionNEName) + ioSettings.getLangeuageSettings().getSourceLang());

		trackerT.setLanguage(getIoSettings().getLangeuageSettings().getTargetLang());
		trackerT.setLocation(getResources().getConfiguration().locale.getCountry());
		trackerT.send(new HitBuilders.AppViewBuilder().build());

	}

	public void updateMenuLangTitle() {

		// Any exception, such as a language code missing from the map (which makes lang null), is
		// swallowed. This can leave the source item updated and the target item stale.
		try {
			if (getMenu() != null) {
				MenuItem source_lang = getMenu().findItem(R.id.menu_item_source_lang);
				MenuItem target_lang = getMenu().findItem(R.id.menu_item_target_lang);

				source_lang.setTitle(ioSettings.getLangeuageSettings().getSourceLangName());

				// Icons are looked up by the ZH variant of the code, while titles come from the
				// name getters.
				IOModel lang = IOTLangeuageSettings.getLangMap().get(ioSettings.getLangeuageSettings().getSourceLangZH());
				
				source_lang.setIcon(lang.getIcon());

				target_lang.setTitle(ioSettings.getLangeuageSettings().getTargetLangName());

				lang = IOTLangeuageSettings.getLangMap().get(ioSettings.getLangeuageSettings().getTargetLangZH());
				target_lang.setIcon(lang.getIcon());
			}
		} catch (Exception e) {
		}
	}

	public void configuraDesign() {
		btnSpeak = (ImageButton) findViewById(R.id.btnSpeak);
		btnSpeak.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				promptSpeechInput();
			}
		});

		edtText = (EditText) findViewById(R.id.txt_source_value);
		final TextView sourceValueSize = (TextView) findViewById(R.id.txt_source_value_size);

		String editTextStr = edtText.getText().toString();
		boolean hasText = false;
		// Translate and audio stay disabled while the field is blank.
		if (editTextStr != null && editTextStr.trim().length() > 0) {
			hasText = true;

		}

		findViewById(R.id.imgBtn_translate).setEnabled(hasText);
		findViewById(R.id.imgBtn_source_audio).setEnabled(hasText);

		edtText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				boolean hasText = false;
				if (s != null && s.toString().trim().length() > 0) {
					hasText = true;

				}

				findViewById(R.id.imgBtn_translate).setEnabled(hasText);
				findViewById(R.id.imgBtn_source_audio).setEnabled(hasText);
				// Shows the untrimmed length against 500, so 12 characters give "12/500". This
				// code does not enforce the limit.
				sourceValueSize.setText("" + s.length() + "/500");

			}
		});
		// Results held on the application are redrawn into the result layout. Otherwise the share
		// buttons on the root layout are wired to the app's share text.
		if (IOTApplication.getApplication().getTranslateResultModels() != null && IOTApplication.getApplication().getTranslateResultModels().size() > 0) {
			LinearLayout layout_translated_result_parent = (LinearLayout) findViewById(R.id.layout_translated_result_parent);

			IOTranslateResultAdapter ioTranslateResultAdapter = new IOTranslateResultAdapter(this, layout_translated_result_parent, IOTApplication
					.getApplication().getTranslateResultModels());
			ioTranslateResultAdapter.load();
		} else {
			loadShares(findViewById(R.id.iotParentLayout),getString(R.string.app_share_text));
		}
		final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.layout_source_text_parent);

		final ImageButton imageButtonDownUp = (ImageButton) findViewById(R.id.imgBtn_panel_up);

		final Activity activty = this;
		int imageId = R.drawable.ic_hide;

		// Restores whether the source panel was collapsed from the flag held on the application,
		// so it survives re-creation of the activity.
		if (IOTApplication.getApplication().isCloseEditText()) {
			imageId = R.drawable.ic_show;
			linearLayout.setVisibility(View.GONE);
			edtText.setFocusableInTouchMode(false);
		} else {
			imageId = R.drawable.ic_hide;
			linearLayout.setVisibility(View.VISIBLE);
			edtText.setFocusableInTouchMode(true);
		}
		// The tag holds the collapsed state that the click listener reads and flips.
		imageButtonDownUp.setTag(IOTApplication.getApplication().isCloseEditText());
		imageButtonDownUp.setImageResource(imageId);
		imageButtonDownUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Each click inverts the state, stores it on the application and in the tag, and
				// shows or hides the panel. Focus is requested only when the panel reopens.
				boolean isClicked = (Boolean) imageButtonDownUp.getTag();

				if (!isClicked) {
					IOTApplication.getApplication().setCloseEditText(!isClicked);
					imageButtonDownUp.setImageResource(R.drawable.ic_show);
					imageButtonDownUp.setTag(!isClicked);
					linearLayout.setVisibility(View.GONE);
					edtText.setFocusableInTouchMode(false);
				} else {
					IOTApplication.getApplication().setCloseEditText(!isClicked);
					imageButtonDownUp.setImageResource(R.drawable.ic_hide);
					imageButtonDownUp.setTag(!isClicked);
					linearLayout.setVisibility(View.VISIBLE);
					edtText.setFocusableInTouchMode(true);
					edtText.requestFocus();
				}
			}
		});

		ImageButton imageView = (ImageButton) findViewById(R.id.imgBtn_source_audio);

		// Plays the source text in the source language only when the network is up. The analytics
		// hit is sent either way, and all failures are only printed.
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String lang = getIoSettings().getLangeuageSettings().getSourceLang();
				String value = edtText.getText().toString();

				try {

					boolean isNetworkActive = IOTApplication.getApplication().isNetworkActive(activty);
					if (isNetworkActive) {
						IOTApplication.getPlayer().googlePlay(lang, value);
					}

					Tracker trackerT = IOTApplication.getApplication().getTracker(TrackerName.APP_TRACKER); // Get tracker.

					trackerT.setScreenName((isNetworkActive ? IOTApplication.IOSourceTextAudioActionName : IOTApplication.IOSourceTextAudioActionNEName)
							+ ioSettings.getLangeuageSettings().getSourceLang());

					trackerT.setLanguage(getIoSettings().getLangeuageSettings().getTargetLang());
					trackerT.setLocation(getResources().getConfiguration().locale.getCountry());
					trackerT.send(new HitBuilders.AppViewBuilder().build());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * Each of the three app-specific icons is shown only when ShareIntents reports that app as
	 * available. If no ShareIntents is set, their visibility stays as the layout defines it. The
	 * generic share and copy buttons are always wired.
	 */
	public void loadShares(View rowView, final String data) {
		ImageView whatsApp_ImageViewItem = (ImageView) rowView.findViewById(R.id.img_translated_result_whatsapp);
		final ImageView twitter_ImageViewItem = (ImageView) rowView.findViewById(R.id.img_translated_result_twitter);
		ImageView facebook_ImageViewItem = (ImageView) rowView.findViewById(R.id.img_translated_result_facebook);
		final ShareIntents shareIntents = IOTApplication.getApplication().getShareIntents();
		if (shareIntents != null) {
			if (shareIntents.isWhatsApp()) {
				whatsApp_ImageViewItem.setVisibility(View.VISIBLE);
				whatsApp_ImageViewItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareIntents.intentWhatsAppIntent(data);
					}
				});
			} else
				whatsApp_ImageViewItem.setVisibility(View.GONE);

			if (shareIntents.isTwitter()) {
				twitter_ImageViewItem.setVisibility(View.VISIBLE);
				twitter_ImageViewItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareIntents.twitterIntent(data);
					}
				});
			} else
				twitter_ImageViewItem.setVisibility(View.GONE);
			if (shareIntents.isFacebook()) {
				facebook_ImageViewItem.setVisibility(View.VISIBLE);
				facebook_ImageViewItem.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						shareIntents.facebookIntent(data);
					}
				});
			} else
				facebook_ImageViewItem.setVisibility(View.GONE);
		}
		ImageButton img_translated_result_share = (ImageButton) rowView.findViewById(R.id.img_translated_result_share);

		img_translated_result_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses a plain-text ACTION_SEND, which lets the system offer any app that accepts
				// text.
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, data);
				sharingIntent.setType("text/plain");
				startActivity(sharingIntent);
			}
		});

		ImageButton img_translated_result_copy = (ImageButton) rowView.findViewById(R.id.img_translated_result_copy);

		img_translated_result_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty data produces a "text is empty" toast instead of copying.
				if (data.length() != 0) {
					// Both branches use android.text.ClipboardManager; they differ only in which
					// context supplies the clipboard service.
					if (IOTApplication.getApplication().getBuildSdk() < android.os.Build.VERSION_CODES.HONEYCOMB) {
						ClipboardManager cm = (ClipboardManager) IOTApplication.getApplication().getSystemService(
								Context.CLIPBOARD_SERVICE);
						cm.setText(data);
						Toast.makeText(IOTApplication.getApplication(), getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
					} else {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText(data);
						Toast.makeText(IOTApplication.getApplication().getApplicationContext(), getString(R.string.text_copied), Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(IOTApplication.getApplication().getApplicationContext(),getString(R.string.text_is_empty), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
