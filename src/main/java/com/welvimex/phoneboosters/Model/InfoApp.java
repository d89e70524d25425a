/*
 * Carries what InfoApplication learns about one installed app to AppManager through a Bundle. The
 * Parcelable part writes and reads the same eight fields, all but the icon, in one fixed order. A
 * copy built by CREATOR therefore returns null from getIcon.
 */
package com.welvimex.phoneboosters.Model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One installed app as InfoApplication reports it to AppManager. The Bundle it travels in stays
 * in this process, so the icon is passed as it is; a parcelled copy carries every field but it.
 */
public class InfoApp implements Parcelable {
    /**
     * Never written to the Parcel, so the icon survives only while the same object is passed
     * along.
     */
    private Drawable icon;
    private String pname;
    private String appname;
    /**
     * InfoApplication never sets this or cacheApp, so both stay 0 for apps it reports.
     */
    private long dataApp;
    private long cacheApp;
    private String versionName;
    /**
     * The APK length in bytes that InfoApplication reads from sourceDir; AppManager.getFileSize
     * formats it for the row.
     */
    private long installSize;
    /**
     * PackageInfo.firstInstallTime, in milliseconds since the epoch.
     */
    private long fechaInstalled;
    private long espacioOcupadoCacheCodigo;

    public InfoApp() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so changing one order without the other shifts every later value into the wrong
     * field.
     */
    protected InfoApp(Parcel in) {
        pname = in.readString();
        appname = in.readString();
        dataApp = in.readLong();
        cacheApp = in.readLong();
        versionName = in.readString();
        installSize = in.readLong();
        fechaInstalled = in.readLong();
        espacioOcupadoCacheCodigo = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pname);
        dest.writeString(appname);
        dest.writeLong(dataApp);
        dest.writeLong(cacheApp);
        dest.writeString(versionName);
        dest.writeLong(installSize);
        dest.writeLong(fechaInstalled);
        dest.writeLong(espacioOcupadoCacheCodigo);
    }

    @Override
    public int describeContents() {
        // Nothing written here is a file descriptor, so no content flags are reported.
        return 0;
    }

    /**
     * The platform finds this static field by its name CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<InfoApp> CREATOR = new Creator<InfoApp>() {
        @Override
        public InfoApp createFromParcel(Parcel in) {
            return new InfoApp(in);
        }

        @Override
        public InfoApp[] newArray(int size) {
            return new InfoApp[size];
        }
    };

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public long getDataApp() {
        return dataApp;
    }

    public void setDataApp(long dataApp) {
        this.dataApp = dataApp;
    }

    public long getCacheApp() {
        return cacheApp;
    }

    public void setCacheApp(long cacheApp) {
        this.cacheApp = cacheApp;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getInstallSize() {
        return installSize;
    }

    public void setInstallSize(long installSize) {
        this.installSize = installSize;
    }

    public long getFechaInstalled() {
        return fechaInstalled;
    }

    public void setFechaInstalled(long fechaInstalled) {
        this.fechaInstalled = fechaInstalled;
    }

    public long getEspacioOcupadoCacheCodigo() {
        return espacioOcupadoCacheCodigo;
    }

    public void setEspacioOcupadoCacheCodigo(long espacioOcupadoCacheCodigo) {
        this.espacioOcupadoCacheCodigo = espacioOcupadoCacheCodigo;
    }
}
