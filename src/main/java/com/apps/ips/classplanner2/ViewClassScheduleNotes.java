package com.apps.ips.classplanner2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the week as side-by-side columns, one per enabled day. Class blocks are stacked in start
 * order with spacers, and heights are proportional to minutes. The preferences are only read here.
 */
public class ViewClassScheduleNotes extends Activity{
	/*
	 Preference storage holding the schedule data. This activity only
	 reads it.
	*/
	public SharedPreferences pref;
	/*
	 Mode used when opening the "UserDB" preferences.
	*/
	public int pref_mode=MODE_PRIVATE;

	/*
	 Display scale passed in by the caller, used to size the views.
	*/
	public float scale;
	/*
	 Device type passed in by the caller. "phone" and "stablet" get
	 narrower columns.
	*/
	public String deviceType;
	/*
	 Screen width and height in pixels.
	*/
	public int screenWidth,screenHeight;

	/*
	These are various arrays that will hold data for use in our program.
	Initial values are read from the user prefs
	*/
	public boolean[] periodEnabled=new boolean[20];
	public boolean[] dayEnabled=new boolean[20];
	public String[] classNames=new String[20];
	public int[] classColors=new int[20];
	public boolean[] classHasSharedTime=new boolean[20];
	public boolean[][] classDays=new boolean[20][7];
	/*
	 Start and end minute of the day for each class and each day;
	 index 7 holds the time shared by all days.
	*/
	public int[][] startTimes=new int[20][8];
	public int[][] endTimes=new int[20][8];
	/*
	 * Views for each day: a spacer and a class block per class
	 * */
	public TextView[][] slotViews=new TextView[7][40];
	/*
	Columns layout & column views.
	We have a column for each day
	*/
	public LinearLayout columnsLayout,dayColumns[]=new LinearLayout[7];
	/*
	 * We have a textview to describe each day
	 * */
	public TextView dayHeaders[]=new TextView[7];
	/*
	The columns layout sits inside a horizontal scroll view, which in turn
	sits inside a vertical scroll view, so the schedule can be scrolled
	both ways.
	*/
	public ScrollView verticalScroll;
	public HorizontalScrollView horizontalScroll;

	/**
	 * Minute of the day where every column's time axis starts. It stays at 24*60 when no enabled
	 * class has times on an enabled day.
	 */
	public int earliestStart;

	public String[] dayNames=new String[7];

