/*
 * Activity screen where the user builds a recording schedule for one camera device and sends it to
 * that device as an IO control request. onCreate finds the MyCamera whose UUID and UID match the
 * intent extras, then wires the buttons and the two hour spinners. The camera and day buttons open
 * dialogs whose lists are drawn by SelectCamearAdapter and SelectWeekAdapter. Checked rows are
 * kept in each adapter's static isSelected map, and each dialog's OK button turns them into the
 * saveCamera or saveWeek string. Add and Delete both validate those strings and the spinner
 * positions, expand them into flag arrays and send the same request, differing only in the final
 * flag, then close the screen.
 */
package tw.com.synerix.meinekamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RecordingSetting extends Activity {

	private Spinner spinFromTime, spinToTime;
	private Button selectCamera, selectWeek,btnAdd, btnDelete, btnCancel;
	private TextView txtSelectCamera, txtSelectWeek; 
	/**
	 * Row data for the camera dialog, one map per entry of name with keys "textName" and
	 * "checkBoxCam"; rebuilt each time the dialog opens.
	 */
	private List<HashMap<String, Object>> list = null;
	private List<HashMap<String, Object>> listWeek = null;
	/**
	 * Names of the currently checked camera rows, kept in step with SelectCamearAdapter.isSelected
	 * by the row click and dialog Cancel handlers.
	 */
	private ArrayList<String> listStr = null;
	private ArrayList<String> listStrWeek = null;
	private ToggleButton btnMotion;
	
	private MyCamera mCamera = null;
	private DeviceInfo mDevice = null;
	
	private IntentFilter filter = null;
	private ResultStateReceiver resultStateReceiver = null;
	
	/**
	 * Four entries, matching the four slots of naSaveCamera in the Add and Delete handlers; a
	 * row's position plus one is the camera digit written into saveCamera.
	 */
	private String[] name = {"Camear 1", "Camear 2", "Camear 3", "Camear 4"};
	/**
	 * Index 0 is Sunday, the same order as sWeek in the day dialog, so a row position is also the
	 * day digit stored in saveWeek.
	 */
	private String[] nWeek = {"Every Sunday","Every Monday", "Every Tuesday", "Every Wednesday", "Every Thursday", "Every Friday", "Every Saturday"};
	/**
	 * Display text of the chosen cameras, such as "1, 3"; empty means none chosen, which blocks
	 * Add and Delete.
	 */
	private String saveCamera = "";
	/**
	 * Chosen day positions as a run of digits, such as "02" for Sunday and Tuesday; empty means
	 * none chosen.
	 */
	private String saveWeek = "";
	
	private SelectCamearAdapter adapter = null; 
	private SelectWeekAdapter weekAdapter = null; 

	/**
	 * Opens a dialog listing the four cameras with check boxes; OK writes the choice to
	 * txtSelectCamera and saveCamera, Cancel clears the checks and leaves the earlier choice as it
	 * was.
	 */
	private OnClickListener selectCameraClickListener = new OnClickListener() {
		public void onClick(View v) {
			try {
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(RecordingSetting.this, R.style.HoloAlertDialog));
				
				final AlertDialog dlg = builder.create();
				dlg.setTitle(getText(R.string.dialog_Camera));
				dlg.setIcon(android.R.drawable.ic_menu_more);
				View view = dlg.getLayoutInflater().inflate(R.layout.select_camera, null);
				dlg.setView(view);
				
				ListView lstSelectCam = (ListView) view.findViewById(R.id.lstSelectCam);
				Button btnOk = (Button) view.findViewById(R.id.btnSelectCamOk);
				Button btnCancel = (Button) view.findViewById(R.id.btnSelectCamCancel);
				
				// Fresh rows on every open, so checks from an earlier opening are not carried
				// over.
				list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < name.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("textName", name[i]);
					map.put("checkBoxCam", false);
					list.add(map);
					// Rebuilt on each pass; every constructor call runs init, which resets the
					// static isSelected map to one false entry per row now in the shared list, so
					// after the last pass it covers all four cameras.
					adapter = new SelectCamearAdapter(RecordingSetting.this, 
							list, 
							new String[] { "textName", "checkBoxCam" }, 
							new int[] { R.id.cameraName, R.id.checkBoxCam });
					lstSelectCam.setAdapter(adapter);
					listStr = new ArrayList<String>();
					lstSelectCam.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(
								AdapterView<?> parent,
								View row,
								int position,
								long id) {
							
							// The row's ViewHolder was stored as its tag by the adapter's getView,
							// which gives direct access to its check box.
							ViewHolder holder = (ViewHolder)row.getTag();
							holder.cb.toggle();
							// Mirrors the toggled state into the static map, because the OK
							// handler reads only that map, not the views.
							SelectCamearAdapter.isSelected.put(position, holder.cb.isChecked());
							if(holder.cb.isChecked()) {
								listStr.add(name[position]);
					        } else {
					        	listStr.remove(name[position]);
					        }
					    }
					});
				}
				btnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							String selectCam = "";
							String showCam = "";
							// Walks positions in order, so the digits come out ascending, e.g.
							// rows 0 and 2 checked give "13".
							for(int i = 0 ; i<SelectCamearAdapter.isSelected.size(); i++) {
								if(SelectCamearAdapter.isSelected.get(i)) {
									selectCam += (i+1);
								}
							}
							
							// Puts ", " between digits, turning "13" into "1, 3"; with nothing
							// checked both strings stay empty.
							for(int j = 0; j < selectCam.length(); j++) {
								if(j == selectCam.length()-1) {
									showCam += selectCam.substring(j, j+1);
								} else {
									showCam += selectCam.substring(j, j+1) +", ";
								}
							}
							txtSelectCamera.setText(showCam);
							saveCamera = showCam;
							dlg.dismiss();
						} catch (Exception _e) {
							Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
						}
					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							// Unchecks every row and drops its name from listStr, then redraws so
							// the cleared boxes show.
							for(int i = 0; i < list.size() ; i++){
								if(SelectCamearAdapter.isSelected.get(i)) {
									SelectCamearAdapter.isSelected.put(i, false);
									listStr.remove(name[i]);
								}
							}
							adapter.notifyDataSetChanged();
							dlg.dismiss();
						} catch (Exception _e) {
							Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
						}
					}
				});
				dlg.show();
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
		}
	};
	
	/**
	 * Same dialog flow as the camera picker, reusing the select_camera layout and its ids, but for
	 * the seven days of the week.
	 */
	private OnClickListener selectWeekClickListener = new OnClickListener() {
		public void onClick(View v) {
			try {
				
				AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(RecordingSetting.this, R.style.HoloAlertDialog));
				final AlertDialog dlg = builder.create();
				dlg.setTitle(getText(R.string.txtRepeat));
				dlg.setIcon(android.R.drawable.ic_menu_more);
				View view = dlg.getLayoutInflater().inflate(R.layout.select_camera, null);
				dlg.setView(view);
				
				ListView lstSelectCam = (ListView) view.findViewById(R.id.lstSelectCam);
				Button btnOk = (Button) view.findViewById(R.id.btnSelectCamOk);
				Button btnCancel = (Button) view.findViewById(R.id.btnSelectCamCancel);
				
				listWeek = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < nWeek.length; i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("textName", nWeek[i]);
					map.put("checkBoxCam", false);
					listWeek.add(map);
					weekAdapter = new SelectWeekAdapter(RecordingSetting.this, 
							listWeek, 
							new String[] { "textName", "checkBoxCam" }, 
							new int[] { R.id.cameraName, R.id.checkBoxCam });
					lstSelectCam.setAdapter(weekAdapter);
					listStrWeek = new ArrayList<String>();
					lstSelectCam.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(
								AdapterView<?> parent,
								View row,
								int position,
								long id) {
							
							ViewHolder holder = (ViewHolder)row.getTag();
							holder.cb.toggle();
							SelectWeekAdapter.isSelected.put(position, holder.cb.isChecked());
							if(holder.cb.isChecked()) {
								listStrWeek.add(nWeek[position]);
					        } else {
					        	listStrWeek.remove(nWeek[position]);
					        }
					    }
					});
				}
				btnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							String selectWeek = "";
							String showWeek = "";
							for(int i = 0 ; i<SelectWeekAdapter.isSelected.size(); i++) {
								if(SelectWeekAdapter.isSelected.get(i)) {
									// Appends the raw position 0 to 6, one digit per day, so the
									// string can be split back one character at a time.
									selectWeek += i;
								}
							}
							String[] sWeek = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
							for(int j = 0; j < selectWeek.length(); j++) {
								if(j == selectWeek.length()-1) {
									// Each digit indexes sWeek, so "02" is shown as "Sun, Tue".
									showWeek += sWeek[Integer.valueOf(selectWeek.substring(j, j+1))];
								} else {
									showWeek += sWeek[Integer.valueOf(selectWeek.substring(j, j+1))] +", ";
								}
							}
							txtSelectWeek.setText(showWeek);
							// Keeps the digit string rather than the display text; the Add and
							// Delete handlers parse these digits.
							saveWeek = selectWeek;
							dlg.dismiss();
						} catch (Exception _e) {
							Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
						}
					}
				});
				btnCancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						try {
							for(int i = 0; i < listWeek.size() ; i++){
								if(SelectWeekAdapter.isSelected.get(i)) {
									SelectWeekAdapter.isSelected.put(i, false);
									listStrWeek.remove(nWeek[i]);
								}
							}
							weekAdapter.notifyDataSetChanged();
							dlg.dismiss();
						} catch (Exception _e) {
							Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
						}
					}
				});
				
				dlg.show();
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
		}
	};
	
	/**
	 * Validates the choices, converts them to flag arrays and sends the schedule request with a
	 * flag of 2 when btnMotion is checked and 1 otherwise, then closes the screen.
	 */
	private OnClickListener btnAddOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			try {
				// Flag arrays sized to the four cameras, seven days and 24 hourly slots; an entry
				// set to 1 marks that item as chosen.
				int[] naSaveCamera = new int[4];
				int[] naSaveWeek = new int[7];
				int[] nTimeBetween = new int[24];
				int nFromTime = spinFromTime.getSelectedItemPosition();
				int nToTime = spinToTime.getSelectedItemPosition();
				int isSet = btnMotion.isChecked() ? 2 : 1;
				
				// Checks run in order and only the first failing one shows its message; nothing is
				// sent and the screen stays open.
				if(saveCamera.length() == 0) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_no_select_camera), Toast.LENGTH_SHORT).show();
				} else if(saveWeek.length() == 0) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_no_select_week), Toast.LENGTH_SHORT).show();
				} else if(nFromTime + 1 == nToTime) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_error_starttime_endtime_same), Toast.LENGTH_SHORT).show();
				} else if((nFromTime + 1) > nToTime) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_error_starttime_endtime_earlier), Toast.LENGTH_SHORT).show();
				} else {
					for(int i = 0; i < nTimeBetween.length ; i++) {
						// Marks slots from the start position through the end position inclusive;
						// start 2 and end 5 set slots 2, 3, 4 and 5.
						if(i >= nFromTime  && i < (nToTime+1)) {
							nTimeBetween[i] = 1;
						}
					}
					
					if(saveCamera.length() > 0) {
						// Strips the separators so "1, 3" becomes "13", leaving one digit per
						// camera.
						String sSaveCamera = saveCamera.replaceAll(",", "");
						sSaveCamera = sSaveCamera.replaceAll("\\s", "");
						for(int i = 0; i < sSaveCamera.length(); i++) {
							for(int j = 0; j <4 ; j++) {
								// Camera digits are one-based, so digit 3 sets naSaveCamera[2];
								// with "13" the array becomes {1, 0, 1, 0}.
								if((Integer.valueOf(sSaveCamera.substring(i, i+1))-1) == j) {
									naSaveCamera[j] = 1;
								}
							}
						}
					}
					
					if(saveWeek.length() > 0) {
						for(int i = 0; i < saveWeek.length(); i++) {
							for(int j = 0; j <7 ; j++) {
								// Day digits are already zero-based, so "02" sets naSaveWeek[0]
								// and naSaveWeek[2].
								if((Integer.valueOf(saveWeek.substring(i, i+1))) == j) {
									naSaveWeek[j] = 1;
								}
							}
						}
					}
					
					// With no matching camera found in onCreate nothing is sent, yet the screen
					// still finishes below.
					if(mCamera != null) {
						mCamera.sendIOCtrl(
								Camera.DEFAULT_AV_CHANNEL, 
								1042, 
								AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleSettingReq.parseContent(naSaveCamera, naSaveWeek, nTimeBetween, isSet));
						// Cleared only after a send, so the next request starts from nothing
						// chosen.
						saveCamera = "";
						saveWeek = "";
					}
					finish();
				}
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
		}
	};
	
	/**
	 * Same validation and encoding as the Add handler; the only difference in the request is the
	 * final flag, which is 0 here.
	 */
	private OnClickListener btnDeleteOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			try {
				int[] naSaveCamera = new int[4];
				int[] naSaveWeek = new int[7];
				int[] nTimeBetween = new int[24];
				int nFromTime = spinFromTime.getSelectedItemPosition();
				int nToTime = spinToTime.getSelectedItemPosition();
				int isSet = 0;
				
				if(saveCamera.length() == 0) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_no_select_camera), Toast.LENGTH_SHORT).show();
				} else if(saveWeek.length() == 0) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_no_select_week), Toast.LENGTH_SHORT).show();
				} else if(nFromTime + 1 == nToTime) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_error_starttime_endtime_same), Toast.LENGTH_SHORT).show();
				} else if((nFromTime + 1) > nToTime) {
					Toast.makeText(RecordingSetting.this, getText(R.string.tips_error_starttime_endtime_earlier), Toast.LENGTH_SHORT).show();
				} else {
					for(int i = 0; i < nTimeBetween.length ; i++) {
						if(i >= nFromTime  && i < (nToTime+1)) {
							nTimeBetween[i] = 1;
						}
					}
					
					if(saveCamera.length() > 0) {
						String sSaveCamera = saveCamera.replaceAll(",", "");
						sSaveCamera = sSaveCamera.replaceAll("\\s", "");
						for(int i = 0; i < sSaveCamera.length(); i++) {
							for(int j = 0; j <4 ; j++) {
								if((Integer.valueOf(sSaveCamera.substring(i, i+1))-1) == j) {
									naSaveCamera[j] = 1;
								}
							}
						}
					}
					
					if(saveWeek.length() > 0) {
						for(int i = 0; i < saveWeek.length(); i++) {
							for(int j = 0; j <7 ; j++) {
								if((Integer.valueOf(saveWeek.substring(i, i+1))) == j) {
									naSaveWeek[j] = 1;
								}
							}
						}
					}
					
					if(mCamera != null) {
						mCamera.sendIOCtrl(
								Camera.DEFAULT_AV_CHANNEL, 
								1042, 
								AVIOCTRLDEFs.SMsgAVIoctrlSetScheduleSettingReq.parseContent(naSaveCamera, naSaveWeek, nTimeBetween, isSet));
						saveCamera = "";
						saveWeek = "";
					}
					finish();
				}
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
		}
	};
	
	private OnClickListener btnCancelOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setTitle(getText(R.string.dialog_Recording_schedule_Setting));
			setContentView(R.layout.recording_setting);
			
			// The filter's action is this class's full name; the receiver registered here is
			// removed in onDestroy.
			filter = new IntentFilter();
			filter.addAction(RecordingSetting.class.getName());
			resultStateReceiver = new ResultStateReceiver();
			registerReceiver(resultStateReceiver, filter);
			
			// A missing extra leaves devUUID or devUID null, so equalsIgnoreCase throws; the catch
			// below logs it and the rest of the setup is skipped.
			Bundle bundle = this.getIntent().getExtras(); 
			String devUUID = bundle.getString("dev_uuid");
			String devUID = bundle.getString("dev_uid");
			
			// Takes the first entry whose UUID and UID both match, ignoring case; with no match
			// mCamera stays null.
			for(MyCamera camera : MainActivity.CameraList) {
				if(devUUID.equalsIgnoreCase(camera.getUUID()) && devUID.equalsIgnoreCase(camera.getUID())) {
					mCamera = camera;
					break;
				}
			}
			
			// Same matching rule against MainActivity.DeviceList, filling mDevice.
			for(DeviceInfo dev : MainActivity.DeviceList) {
				if(devUUID.equalsIgnoreCase(dev.UUID) && devUID.equalsIgnoreCase(dev.UID)) {
					mDevice = dev;
					break;
				}
			}
			
			spinFromTime = (Spinner) findViewById(R.id.SpinFromTime);
			spinToTime = (Spinner)findViewById(R.id.SpinEndTime);
			
			selectCamera = (Button)findViewById(R.id.btnSelectCamera);
			selectCamera.setOnClickListener(selectCameraClickListener);
			
			selectWeek = (Button)findViewById(R.id.btnSelectWeek);
			selectWeek.setOnClickListener(selectWeekClickListener);
			
			txtSelectCamera = (TextView)findViewById(R.id.txtSelectCamera);
			txtSelectWeek = (TextView)findViewById(R.id.txtSelectWeek);
			
			btnAdd = (Button)findViewById(R.id.btnAdd);
			btnAdd.setOnClickListener(btnAddOnClickListener);
			
			btnDelete = (Button)findViewById(R.id.btnDelete);
			btnDelete.setOnClickListener(btnDeleteOnClickListener);
			
			btnCancel = (Button)findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(btnCancelOnClickListener);
			
			// For these five language and country pairs the three bottom buttons use a smaller
			// text size of 11.
			if (getLocaleLanguage().equals("de-DE") 
					|| getLocaleLanguage().equals("es-ES") 
					|| getLocaleLanguage().equals("fr-FR") 
					|| getLocaleLanguage().equals("it-IT") 
					|| getLocaleLanguage().equals("ja-JP") ) {
				btnAdd.setTextSize(11.0f);
				btnDelete.setTextSize(11.0f);
				btnCancel.setTextSize(11.0f);
			}
			
			btnMotion = (ToggleButton)findViewById(R.id.btnMotion);
			
			// Both spinners start at position 0; their positions, not their labels, drive the time
			// checks in Add and Delete.
			ArrayAdapter<CharSequence> adapterFromTime = ArrayAdapter.createFromResource(this,
					R.array.start_time,
					android.R.layout.simple_spinner_item);
			
			adapterFromTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			spinFromTime.setAdapter(adapterFromTime);  
	        spinFromTime.setSelection(0);  
	        spinFromTime.setEnabled(true);
			
	        ArrayAdapter<CharSequence> adapterToTime = ArrayAdapter.createFromResource(this,
	        		R.array.to_time,
					android.R.layout.simple_spinner_item);
	        
	        adapterToTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
	        spinToTime.setAdapter(adapterToTime);
	        spinToTime.setSelection(0);
	        spinToTime.setEnabled(true);
	        
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception _e) {
			Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registerReceiver call in onCreate.
		unregisterReceiver(resultStateReceiver);
	}
	
	/**
	 * Joins the default locale's language and country with a hyphen, e.g. "de-DE"; a locale with
	 * no country gives "de-".
	 */
	public String getLocaleLanguage() {
        Locale l = Locale.getDefault();
        return String.format("%s-%s",  l.getLanguage(), l.getCountry());
    }
	
	/**
	 * Registered for broadcasts whose action is this activity's class name; onReceive has an empty
	 * body.
	 */
	private class ResultStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	/**
	 * List adapter for the day dialog; it draws each row from the "textName" value and the check
	 * state in the static isSelected map.
	 */
	public static class SelectWeekAdapter extends BaseAdapter{
		
		/**
		 * Static, so one map is shared by every instance and read directly by the dialog handlers;
		 * each new adapter replaces it through init.
		 */
		public static HashMap<Integer, Boolean> isSelected;
		
        private LayoutInflater mInflater = null;
        
        private String[] keyString = null;
        private String itemString = null;
        private int[] idValue = null;
        private Context context = null;
        private List<HashMap<String, Object>> list = null;

	     /**
	      * Copies the key and id arrays, then calls init so isSelected holds one entry per row
	      * before the first getView.
	      */
	     public SelectWeekAdapter(Context context, List<HashMap<String, Object>> list, String[] from, int[] to) {
	    	 try {
	    		 this.context = context;
	    		 this.list = list;
	    		 keyString = new String[from.length];
	    		 idValue = new int[to.length];
	    		 System.arraycopy(from, 0, keyString, 0, from.length);
	    		 System.arraycopy(to, 0, idValue, 0, to.length);
	    		 mInflater = LayoutInflater.from(context);
	    		 init();
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
	     }

	     public int getCount() {
	         return list.size();
	     }

	     public Object getItem(int position) {
	         return list.get(position);
	     }

	     public long getItemId(int position) {
	         return position;
	     }

	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 ViewHolder holder = null;
	         // Inflates a row only when no recycled view is offered and caches its text view and
	         // check box in a ViewHolder tag, so recycled rows skip the lookups.
	         if (convertView == null) {
	             holder = new ViewHolder();
	             if(convertView == null) {
	            	 convertView = mInflater.inflate(R.layout.camera_list, null);
	             }
                 holder.tv = (TextView)convertView.findViewById(R.id.cameraName);
                 holder.cb = (CheckBox)convertView.findViewById(R.id.checkBoxCam);
                 convertView.setTag(holder);
	         } else {
	        	 holder = (ViewHolder)convertView.getTag();
	         }
	         HashMap<String, Object> map = list.get(position);
             if (map != null) {
                 // Only the first key is used for the label.
                 itemString = (String) map.get(keyString[0]);
                 holder.tv.setText(itemString);
             }
             // The check box shows the stored state rather than its own, so recycled rows do not
             // keep another row's check.
             holder.cb.setChecked((isSelected.get(position)).booleanValue());
	         return convertView;
	     }
	     
		/**
		 * Resets every position in the current list to unchecked.
		 */
		public void init() {
	        isSelected = new HashMap<Integer, Boolean>();
	        for (int i = 0; i < list.size(); i++) {
	            isSelected.put(i, false);
	        }
	    }
	}
	
	/**
	 * Same adapter as SelectWeekAdapter with its own static isSelected map, used by the camera
	 * dialog.
	 */
	public static class SelectCamearAdapter extends BaseAdapter{
		
		public static HashMap<Integer, Boolean> isSelected;
		
        private LayoutInflater mInflater = null;
        
        private String[] keyString = null;
        private String itemString = null;
        private int[] idValue = null;
        private Context context = null;
        private List<HashMap<String, Object>> list = null;

	     public SelectCamearAdapter(Context context, List<HashMap<String, Object>> list, String[] from, int[] to) {
	    	 try {
	    		 this.context = context;
	    		 this.list = list;
	    		 keyString = new String[from.length];
	    		 idValue = new int[to.length];
	    		 System.arraycopy(from, 0, keyString, 0, from.length);
	    		 System.arraycopy(to, 0, idValue, 0, to.length);
	    		 mInflater = LayoutInflater.from(context);
	    		 init();
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
	     }

	     public int getCount() {
	         return list.size();
	     }

	     public Object getItem(int position) {
	         return list.get(position);
	     }

	     public long getItemId(int position) {
	         return position;
	     }

	     public View getView(int position, View convertView, ViewGroup parent) {
	    	 // Unlike the day adapter, getView runs inside a try block; on an exception it logs
	    	 // the error and returns whatever convertView holds.
	    	 try {
	    		 ViewHolder holder = null;
		         if (convertView == null) {
		             holder = new ViewHolder();
		             if(convertView == null) {
		            	 convertView = mInflater.inflate(R.layout.camera_list, null);
		             }
	                 holder.tv = (TextView)convertView.findViewById(R.id.cameraName);
	                 holder.cb = (CheckBox)convertView.findViewById(R.id.checkBoxCam);
	                 convertView.setTag(holder);
		         } else {
		        	 holder = (ViewHolder)convertView.getTag();
		         }
		         HashMap<String, Object> map = list.get(position);
	             if (map != null) {
	                 itemString = (String) map.get(keyString[0]);
	                 holder.tv.setText(itemString);
	             }
	             holder.cb.setChecked((SelectCamearAdapter.isSelected.get(position)).booleanValue());
			} catch (Exception _e) {
				Tools.ExceptionMsgPrintOut(_e,new Object() {}.getClass());
			}
	         return convertView;
	     }
	     
		/**
		 * Resets every position in the current list to unchecked in this adapter's static map.
		 */
		public void init() {
	        isSelected = new HashMap<Integer, Boolean>();
	        for (int i = 0; i < list.size(); i++) {
	            isSelected.put(i, false);
	        }
	    }
	}
}
