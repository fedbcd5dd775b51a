/*
 * Fills a LinearLayout with one row per translation result, each showing the result text, the
 * engine icon, a sound button and share controls. load cleans each model's text and writes it back
 * before getView builds the row, so both the row and the share controls see the cleaned text. The
 * sound button plays audio only when the network is active and records an analytics hit either
 * way.
 */
package org.brirorix.android.iot;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import org.brirorix.android.iot.analytcs.TrackerName;
import org.brirorix.android.iot.model.IOModel;
import org.brirorix.android.iot.model.IOTranslateResultModel;

public class IOTranslateResultAdapter {
	private final LinearLayout parentView;
	private final IOTActivity activity;
	private final List<IOTranslateResultModel> translateResultModels;
	
	public IOTranslateResultAdapter(IOTActivity context,LinearLayout parentView ,List<IOTranslateResultModel> translateResultModels){
		this.parentView=parentView;
		this.activity=context;
		this.translateResultModels=translateResultModels;
	}
	
	/**
	 * Rebuilds the list from scratch: existing rows are removed first, and results with null or
	 * blank text get no row.
	 */
	public void load(){
		parentView.removeAllViewsInLayout();
		// Counts only the rows actually added, so rows keep the list's order.
		int index=0;
		for(final IOTranslateResultModel translateResultModel:translateResultModels){
			String data= translateResultModel.getData();
			if(data!=null && data.trim().length()>0){
				// Drops blank lines and rejoins the rest; for "a\n\n b\n" the split gives "a", "",
				// " b" and the result is "a\n b".
				String[] dataSplit=data.split("\n");
				data="";
				for(int i=0;i<dataSplit.length;i++){
					String line=dataSplit[i];
					if(line!=null && !line.trim().equals("")){
						data=data+line+"\n";
					}
				}
				// The trim check above guarantees at least one non-blank line, so data ends with a
				// newline and this removes it.
				data=data.substring(0, data.length()-1);
				translateResultModel.setData(data);
				View convertView = getView(translateResultModel);
				parentView.addView(convertView,index);				
				index++;
			}
		}
	}
	
	public View getView(final IOTranslateResultModel translateResultModel) {
	 	LayoutInflater inflater = activity.getLayoutInflater();
	    // Inflated with attachToRoot false so that load can insert the row at its own index.
	    View rowView = inflater.inflate(R.layout.translated_result, parentView, false);
	    // The engine icon below is read from this model, so the result's engine key must map to an
	    // entry.
	    IOModel ioModel=IOTEngineSettings.getEngineMap().get(translateResultModel.getEngineKey());
	    
	    EditText txtResult=(EditText)rowView.findViewById(R.id.txt_translator_result_data);
	    txtResult.setText(translateResultModel.getData());
	    
	    ImageView engine=(ImageView)rowView.findViewById(R.id.img_translated_result_engine);
	    engine.setImageResource(ioModel.getIcon());
	    
	    ImageView sound=(ImageView)rowView.findViewById(R.id.img_translated_result_sound);
	    sound.setImageResource(R.drawable.ic_sound);
	    sound.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View view) {
				try{
					// The analytics screen name uses a different action name when offline; any
					// exception is printed and the click does nothing more.
					boolean isNetwork=IOTApplication.getApplication().isNetworkActive(activity);
					if(isNetwork){
						IOTApplication.getPlayer().googlePlay(translateResultModel.getTargetLang(), translateResultModel.getData());
					}
					Tracker t = IOTApplication.getApplication().getTracker(TrackerName.APP_TRACKER);
					t.setScreenName((isNetwork?
							IOTApplication.IOTargetTextAudioActionName:
							IOTApplication.IOTargetTextAudioActionNEName)+
							IOTApplication.getApplication().getIoSettings().getLangeuageSettings().getTargetLang());
					t.setLanguage(IOTApplication.getApplication().getIoSettings().getLangeuageSettings().getTargetLang());
					t.setLocation(IOTApplication.getApplication().getResources().getConfiguration().locale.getCountry());
					t.send(new HitBuilders.AppViewBuilder().build());					
				}catch(Exception e){					
					e.printStackTrace();
				}
			}
		});
	    
	    
	    
	    activity.loadShares(rowView, translateResultModel.getData());
	    
	    return rowView;
	}
}
