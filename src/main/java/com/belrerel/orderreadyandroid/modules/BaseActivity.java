package com.belrerel.orderreadyandroid.modules;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.belrerel.orderreadyandroid.R;
import com.belrerel.orderreadyandroid.core.database.entities.Service;
import com.belrerel.orderreadyandroid.core.utils.DatabaseHelper;

/**
 BaseActivity
 This class serves as a base to all other activity classes in the application

 Other UI pages will inherit the following functionality-
 # Shared colour scheme throughout the application
 # Database initialization

 */

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "TAG-"+BaseActivity.class.getSimpleName();
    protected String colorName;
    protected String colorScheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses must call setContentView only after this super call returns, because
        // setAppTheme below calls setTheme, and a theme set after views are inflated does not
        // restyle them.
        super.onCreate(savedInstanceState);

        // Initialize database
        DatabaseHelper.initializeDB(this);

        // Get theme and colorScheme
        setAppTheme();

        // Call the function that hides a soft keyboard
        hideSoftKeyboard();
    }

    /**
     setAppTheme 
     Reads the chosen color theme from the default preferences, stores its name and
     scheme number and applies the matching theme
     */
    public void setAppTheme() {
        // The default "color" matches no case, so a missing preference gives AppTheme_Main and
        // scheme "0".
        colorName = PreferenceManager.getDefaultSharedPreferences(this).getString("theme","color");
        colorScheme = getColorSchemeNum(colorName);
        setAppTheme(colorName);
    }

    // hideSoftKeyboard
    // Hides the soft keyboard for the currently focused view
    public void hideSoftKeyboard()
    {
        Log.i(TAG,"hideSoftKeyboard");
        try{
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus() is null when no view has focus, as in onCreate before any content
            // is set. The resulting NullPointerException is caught and only logged.
            inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }catch(Exception ex){
            Log.e(TAG,"Error : "+ex.getMessage());
        }

    }

    /**
     addDelimiterToServices 
     Arg: services array
     Return: string containing service names with delimiter ~,~ 
     */
    public String addDelimiterToServices(Service[] services){
        // count is 1-based, so only the last name skips the delimiter: names A, B, C give
        // "A~,~B~,~C". An empty array gives "", and a single element gives its name alone.
        int count = 1;
        String serviceNames = "";
        for(Service service:services){
            if(count < services.length){
                serviceNames += service.getName() + "~,~";
            }else{
                serviceNames += service.getName();
            }
            count++;
        }
        return serviceNames;
    }

    /**
     setAppTheme 
    Purpose 
     Sets application theme 
    
     Arsg 
     colorName - name of the theme registered in preference settings
    
     Return values - NIL
     */
    private void setAppTheme(String colorName) {
        // Several names share one style, and the number in a name need not match the style's
        // number. Any unlisted name gets AppTheme_Main.
        switch (colorName){
            case "color_0b": setTheme(R.style.AppTheme_Main);break;
            case "color_1b": setTheme(R.style.AppTheme_Main);break;
            case "color_2b": setTheme(R.style.AppTheme_Color7b);break;
            case "color_3b": setTheme(R.style.AppTheme_Color1b);break;
            case "color_4b": setTheme(R.style.AppTheme_Color5b);break;
            case "color_5b": setTheme(R.style.AppTheme_Color6b);break;
            case "color_6b": setTheme(R.style.AppTheme_Color3b);break;
            case "color_7b": setTheme(R.style.AppTheme_Color8b);break;
            case "color_8b": setTheme(R.style.AppTheme_Color10b);break;
            case "color_9b": setTheme(R.style.AppTheme_Color2b);break;
            case "color_10b": setTheme(R.style.AppTheme_Color11b);break;
            case "color_11b": setTheme(R.style.AppTheme_Color11b);break;
            default: setTheme(R.style.AppTheme_Main);break;
        }
    }


    /**
     getColorSchemeNum 
     Arg- colour name
     Return values- a string containing the colour theme
     */
    public String getColorSchemeNum(String colorName) {
        // "color_11b" and every unlisted name fall through and return "0".
        switch (colorName){
            case "color_0b": return "0";
            case "color_1b": return "1";
            case "color_2b": return "2";
            case "color_3b": return "3";
            case "color_4b": return "4";
            case "color_5b": return "5";
            case "color_6b": return "6";
            case "color_7b": return "7";
            case "color_8b": return "8";
            case "color_9b": return "9";
            case "color_10b": return "10";
        }
        return "0";
    }
}
