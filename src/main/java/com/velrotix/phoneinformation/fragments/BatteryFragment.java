/*
 * Shows live battery details in a fragment and lets the user copy each value to the clipboard. A
 * broadcast receiver takes battery and power broadcasts and passes an intent with battery extras
 * to updateBatteryData. That method turns the extras into display strings kept in fields, then
 * setAllTextFields copies them into the text views and attaches the copy handlers. The receiver is
 * registered through loadBatterySection and unregistered in onPause, so updates arrive only while
 * the fragment is in the foreground. Separate helpers write the contents of /proc/asound to the
 * error log.
 */
package com.velrotix.phoneinformation.fragments;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class BatteryFragment extends Fragment
{
	/**
	 * Root of the inflated layout; setAllTextFields finds every widget in it, so it must be
	 * assigned before the first battery update reaches the receiver.
	 */
	View view;
	
	/**
	 * These display strings are built by updateBatteryData and copied into the text views. Each
	 * one keeps its last value whenever an update does not set it, and stays null until it is
	 * first assigned.
	 */
	String present;
	String health;
	String percentage;
	String plugged;
	String status;
	String technology;
	String temperature;
	String voltage;
	String capacity;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_battery, container, false);

		// For ACTION_BATTERY_CHANGED, Android hands the last sticky broadcast to a receiver as
		// soon as it registers, so the fields fill without waiting for the battery to change.
		loadBatterySection();

		return view;
	}

	private void setAllTextFields()
	{
		// These local TextViews shadow the string fields of the same names; in this method a bare
		// name means the widget and this.name means the stored string.
		final TextView present = (TextView) view.findViewById(R.id.textview_battery_present);
		final TextView health = (TextView) view.findViewById(R.id.textview_battery_health);
		final TextView percentage = (TextView) view.findViewById(R.id.textview_battery_charge);
		final TextView plugged = (TextView) view.findViewById(R.id.textview_battery_plugged_in);
		final TextView status = (TextView) view.findViewById(R.id.textview_battery_status);
		final TextView technology = (TextView) view.findViewById(R.id.textview_battery_technology);
		final TextView temperature = (TextView) view.findViewById(R.id.textview_battery_temperature);
		final TextView voltage = (TextView) view.findViewById(R.id.textview_battery_voltage);
		final TextView capacity = (TextView) view.findViewById(R.id.textview_battery_capacity);

		present.setText(this.present);
		health.setText(this.health);
		percentage.setText(this.percentage);
		plugged.setText(this.plugged);
		status.setText(this.status);
		technology.setText(this.technology);
		temperature.setText(this.temperature);
		voltage.setText(this.voltage);
		capacity.setText(this.capacity);

		ImageView presentImage = (ImageView) view.findViewById(R.id.copy_battery_present);
		ImageView healthImage = (ImageView) view.findViewById(R.id.copy_battery_health);
		ImageView percentageImage = (ImageView) view.findViewById(R.id.copy_battery_charge);
		ImageView pluggedImage = (ImageView) view.findViewById(R.id.copy_battery_plugged_in);
		ImageView statusImage = (ImageView) view.findViewById(R.id.copy_battery_status);
		ImageView technologyImage = (ImageView) view.findViewById(R.id.copy_battery_technology);
		ImageView temperatureImage = (ImageView) view.findViewById(R.id.copy_battery_temperature);
		ImageView voltageImage = (ImageView) view.findViewById(R.id.copy_battery_voltage);
		ImageView capacityImage = (ImageView) view.findViewById(R.id.copy_battery_capacity);

		// Small attempt to make copyable when clicked
		presentImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The handler reads the text view when it is clicked, so it copies what is on
				// screen at that moment. This method runs on every update, so each update replaces
				// the click listeners. The same pattern repeats for each copy icon below.
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", present.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + present.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		healthImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", health.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + health.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		percentageImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", percentage.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + percentage.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		pluggedImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", plugged.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + plugged.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		statusImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", status.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + status.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		technologyImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", technology.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + technology.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		temperatureImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", temperature.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + temperature.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		voltageImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", voltage.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + voltage.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});

		capacityImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("label", capacity.getText().toString());
				clipboard.setPrimaryClip(clip);
				Toast.makeText(getContext(), "Copied '" + capacity.getText().toString() + "'", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void updateBatteryData(Intent intent)
	{
		log("UPDATE!");

		// When no battery is reported, only the present string changes; every other text view
		// keeps whatever an earlier update put there.
		boolean present = intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
		if (present)
		{
			this.present = "Present";

			// Get the battery's health
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			// Any code not listed here, including the default 0 used when the extra is missing, is
			// shown as "Unavailable".
			switch (health)
			{
				case BatteryManager.BATTERY_HEALTH_COLD:
				{
					this.health = "Cold";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_DEAD:
				{
					this.health = "Dead";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_GOOD:
				{
					this.health = "Good";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				{
					this.health = "Overheat";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				{
					this.health = "Over Voltage";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_UNKNOWN:
				{
					this.health = "Unknown";
					break;
				}
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				{
					this.health = "Unknown Failure";
					break;
				}
				default:
				{
					this.health = "Unavailable";
				}
			}

			// Get the battery percentage
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// A value of -1 marks a missing extra, and then the old percentage is kept. For
			// example, level 7 and scale 9 give 77.77, and the cast below cuts this to "77%".
			if (level != -1 && scale != -1)
			{
				float batteryPct = (level / (float) scale) * 100;
				this.percentage = ((int) batteryPct) + "%";
			}

			// Is it plugged in?
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
			// The value 0 (running on battery) and any code not listed both land in the default
			// branch.
			switch (plugged)
			{
				case BatteryManager.BATTERY_PLUGGED_AC:
				{
					this.plugged = "AC";
					break;
				}
				case BatteryManager.BATTERY_PLUGGED_USB:
				{
					this.plugged = "USB";
					break;
				}
				case BatteryManager.BATTERY_PLUGGED_WIRELESS:
				{
					this.plugged = "Wireless";
					break;
				}
				default:
				{
					this.plugged = "Not Plugged In";
				}
			}

			// Status (charging, discharging, etc)
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
			// A missing extra falls back to -1, which matches no case and shows "Unavailable".
			switch (status)
			{
				case BatteryManager.BATTERY_STATUS_CHARGING:
				{
					this.status = "Charging";
					break;
				}
				case BatteryManager.BATTERY_STATUS_DISCHARGING:
				{
					this.status = "Discharging";
					break;
				}
				case BatteryManager.BATTERY_STATUS_FULL:
				{
					this.status = "Full";
					break;
				}
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				{
					this.status = "Not Charging";
					break;
				}
				case BatteryManager.BATTERY_STATUS_UNKNOWN:
				{
					this.status = "Unknown";
					break;
				}
				default:
				{
					this.status = "Unavailable";
				}
			}

			// Battery technology type
			if (intent.getExtras() != null)
			{
				String technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				// A non-empty string is shown as reported; an empty one is replaced with
				// "Unavailable".
				if (!"".equals(technology))
				{
					this.technology = technology;
				}
				else
				{
					this.technology = "Unavailable";
				}

				// Battery temperature
				int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				// The extra is in tenths of a degree Celsius. For example, 305 becomes 30.5°C, and
				// 9 × 30.5 / 5 + 32 gives "30.5°C (86.9°F)". A zero or negative reading leaves the
				// earlier text in place.
				if (temperature > 0)
				{
					float temp = temperature / 10f;
					float fahrenheit = ((9.0f * temp) / 5.0f) + 32;
					this.temperature = String.format("%.1f", temp) + "\u00b0C" + " (" + String.format("%.1f", fahrenheit) + "\u00b0F)";
				}

				// Voltage
				int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				if (voltage > 0)
				{
					// The extra is in millivolts and is shown unchanged; for example, 4200 becomes
					// "4200mV".
					this.voltage = voltage + "mV";
				}

				// Capacity
				long capacity = getBatteryCapacity(getContext());
				// getBatteryCapacity returns 0 when it cannot compute a value, which is shown as
				// "Unavailable".
				if (capacity > 0)
				{
					this.capacity = capacity + "mAh";
				}
				else
				{
					this.capacity = "Unavailable";
				}
			}
		}
		else
		{
			this.present = "Not Present";
		}
		// Runs on every update, including when no battery is present, so the views always show the
		// current field values.
		setAllTextFields();
	}

	// Broadcast receiver to get updates
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Power connected and disconnected carry no battery extras, so for them the current
			// battery state is read from the sticky battery intent.
			if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction()))
			{
				intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
				if (intent == null)
				{
					return;
				}
			}
			// At this point the intent is either the battery-changed broadcast itself or the
			// sticky copy, so updateBatteryData always receives battery extras.
			updateBatteryData(intent);
		}
	};

	public void printSoundCards()
	{
		// Lists the entries of this directory, then goes one level deeper. It prints each regular
		// file line by line and lists the contents of everything else.
		String soundPath = "/proc/asound/";
		File file = new File(soundPath);
		if (file != null)
		{
			printDirectory(file, "      ");
			List<String> dirs = getSubdirectories(file);
			// loop through all files and print them
			for(String dirName : dirs)
			{
				File entry = new File(soundPath + dirName + "/");
				// java.io.File drops the trailing separator, so isFile checks the entry itself.
				if (entry.isFile())
				{
					log("          " + entry.getAbsolutePath() + " is a File");
					printFile("                     ", entry.getAbsolutePath());
				}
				else
				{
					log("          " + entry.getAbsolutePath() + " is a Directory");
					printDirectory(entry, "         ");
				}
			}

		}
		else
		{
			log("Directory " + soundPath + " doesn't exist");
		}
	}

	private List<String> getSubdirectories(File file)
	{
		// Collects the name of every entry, whether file or directory. It returns an empty list
		// when list() returns null.
		List<String> ret = new ArrayList<String>();
		String[] files = file.list();

		if(files != null)
		{
			for (int x = 0; x < files.length; x++)
			{
				ret.add(files[x]);
			}
		}

		return ret;
	}

	private void printFile(String spaces, String path)
	{
		String line;
		log(spaces + "Printing file:  " + path);
		try
		{
			RandomAccessFile reader = new RandomAccessFile(path, "r");
			if (reader != null)
			{
				// readLine returns null at end of file and turns each byte into one char, so
				// multi-byte text is not decoded.
				while ((line = reader.readLine()) != null)
				{
					log(spaces + "LINE:        " + line);
				}
			}
			else
			{
				log(spaces + "RandomAccessFile reader was null");
			}
			reader.close();
		}
		catch (FileNotFoundException fnfe)
		{
			// This catch must come before the IOException catch, because FileNotFoundException is
			// its subclass and Java would reject it after the broader catch.
			log(spaces + "Could not find " + path);
		}
		catch (IOException ioe)
		{
			log(ioe + "Ioeexception");
		}
	}

	private boolean printDirectory(File file, String spaces)
	{
		log(spaces + "Printing Directory:  " + file.getAbsolutePath());
		boolean filesFound = false;
		// list() returns null when the path is not a directory or cannot be read.
		String[] files = file.list();

		if (files != null)
		{
			for (int x = 0; x < files.length; x++)
			{
				log(spaces + x + ": " + files[x]);
			}
			// Returns true when the listing succeeds, even if the directory has no entries.
			filesFound = true;
		}
		else
		{
			log(spaces + "No files found");
		}
		return filesFound;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public long getBatteryCapacity(Context ctx)
	{
		// On platforms older than API 21 the method returns 0, which the caller shows as
		// "Unavailable".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			BatteryManager batteryManager = (BatteryManager) ctx.getSystemService(Context.BATTERY_SERVICE);
			Long chargeCounter = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
			Long capacity = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);

			if (chargeCounter != null && capacity != null)
			{
				// The counter is in microampere-hours, so it is divided by 1000 for mAh. Fraction of
				// full charge times 100 estimates the full-battery figure, e.g. counter 1500000 at
				// capacity 50 gives 3000. A capacity of 0 makes the float quotient infinite, which
				// the cast turns into Long.MAX_VALUE.
				return (long) ((chargeCounter / 1000f / capacity) * 100);
			}
		}
		return 0;
	}

	private void loadBatterySection()
	{
		// Listen for power connection and battery state changes
		IntentFilter intentFilter = new IntentFilter();
		// Power connected and disconnected broadcasts carry no battery extras; the receiver reads
		// the sticky battery intent for them.
		intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
		intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The filter combines power connect and disconnect with battery-changed, so plugging or
		// unplugging refreshes the views straight away.
		getContext().registerReceiver(batteryInfoReceiver, intentFilter);
	}

	private void log(String s)
	{
		// Writes every message at error level under one tag, with the same prefix added to the
		// text.
		Log.e("HJM", "HJM " + s);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Registers again each time the fragment resumes, matching the unregister in onPause.
		loadBatterySection();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Stops updates while the fragment is not in the foreground; each unregister must follow a
		// registration of this receiver.
		getContext().unregisterReceiver(batteryInfoReceiver);
	}
}
