/*
 * Builds a "what's new" screen entirely in code, with no layout file. onCreate reads a dark-mode
 * flag from the launching intent and uses it to pick the theme, the toolbar, status bar and text
 * colors. It then sizes the side padding from the screen width and fills a fixed number of text
 * lines from string resources. The up arrow in the toolbar closes the screen through
 * onOptionsItemSelected.
 */
package com.apps.ips.classplanner2;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/*
 * Shows the list of changes in this version, in a dark or a light look.
 */
public class WhatsNew extends AppCompatActivity {
    /*
    Screen width in pixels and in dp, used to choose the padding
    */
    public int screenWidth,screenWidthDp;
    /**
     * Five dp converted to pixels; every vertical padding and the small-screen side padding are
     * multiples of it.
     */
    public int paddingUnit;
    public float density;
	/**
	 * Sizes lineViews, and onCreate fills exactly six lines from WhatsNewLine1 to WhatsNewLine6,
	 * so this count and those resources must change together.
	 */
	public int lineCount=6;
    public boolean darkMode=false;
    public TextView[] lineViews =new TextView[lineCount];


	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extraReceived =getIntent().getExtras();
        // getBoolean returns false when the key is absent, so a caller that omits it gets the
        // light look.
        darkMode=extraReceived.getBoolean("darkMode");
        // The theme is chosen here, before any view of this screen is created, so the views pick
        // up the chosen theme.
        if(darkMode) {
            setTheme(R.style.AppThemeDark);
        }else{
            setTheme(R.style.AppTheme);
        }
        density=getResources().getDisplayMetrics().density;
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        screenWidth=size.x;
        // Width in dp decides the padding branch below. For example, 1080 px at density 2.625
        // gives 411 dp, which takes the under-450 branch.
        screenWidthDp=(int)(size.x/density);
        paddingUnit=(int) (5*density);
        LinearLayout rootView=new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        if(darkMode) {
            rootView.setBackgroundColor(Color.BLACK);
        }else{
            rootView.setBackgroundColor(Color.WHITE);
        }
        Toolbar mToolbar = new Toolbar(this);
        // The toolbar is created in code and installed as the support action bar, so
        // getSupportActionBar below refers to it.
        setSupportActionBar(mToolbar);

        Drawable upArrow = getDrawable(R.drawable.vector_arrow_back);

        if(darkMode) {
            mToolbar.setBackgroundColor(Color.BLACK);
            upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
            mToolbar.setTitleTextColor(Color.WHITE);
        }else{
            mToolbar.setBackgroundColor(ContextCompat.getColor(this,R.color.ToolBarColor2));
            upArrow.setColorFilter(Color.DKGRAY, PorterDuff.Mode.SRC_ATOP);
            mToolbar.setTitleTextColor(Color.DKGRAY);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // The tinted arrow replaces the default up indicator; a tap on it arrives in
        // onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        mToolbar.setTitle(getString(R.string.WhatsNewHeader));
        rootView.addView(mToolbar);
        // From API 23 on, light mode adds the light-status-bar flag so the status bar icons are
        // drawn dark on the light bar color. Dark mode writes back the flags unchanged and only
        // sets a black bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!darkMode) {
                View decorView = getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.ToolBarColor2));
            }else{
                View decorView = getWindow().getDecorView();
                int flags = decorView.getSystemUiVisibility();
                decorView.setSystemUiVisibility(flags);
                getWindow().setStatusBarColor(Color.BLACK);
            }
        } else {
            if(darkMode) {
                getWindow().setStatusBarColor(Color.BLACK);
            }else{
                getWindow().setStatusBarColor(Color.rgb(180, 180, 180));
            }
        }
        LinearLayout textOverviewLayout=new LinearLayout(this);
        textOverviewLayout.setOrientation(LinearLayout.VERTICAL);

        /*
        Screens under 450dp get a small padding all around, wider screens
        get side padding of 1/8 (under 800dp) or 1/5 of the screen width.
        */
        if(screenWidthDp<450){
            textOverviewLayout.setPadding(2*paddingUnit,2*paddingUnit,2*paddingUnit,2*paddingUnit);
        }else if(screenWidthDp<800){
            // Side padding scales with the screen. For example, a 600 dp screen at density 2 is
            // 1200 px wide, which gives 150 px on each side.
            textOverviewLayout.setPadding(screenWidth/8,2*paddingUnit,screenWidth/8,2*paddingUnit);
        }else{
            textOverviewLayout.setPadding(screenWidth/5,2*paddingUnit,screenWidth/5,2*paddingUnit);
        }
        rootView.addView(textOverviewLayout);
        // Every line view is added to the layout even when its text stays unset, so the view count
        // always equals lineCount.
        for(int i=0;i<lineCount;i++){
            lineViews[i]=new TextView(this);
            if(darkMode) {
                lineViews[i].setTextColor(Color.rgb(230, 230, 230));
            }else{
                lineViews[i].setTextColor(Color.rgb(60, 60, 60));
            }
            lineViews[i].setTextSize(17);
            textOverviewLayout.addView(lineViews[i]);
        };

        // Each bullet is set only when its string is non-empty, and the trailing newline puts a
        // blank line after each item.
        if(!getString(R.string.WhatsNewLine1).equals("")){
            lineViews[0].setText(" \u2022 "+getString(R.string.WhatsNewLine1)+"\n");
        }
        if(!getString(R.string.WhatsNewLine2).equals("")){
            lineViews[1].setText(" \u2022 "+getString(R.string.WhatsNewLine2)+"\n");
        }
        if(!getString(R.string.WhatsNewLine3).equals("")){
            lineViews[2].setText(" \u2022 "+getString(R.string.WhatsNewLine3)+"\n");
        }
        if(!getString(R.string.WhatsNewLine4).equals("")){
            lineViews[3].setText(" \u2022 "+getString(R.string.WhatsNewLine4)+"\n");
        }
        if(!getString(R.string.WhatsNewLine5).equals("")){
            lineViews[4].setText(" \u2022 "+getString(R.string.WhatsNewLine5)+"\n");
        }
        if(!getString(R.string.WhatsNewLine6).equals("")){
            lineViews[5].setText(" \u2022 "+getString(R.string.WhatsNewLine6)+"\n");
        }
        setContentView(rootView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blank, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow finishes this activity; the call then still passes on to the superclass
            // handler.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
