/*
 * Loads telephone dial codes from the country_codes.json asset, keeps them in a single
 * process-wide instance, and shows them in a wheel picker anchored to the bottom of the screen.
 * The constructor reads and sorts the codes, so the list is filled before the first picker opens.
 * The picker returns the position the user chose. That position is used to look up the code in
 * this same list, which is then passed to AreaClickListener.
 */
package com.sollanor.celektron.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sollanor.celektron.R;
import com.sollanor.celektron.ui.dialog.WheelDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;

public class AreaCodeManager {
    /**
     * OnOkTvClick indexes straight into this list, so its order decides which code each picker
     * position maps to.
     */
    private List<String> areaCodesList = new ArrayList<>();
    public Context mApplicationContext;
    private static volatile AreaCodeManager defaultInstance;

    private AreaCodeManager(Context context) {
        mApplicationContext = context;
        readRegionsFromAssets();
    }

    /**
     * Double-checked locking: the volatile field makes a finished instance visible to other
     * threads, and the lock ensures only one instance is built. The application context is stored
     * so the singleton does not keep an Activity alive.
     */
    public static AreaCodeManager getDefaultInstance(Context context) {
        if (defaultInstance == null) {
            synchronized (AreaCodeManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AreaCodeManager(context.getApplicationContext());
                }
            }
        }
        return defaultInstance;
    }

    public void showAreaCodeWheelDialog(Activity activity, final AreaClickListener areaClickListener){
        WheelDialog dialog = new WheelDialog(activity, areaCodesList, new WheelDialog.OnDialogClickListener() {
            @Override
            public void OnOkTvClick(int whichPicker) {
                String areaCode = areaCodesList.get(whichPicker);
                areaClickListener.onAreaClick(areaCode);
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        // With bottom gravity, a negative y shifts the window 20 pixels down, toward the screen
        // edge.
        final int cMakeBottom = -20;
        lp.y = cMakeBottom;
        lp.width = activity.getResources().getDisplayMetrics().widthPixels;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 读取区号
     */
    public void readRegionsFromAssets() {
        // The list is cleared first, so a repeated call reloads it instead of appending
        // duplicates.
        areaCodesList.clear();
        try {
            String fileName = "country_codes.json";
            InputStreamReader streamReader = new InputStreamReader(mApplicationContext.getAssets().open(fileName),"utf-8");
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
            }
            bufferedReader.close();
            streamReader.close();
            JSONArray jsonArray = new JSONArray(strBuilder.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                // A missing dial_code becomes "". A code shared by several countries is added only
                // once.
                String zoneCode = jsonArray.getJSONObject(i).optString("dial_code");
                if(!areaCodesList.contains(zoneCode)) {
                    areaCodesList.add(zoneCode);
                }
            }
            //排序
            sortAreaCodeList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表排序
     */
    public void sortAreaCodeList(){
        if(areaCodesList.size() > 0){
            Collections.sort(areaCodesList, new Comparator<String>() {
                @Override
                public int compare(String areaCode1, String areaCode2) {
                    // Compares the codes as numbers after removing '+'. For example, "+86" against
                    // "+1" gives 86 - 1 = 85, so +1 sorts first. A code that is not an integer
                    // once '+' is gone, including "", makes parseInt throw. That exception leaves
                    // the sort early and is caught in readRegionsFromAssets, so the list keeps all
                    // its entries but its order is not guaranteed.
                    if(areaCode1.contains("+")){
                        areaCode1 = areaCode1.replace("+", "");
                    }
                    if(areaCode2.contains("+")){
                        areaCode2 = areaCode2.replace("+", "");
                    }
                    return Integer.parseInt(areaCode1) - Integer.parseInt(areaCode2);
                }
            });

        }
    }

    public interface AreaClickListener{
        void onAreaClick(String code);
    }
}