	/*
	 * This function will add a zero in front of single digits and just return
	 * double digits e.g. 3 = "03" but 10 = "10" and so on
	 */
	public static String formatDoubleDigitsArgument(int numberToGet){
		// 7 gives "07" and 42 gives "42".
		if (numberToGet>=10){
			return String.valueOf(numberToGet);
		}else{
			return "0"+String.valueOf(numberToGet);
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		Open the preference storage.
		*/
		pref=getSharedPreferences("UserDB",pref_mode);
		pref.edit();
		/*
		Get the scale and device type values passed by the caller.
		*/
		Bundle extraReceived=getIntent().getExtras();
		// The caller must pass extras holding "scale" and a non-null "deviceType", because
		// deviceType.equals is called below.
		scale=extraReceived.getFloat("scale");
		deviceType=extraReceived.getString("deviceType");
		/*
		 Grab the width and height values from the screen
		*/
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;

		/*
		Grab our day names from the comma separated list in strings.xml
		*/
		String dayNamesValues=getString(R.string.DayNames);
		// DayNames must hold at least seven comma separated entries, or the loop below goes out of
		// bounds.
		String[] dayNamesSplit=dayNamesValues.split(",");
		for(int i=0;i<7;i++){
			dayNames[i]=dayNamesSplit[i];
		}

		/*
		Class names are stored as one comma separated string.
		The first entry is a placeholder, so class i is found at index i+1.
		*/
		String classNamesSeparator=pref.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ");
		// Split drops trailing empty strings, which is why the default ends with a space. The
		// stored value must still yield at least 21 entries, because index 20+1 is read.
		String[] classNamesReceived=classNamesSeparator.split(",");

		String classColorsSeparator=pref.getString("classColors",getResources().getColor(R.color.Class1)+","+
				getResources().getColor(R.color.Class2)+","+getResources().getColor(R.color.Class3)+","+
				getResources().getColor(R.color.Class4)+","+getResources().getColor(R.color.Class5)+","+
				getResources().getColor(R.color.Class6)+","+getResources().getColor(R.color.Class7)+","+
				getResources().getColor(R.color.Class8)+","+getResources().getColor(R.color.Class9)+","+
				getResources().getColor(R.color.Class10)+","+getResources().getColor(R.color.Class11)+","+
				getResources().getColor(R.color.Class12)+","+getResources().getColor(R.color.Class13)+","+
				getResources().getColor(R.color.Class14)+","+getResources().getColor(R.color.Class15)+","+
				getResources().getColor(R.color.Class16)+","+getResources().getColor(R.color.Class17)+","+
				getResources().getColor(R.color.Class18)+","+getResources().getColor(R.color.Class19)+","+
				getResources().getColor(R.color.Class20));
		// Twenty entries are needed, each a decimal int, or parseInt throws.
		String[] classColorsReceived=classColorsSeparator.split(",");
		for (int i=0;i<20;i++){
			/*
			An empty name gets the default class text with its number
			*/
			if (classNamesReceived[i+1].equals("")){
				classNames[i]=getString(R.string.ClassText)+" "+(i+1);
			}else{
				classNames[i]=classNamesReceived[i+1];
			}
			/*	Colors are stored as their int values in text form */
			classColors[i]=Integer.parseInt(classColorsReceived[i]);
		}
		/*
		PeriodStatus is a string of the form 'true,true,false,true ...'
		*/
		String periodArguments=pref.getString("periodStatus", "true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true");
		// At least 20 entries are needed. Any value other than "true" leaves the period disabled.
		String[] periodArgumentsReceived=periodArguments.split(",");
		for(int i=0;i<20;i++){
			if (periodArgumentsReceived[i].equals("true")){
				periodEnabled[i]=true;
			}
		}

		/*
		DayStatus is a string of the form 'true,true,false,true ...'
		*/
		String daysArguments=pref.getString("dayStatus", "true,true,true,true,true,true,true,");
		// The trailing comma in the default is dropped by split, leaving exactly seven entries.
		String[] dayArgumentsReceived=daysArguments.split(",");
		for(int i=0;i<7;i++){
			if (dayArgumentsReceived[i].equals("true")){
				dayEnabled[i]=true;
			}
		}

		/*
		Read the days and times of each class.
		ClassDays is a string of the form 'true,true,false,true ...' with one
		entry per day and an eighth entry telling whether all days share one time.
		ClassStartTime and ClassEndTime hold the minute of the day for each
		day plus the shared time, -1 meaning not set.
		*/
		for (int i=0;i<20;i++){
			// Each of these three strings needs eight entries: seven days plus the shared slot at
			// index 7.
			String classDaysArguments=pref.getString("classDays"+i, "true,true,true,true,true,true,true,true");
			String[] classDaysArgumentsReceived=classDaysArguments.split(",");
			String startTimesValues = pref.getString("classStartTime"+i,"-1,-1,-1,-1,-1,-1,-1,-1");
			String endTimesValues = pref.getString("classEndTime"+i,"-1,-1,-1,-1,-1,-1,-1,-1");
			String[] startTimesSplit=startTimesValues.split(",");
			String[] endTimesSplit=endTimesValues.split(",");
			for(int j=0;j<7;j++){
				if (classDaysArgumentsReceived[j].equals("true")){
					classDays[i][j]=true;
				}else{
					classDays[i][j]=false;
				}
				startTimes[i][j]=Integer.parseInt(startTimesSplit[j]);
				endTimes[i][j]=Integer.parseInt(endTimesSplit[j]);
			}
			startTimes[i][7]=Integer.parseInt(startTimesSplit[7]);
			endTimes[i][7]=Integer.parseInt(endTimesSplit[7]);
			if (classDaysArgumentsReceived[7].equals("true")){
				classHasSharedTime[i]=true;
			}else{
				classHasSharedTime[i]=false;
			}
		}

		/*
		 * Initialize our column layout and set it to 'horizontal'
		 * */
		columnsLayout=new LinearLayout(this);

		columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		/*
		 * Column width depends on the device type and on whether the
		 * device is in landscape or portrait mode.
		 * */
		int w;
		if(deviceType.equals("phone")||deviceType.equals("stablet")){
			if (screenWidth<screenHeight){//portrait
				// With scale 2, a portrait phone gets 200 px columns and a landscape tablet gets
				// 360 px.
				w=(int)(scale*100);
			}else{//landscape
				w=(int)(scale*120);
			}
		}else{
			if (screenWidth<screenHeight){//portrait
				w=(int)(scale*120);
			}else{//landscape
				w=(int)(scale*180);
			}
		}

		/*
		 We get the earliest start time over all enabled days and classes.
		*/
		earliestStart=24*60;
		for(int i=0;i<7;i++){
			if (dayEnabled[i]) {
				for (int j = 0; j < 20; j++) {
					// A class counts only if its period is enabled, it meets on this day, and both
					// times are set in the slot it uses. That slot is index 7 when the time is
					// shared, else the day's own.
					if (periodEnabled[j] && classDays[j][i] && ((classHasSharedTime[j] && startTimes[j][7] != -1 && endTimes[j][7] != -1) || (!classHasSharedTime[j] && startTimes[j][i] != -1 && endTimes[j][i] != -1))) {
						if (classHasSharedTime[j]) {
							if (earliestStart > startTimes[j][7]) {
								earliestStart = startTimes[j][7];
							}
						} else {
							if (earliestStart > startTimes[j][i]) {
								earliestStart = startTimes[j][i];
							}
						}
					}
				}
			}
		}

		/*
		 For each enabled day, we create a column and fill it with the
		 classes taught on that day, sorted by start time, each preceded
		 by a spacer for the free time before it.
		 */

		/*Holds the classes of the current day, sorted by start time*/

		int[]classesByOrderOfTime=new int[20];

		for(int dayTotal=0;dayTotal<7;dayTotal++){
			if(dayEnabled[dayTotal]){
				int classCount=0;
				/*
				Collect the enabled classes that meet on this day and have times set
				 */
				for(int classTotal=0;classTotal<20;classTotal++){
					// This must match the test used for earliestStart, or the columns would not
					// share the same time origin.
					if (periodEnabled[classTotal] && classDays[classTotal][dayTotal] && ((classHasSharedTime[classTotal] && startTimes[classTotal][7] != -1 && endTimes[classTotal][7] != -1) || (!classHasSharedTime[classTotal] && startTimes[classTotal][dayTotal] != -1 && endTimes[classTotal][dayTotal] != -1))) {
						classesByOrderOfTime[classCount]=classTotal;
						classCount++;
					}
				}
				boolean moved;
				// The comparison is strict, so classes with equal start times keep their class
				// index order.
				do{ //bubble-sort the classes by time
					moved=false;
					for(int j=0;j<classCount-1;j++){
						if (((classHasSharedTime[classesByOrderOfTime[j]]?startTimes[classesByOrderOfTime[j]][7]:startTimes[classesByOrderOfTime[j]][dayTotal]) > (classHasSharedTime[classesByOrderOfTime[j+1]]?startTimes[classesByOrderOfTime[j+1]][7]:startTimes[classesByOrderOfTime[j+1]][dayTotal]))) {
							int tempStart=classesByOrderOfTime[j+1];
							classesByOrderOfTime[j+1]=classesByOrderOfTime[j];
							classesByOrderOfTime[j]=tempStart;
							moved=true;
						}
					}
				}while(moved);
				/*
				 * The gap before the first class is measured from the earliest start
				 * */
				int previousClassEnd=earliestStart;

				/*
				Each day column holds a header, then for each class a spacer
				and a colored block with its name, times and duration.
				*/
				dayColumns[dayTotal]=new LinearLayout(this);
				dayColumns[dayTotal].setOrientation(LinearLayout.VERTICAL);
				dayHeaders[dayTotal]=new TextView(this);
				dayHeaders[dayTotal].setText(dayNames[dayTotal]);
				dayHeaders[dayTotal].setTextSize(20);
				dayHeaders[dayTotal].setGravity(Gravity.CENTER);


				/*
				 * We set static width according to the size we previously calculated
				 * The height is calculated for each view
				 * */
				dayHeaders[dayTotal].setWidth(w);
				dayColumns[dayTotal].addView(dayHeaders[dayTotal]);

				for(int j=0;j<classCount;j++){//classes
					int currentClass=classesByOrderOfTime[j];
					int classStart=classHasSharedTime[currentClass]?startTimes[currentClass][7]:startTimes[currentClass][dayTotal];
					int classEnd=classHasSharedTime[currentClass]?endTimes[currentClass][7]:endTimes[currentClass][dayTotal];
					/*
					 Heights are proportional to minutes: scale*1.4 pixels per minute
					*/
					int pauseValue=(int)(((classStart)-previousClassEnd)*scale*1.4);
					if (pauseValue<0){
						/*
						Overlapping classes would give a negative gap,
						so we show zero instead.
						 */
						pauseValue=0;
					}
					// The spacer goes in slot 2*class and the block in 2*class+1, so 40 slots
					// cover 20 classes.
					slotViews[dayTotal][currentClass*2]=new TextView(this);
					slotViews[dayTotal][currentClass*2].setWidth(w);
					slotViews[dayTotal][currentClass*2].setHeight(pauseValue);
					slotViews[dayTotal][currentClass*2].setText(" ");
					slotViews[dayTotal][currentClass*2].setTextSize(1);
					int classDuration=classEnd-classStart;
					int classHeight=(int)(classDuration*scale*1.4);
					// An end time before the start gives a negative duration, which is drawn as
					// zero height.
					if (classHeight<0){
						classHeight=0;
					}
			/*
			Split the minute of the day into hours and minutes;
			minutes are shown with two digits, hours in 12 hour form.
			 */
					int startHour=classStart/60;
					int startMinute=classStart%60;
					int endHour=classEnd/60;
					int endMinute=classEnd%60;

					slotViews[dayTotal][currentClass*2+1]=new TextView(this);
					slotViews[dayTotal][currentClass*2+1].setGravity(Gravity.CENTER);
					slotViews[dayTotal][currentClass*2+1].setTextColor(Color.WHITE);
					slotViews[dayTotal][currentClass*2+1].setWidth(w);
					slotViews[dayTotal][currentClass*2+1].setHeight(classHeight);
					slotViews[dayTotal][currentClass*2+1].setText(classNames[currentClass]+"\n"+
							(startHour>=13?(startHour-12):startHour)+":"+formatDoubleDigitsArgument(startMinute)+" - "+(endHour>=13?(endHour-12):endHour)+":"+
							formatDoubleDigitsArgument(endMinute)+"\n("+classDuration+" "+getString(R.string.Minutes)+")");
					slotViews[dayTotal][currentClass*2+1].setBackgroundResource(R.drawable.background_colored_with_corners);
					/*
					Drop the alpha byte of the stored color and tint the background with it
					*/
					String hexColor = String.format("#%06X", (0xFFFFFF & classColors[currentClass]));
					slotViews[dayTotal][currentClass*2+1].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
					// The spacer is added before its block, so the gap appears above the class.
					dayColumns[dayTotal].addView(slotViews[dayTotal][currentClass*2]);
					dayColumns[dayTotal].addView(slotViews[dayTotal][currentClass*2+1]);
					// The next gap is measured from this class's end, even if an earlier class
					// ends later.
					previousClassEnd=classEnd;
				}
				columnsLayout.addView(dayColumns[dayTotal]);
			}
		}
		verticalScroll=new ScrollView(this);
		horizontalScroll=new HorizontalScrollView(this);
		/*
		The vertical scroll view holds the horizontal one, which holds the columns
		*/
		verticalScroll.addView(horizontalScroll);
		horizontalScroll.addView(columnsLayout);
		setContentView(verticalScroll);

		getActionBar().setDisplayShowHomeEnabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_ds, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		default:
		}
		return super.onOptionsItemSelected(item);
	}
}
