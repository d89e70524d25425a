/*
 * Fills a device information screen with model and system details, CPU details, and battery
 * details, each read once in onCreate. Values come from easydeviceinfo modules, the
 * BatteryManager, and cpu0's cpufreq files. The general and battery lists are shown through
 * CustomView adapters built from parallel name and value arrays. setListViewHeightBasedOnChildren
 * then sizes each ListView to hold all of its rows. Each loader swallows its exceptions, so a
 * failure leaves that part of the screen as the layout defines it.
 */
package com.welvimex.phoneboosters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;
import com.welvimex.phoneboosters.Views.CustomView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import github.nisrulz.easydeviceinfo.base.BatteryHealth;
import github.nisrulz.easydeviceinfo.base.EasyBatteryMod;
import github.nisrulz.easydeviceinfo.base.EasyCpuMod;
import github.nisrulz.easydeviceinfo.base.EasyDeviceMod;
import github.nisrulz.easydeviceinfo.base.EasyDisplayMod;
import github.nisrulz.easydeviceinfo.base.EasyMemoryMod;

public class MyDeviceStatus extends AppCompatActivity {

    /**
     * The three modules are created in onCreate before the loaders run, because getModelInfo,
     * getCPUinfo and getBatteryInfo all read them.
     */
    private EasyMemoryMod easyMemoryMod;
    private EasyDeviceMod easyDeviceMod;
    private EasyBatteryMod easyBatteryMod;
    TextView model;
    private TextView cpucore;
    private TextView cpumodel;
    private ListView batteryInfo;
    private ListView phoneinfo;
    private TextView cpurange;
    TextView cpuTemperature;


