/*
 * Lists installed non-system apps with their APK size and lets the user open the system uninstall
 * screen for each one. onCreate builds apps1 synchronously and binds it to the ListView through
 * Uninstall_Adapter. It also starts InfoApplication on a separate thread, whose messages fill the
 * static apps list through handler. Two receivers live from onCreate to onDestroy: AppDeleted for
 * package events, and intentReceiver, which on the "QUITAR" action drops rows whose isDelete flag
 * is set.
 */
package com.welvimex.phoneboosters;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvimex.phoneboosters.Controller.AppDeleted;
import com.welvimex.phoneboosters.Controller.ApplicationAdapter;
import com.welvimex.phoneboosters.Model.InfoApp;
import com.welvimex.phoneboosters.Model.InfoApplication;
import com.welvimex.phoneboosters.Model.Modal_App_List;
import com.welvimex.phoneboosters.MoreApp.Ad_UnityAds;
import com.welvimex.phoneboosters.MoreApp.UntyAd;
import com.welvimex.phoneboosters.MoreApp.loadintertialads;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AppManager extends AppCompatActivity {

    public Activity activity;
    public int contador;
    public ListView lista;
    /**
     * Static lists: apps collects the thread's InfoApp records, while apps1 backs the visible list
     * and is read by Uninstall_Adapter through the class name.
     */
    public static ArrayList <InfoApp>apps;
    public static List<Modal_App_List> apps1;
    public ApplicationAdapter adaptador;
    public Uninstall_Adapter adaptador1;
    /**
     * Created by cargarAplicaciones and handed to the InfoApplication thread; null until then.
     */
    private Handler handler;
    private InfoApplication app;
    public InfoApp infoapp;
    private AppDeleted detectarAppDelete;
    private IntentFilter filter;
    private IntentFilter intentFilter;
    List<PackageInfo> pmInfo;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        activity=this;
        loadintertialads.getInstance().adaptivebanner(this,findViewById(R.id.banner_container1));
        UntyAd.getInstance().loadunityads(this);
        lista=findViewById(R.id.list);
        apps1=getInstalledAppList();

        setProgressBarIndeterminateVisibility(true);
        // Order matters: cargarAplicaciones creates handler and iniciarHilo passes that field to
        // the thread, so swapping them would give setHandler a null.
        cargarAplicaciones();
        iniciarHilo();
        Log.e("apps", String.valueOf(lista.getCount()));
        detectarAppDelete= new AppDeleted();
        filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_DELETE);
        // Package broadcasts carry a package: URI as their data, so without this scheme the added
        // and removed events would not match the filter.
        filter.addDataScheme("package");
        registerReceiver(detectarAppDelete, filter);

        //Aqui recibe la informacion de que se quito una aplicacion
        intentFilter = new IntentFilter();
        // A custom action name rather than a system one; actualizarLista runs whenever the app
        // broadcasts "QUITAR".
        intentFilter.addAction("QUITAR");
        registerReceiver(intentReceiver, intentFilter);

        //Aqui se llama al adapter
        adaptador1 = new Uninstall_Adapter(this,R.layout.unn_card_list_app, apps1);
        lista.setAdapter(adaptador1);
        ImageView imgback=findViewById(R.id.img_back);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(AppManager.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are removed here; leaving them registered past
        // destruction would leak this activity.
        unregisterReceiver(detectarAppDelete);
        unregisterReceiver(intentReceiver);
    }

    @Override
    public void onBackPressed() {
        // The Back key goes through the Unity ad, while the img_back button goes straight to
        // MainActivity.
        Ad_UnityAds.getInstance().UnityShowFullScreen(this, new Ad_UnityAds.MyCallback() {
            @Override
            public void callbackCall() {
                Intent i=new Intent(AppManager.this,MainActivity.class);
                startActivity(i);
                finish();
            }
        });


    }

    //Esto es para actualizar el ListView
    public void actualizarLista(){
        //We check the selected items except for the list of deletion
        for (int i = 0; i< apps1.size(); i++){

            if (apps1.get(i).isDelete()){
                apps1.remove(i);//Delete item of adapter
                // The adapter was built over this same list object, so notifying it after each
                // removal refreshes the rows.
                adaptador1.notifyDataSetChanged();// Updated data
                // Removal shifts later items down one place, so i-- re-checks the same index: in
                // [a, b, c] with b deleted, c moves to index 1 and is checked next.
                i--;
            }
        }
    }
    private BroadcastReceiver intentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            actualizarLista();
        }
    };
    //Iniciar el Hilo
    public void iniciarHilo(){
        apps=new ArrayList<InfoApp>();
        // getInstalledPackages(0) returns every installed package, system ones included, unlike
        // the filtered apps1.
        app=new InfoApplication(this, getPackageManager().getInstalledPackages(0));
        app.setHandler(handler);
        app.start();
    }
    //Recuperar los datos de los hilos y recibirlos
    public void cargarAplicaciones(){
        // Every message appends one app to apps and builds a new ApplicationAdapter over it. The
        // ListView keeps adaptador1 from onCreate, the list that removals update.
        handler = new Handler() {

            @Override
            public void handleMessage(Message mensaje) {
                // The Handler was created on the main thread, so this runs there; contador counts
                // messages, one per InfoApp appended to apps.
                contador++;
                Bundle bundle = mensaje.getData();
                infoapp= new InfoApp();
                // Each message carries one InfoApp parcelable under the key "info", and its fields
                // are copied into a fresh object before it is stored.
                InfoApp info = bundle.getParcelable("info");

                infoapp.setIcon(info.getIcon());
                infoapp.setPname(info.getPname());
                infoapp.setAppname(info.getAppname());
                infoapp.setDataApp(info.getDataApp());
                infoapp.setCacheApp(info.getCacheApp());
                infoapp.setVersionName(info.getVersionName());
                infoapp.setInstallSize(info.getInstallSize());
                infoapp.setFechaInstalled(info.getFechaInstalled());
                infoapp.setEspacioOcupadoCacheCodigo(info.getEspacioOcupadoCacheCodigo());

                apps.add(infoapp);

                adaptador=new ApplicationAdapter(activity, 0, apps);
            }

        };

    }

    /**
     * Holds a row's views so getView can reuse an inflated row through setTag and getTag instead
     * of looking the views up again.
     */
    public class ViewHolder {
        TextView tv_name,tv_app_size;
        ImageView img_icon,delete;

        CheckBox chkItem;

        Bitmap bmp;

        int width, height;

        public ViewHolder(View convertView) {
            tv_name = convertView.findViewById(R.id.tv_app_name);
            tv_app_size= convertView.findViewById(R.id.tv_app_size);
            img_icon = convertView.findViewById(R.id.img_app_icon);
            delete= convertView.findViewById(R.id.check);
            // Icon size scales from a 1080x1920 reference: on a 720x1280 screen, 720*150/1080 and
            // 1280*150/1920 both give 100 pixels.
            LinearLayout.LayoutParams pr = new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 150) / 1080, (getResources().getDisplayMetrics().heightPixels * 150) / 1920);
            pr.gravity = Gravity.CENTER;
            img_icon.setLayoutParams(pr);
        }
    }

    /**
     * Skips packages flagged FLAG_SYSTEM; the size stored is the length in bytes of the APK at
     * sourceDir, and the date is firstInstallTime.
     */
    private List<Modal_App_List> getInstalledAppList() {
        List<Modal_App_List> installedappList = new ArrayList<Modal_App_List>();
        final PackageManager pm = getPackageManager();
        pmInfo = pm.getInstalledPackages(0);
        //Iterate PackageInfo and check isSystemPackage or not
        for (int i = 0; i < pmInfo.size(); i++) {
            PackageInfo packageInfo = pmInfo.get(i);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            } else {

                final String packagename = applicationInfo.packageName;
                Drawable icon = applicationInfo.loadIcon(getPackageManager());
                long install_date = packageInfo.firstInstallTime;
                String code_version = packageInfo.versionName;
                File file = new File(applicationInfo.sourceDir);
                long app_size = file.length();
                Modal_App_List modalAppList = new Modal_App_List(getApplicationContext(),
                        applicationInfo.loadLabel(getPackageManager()).toString(),
                        packagename,
                        icon,
                        app_size,
                        install_date,
                        code_version);
                installedappList.add(modalAppList);
            }

        }
        return installedappList;
    }

    // Uninstall_Adapter
    public class Uninstall_Adapter extends ArrayAdapter<Modal_App_List> {
        Context context;
        int resource;
        List<Modal_App_List> list;

        public Uninstall_Adapter(Context context, int resource, List<Modal_App_List> list) {
            super(context, resource, list);
            this.context = context;
            this.list = list;
            this.resource = resource;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {

            // appModel and list.get(i) are the same entry because the adapter wraps apps1; the
            // click handler captures appModel so each row uninstalls its own package.
            final  Modal_App_List appModel = AppManager.apps1.get(i);
            ViewHolder holder = null;

            View vi = convertView;

            // A row is inflated only when no recycled view is offered; otherwise the holder saved
            // in its tag is reused.
            if (vi == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                vi = inflater.inflate(resource, parent, false);

                holder = new ViewHolder(vi);
                vi.setTag(holder);

            }else
                holder = (ViewHolder) vi.getTag();



            holder.tv_name.setText(list.get(i).get_appName());
            String sizeformet = getFileSize(list.get(i).get_appSize());
            holder.tv_app_size.setText(sizeformet);
            holder.img_icon.setImageDrawable(list.get(i).get_app_Icon());
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String package_name = appModel.get_app_Package();
                    Log.e("package", package_name);
                    Intent intents = new Intent(Intent.ACTION_DELETE);
                    // The package: URI names the app to remove; this list changes only later,
                    // through actualizarLista.
                    intents.setData(Uri.parse("package" + ":" + package_name));
                    intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intents);
                }
            });
            return vi;
        }
    }




    /**
     * Picks the unit from the base-1024 logarithm, truncated: 1,572,864 bytes gives about 2.06, so
     * index 2 and "1.5 MB", with at most one decimal and thousands grouped.
     */
    public static String getFileSize(long size) {

        // Zero or negative sizes return a bare "0" with no unit, which also keeps Math.log10 away
        // from non-positive input.
        if (size <= 0)
            return "0";
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat df = new DecimalFormat("#,##0.#");

        return df.format(size/ Math.pow(1024, digitGroups)) + " " + new String[]{"B", "KB", "MB", "GB", "TB"}[digitGroups];
    }
}