    /**
     * Reused for both lists; after onCreate it holds the battery adapter.
     */
    private CustomView customView;


    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_device_status);
        loadintertialads.getInstance().adaptivebanner(MyDeviceStatus.this, findViewById(R.id.banner_container1));
        UntyAd.getInstance().loadunityads(this);


        if (loadintertialads.isNetworkConnected(MyDeviceStatus.this)) {
            loadintertialads.getInstance().refreshAdsmall(MyDeviceStatus.this, findViewById(R.id.fl_adplaceholder1), findViewById(R.id.native_ad_container1));
        }


       easyMemoryMod = new EasyMemoryMod(this);
        easyDeviceMod = new EasyDeviceMod(this);
        easyBatteryMod = new EasyBatteryMod(this);
        model = findViewById(R.id.txt_brand_name);
        cpucore = findViewById(R.id.txt_cpu_core_information);
        cpumodel = findViewById(R.id.txt_cpu_model);
        phoneinfo = findViewById(R.id.general_list);
        cpurange = findViewById(R.id.txt_cpu_range_information);
        cpuTemperature = findViewById(R.id.cputemp);
        batteryInfo = findViewById(R.id.list_battery);
        // Must follow the module and view lookups above.
        getModelInfo();
        getCPUinfo();
        getBatteryInfo();

      findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              Intent intent = new Intent(MyDeviceStatus.this, MainActivity.class);
              startActivity(intent);
              finish();
          }
      });


    }


    @SuppressLint("SetTextI18n")
    public void getModelInfo(){
        try {
            String model;
            String screenSize;
            String resolution;
            String gb;
            String internalStorage;
            String osversion;
            String codename;
            String cpu;


            EasyCpuMod easyCpuMod = new EasyCpuMod();
            EasyDisplayMod easyDisplayMod = new EasyDisplayMod(this);

            // deviceNames and deviceValues (below) are paired by position. Keep both in the same
            // order and of the same length.
            String[] deviceNames = {"CPU","Model No", "Screen Size", "Resolution", "Code Name", "RAM", "Internal Storage", "Android Version"};
            cpu=easyDeviceMod.getHardware();
            String manufacturer=easyDeviceMod.getManufacturer().toUpperCase();
            String modelId=easyDeviceMod.getModel();

            model=manufacturer+" "+modelId;
            // "%.1f" rounds to one decimal in the default locale: 6.43 gives "6.4 Inch", and some
            // locales use a comma.
            screenSize =String.format("%.1f",easyDisplayMod.getPhysicalSize())+" Inch";

            resolution =easyDisplayMod.getResolution();

            codename =easyDeviceMod.getDevice();
            // Also rounded to one decimal by the same format.
            gb =String.format("%.1f",easyMemoryMod.convertToGb(easyMemoryMod.getTotalRAM()))+" GB";

            internalStorage =String.format("%.1f",easyMemoryMod.convertToGb(easyMemoryMod.getTotalInternalMemorySize()))+" GB";

            // For example, an OS version of 13 and codename Tiramisu give "13 (Tiramisu)".
            osversion =easyDeviceMod.getOSVersion() + " (" +easyDeviceMod.getOSCodename()+")";



            String[] deviceValues= {cpu,model, screenSize, resolution, codename, gb, internalStorage, osversion};
            customView=new CustomView(this, deviceNames, deviceValues);
            phoneinfo.setAdapter(customView);
            setListViewHeightBasedOnChildren(phoneinfo);

        }catch (Exception e){

        }

    }

    /**
     * Makes a ListView tall enough to show every row at once. It sums the measured height of each
     * row, then adds one divider between each pair of rows. Three rows of 50 px with 2 px dividers
     * give 150 + 2 × 2 = 154.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {


        try{
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter == null) {

                // Without an adapter, the height is left unchanged.
                return;
            }
            // measure every item to get the total height
            int totalHeight = 0;
            View convertView = null;
            // UNSPECIFIED lets each row take the width it wants when measured.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            for (int position = 0; position < listAdapter.getCount(); position++) {
                View listItem = listAdapter.getView(position, convertView, listView);
                // Each getView call receives the previous row's view as its recycle candidate;
                // that row's height has already been added.
                convertView = listItem;
                if(position==0) {
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }
            // apply the total height, dividers included, to the list view
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }catch (Exception e){

        }
    }


    public void getCPUinfo(){
        try{
            int cores = Runtime.getRuntime().availableProcessors();
            cpumodel.setText(easyDeviceMod.getHardware());

            cpucore.setText(""+cores);
            // cpuFrequency throws when a cpufreq file is missing or unreadable. The catch below
            // then leaves the range text as the layout sets it, while the model and core count are
            // already filled in.
            cpurange.setText(cpuFrequency("cpuinfo_min_freq") + " - " + cpuFrequency("cpuinfo_max_freq"));
        }catch (Exception e){}
    }

    /**
     * One of cpu0's frequency limits, which the kernel gives in kHz, in GHz: 2500000 gives
     * "2.5GHz".
     */
    private static String cpuFrequency(String name) throws IOException {
        // The reader is closed on every path. A null line or a non-numeric value also throws, and
        // getCPUinfo's catch handles it.
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/" + name))) {
            return String.format("%.1fGHz", Long.parseLong(reader.readLine().trim()) / 1000000.0);
        }
    }

    public void getBatteryInfo(){
        try{
            String[] batterydeviceNames = {"Capacity","Health","Voltage","Temperature","Technology"};

            // The full capacity is the charge left (in µAh) over the level left (in %): 1350000
            // µAh at 45% gives 3000mAh. Without either figure the capacity is unknown.
            BatteryManager batteryManager = (BatteryManager) getSystemService(BATTERY_SERVICE);
            // Unsupported properties come back as zero or negative, and the > 0 checks turn them
            // into "Unknown".
            int chargeCounter = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER);
            int level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            // Integer division truncates: 1000000 µAh at 33% gives 100000 / 33 = 3030mAh.
            String capacity = chargeCounter > 0 && level > 0 ? chargeCounter / 10 / level + "mAh" : "Unknown";
            // Any health other than GOOD, unknown included, shows "HAVING ISSUES".
            String health = easyBatteryMod.getBatteryHealth() == BatteryHealth.GOOD ? "GOOD" : "HAVING ISSUES";
            // Paired by position with batterydeviceNames, so both arrays need the same order and
            // length.
            String[] batterydeviceValues= {capacity, health, easyBatteryMod.getBatteryVoltage()+"mV",easyBatteryMod.getBatteryTemperature() +" C",easyBatteryMod.getBatteryTechnology()};
            customView=new CustomView(this, batterydeviceNames, batterydeviceValues);
            batteryInfo.setAdapter(customView);
            setListViewHeightBasedOnChildren(batteryInfo);
        }catch (Exception e){}
    }


    @Override
    public void onBackPressed() {
        // Returning to MainActivity waits for the Unity ad's callback.
        Ad_UnityAds.getInstance().UnityShowFullScreen(MyDeviceStatus.this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent intent = new Intent(MyDeviceStatus.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }
}
