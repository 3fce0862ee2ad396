/*
 * Wraps one private preferences file holding the login state, the person's id, name and
 * department, and document display options. The constructor opens the file and one editor that
 * every setter reuses. Each setter commits at once, so values are on disk when it returns. Getters
 * return fixed defaults for keys never written.
 */
package com.pelvotra.treementasi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class SessionDocument {

    /**
     * Names a separate preferences file that only getSharedPreference reads, apart from the
     * session file.
     */
    public static final String C_PREFERENCE_MAGICAL_CAMERA = "MCPreference";
    public static final String C_PREFERENCE_MC_SELECTED_PICTURE = "MCTitleSelectPicture";
    private static final String PREF_NAME = "sessiondocument.xml";
    private static final String IS_LOGIN = "IsLoggedIn";
    public static final String PIC_ID="PicId";
    public static final String PIC_NAME="PicName";
    public static final String PAGE_HEADER="PageHeader";
    public static final String PAGE_FOOTER="PageFooter";
    public static final String KEY_DOCUMENT="KeyDocument";
    public static final String COL_DOCUMENT="ColumnDocument";
    public static final String TITTLE_FOTO="TittleFoto";
    public static final String QR_CODE="QrCode";
    public static final String DEPARTMENT="Departement";
    public static final String COLPICTURE="ColPicture";
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private Context _context;

    @SuppressLint("CommitPrefEdits")
    public SessionDocument(Context ctx) {
        this._context = ctx;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Marks the session as logged in and stores all three fields in one commit. It also sets the
     * picture column value to 1, replacing the default of 0 that getColPicture returns before any
     * login.
     */
    public void setIsLogin(String suserid, String picname, String department) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(PIC_ID, suserid);
        editor.putString(PIC_NAME, picname);
        editor.putString(DEPARTMENT, department);
        editor.putInt(COLPICTURE,1);
        editor.commit();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }

    /**
     * Reads the same key as getNIP, so both return the first argument given to setIsLogin.
     */
    public String getUserId() {
        return pref.getString(PIC_ID, "");
    }

    public String getDepartment(){
        return pref.getString(DEPARTMENT, "");
    }

    public int getColPicture(){
        return pref.getInt(COLPICTURE, 0);
    }

    public String getName(){
        return pref.getString(PIC_NAME, "");
    }

    public String getNIP(){
        return pref.getString(PIC_ID, "");
    }

    /**
     * The header, footer, photo title and QR flags all default to false until their setters run.
     */
    public Boolean getPageHeader(){
        return pref.getBoolean(PAGE_HEADER, false);
    }

    public void setPageHeader(Boolean header){
        editor.putBoolean(PAGE_HEADER, header);
        editor.commit();
    }

    public Boolean getPageFooter(){
        return pref.getBoolean(PAGE_FOOTER, false);
    }

    public void setPageFooter(Boolean footer){
        editor.putBoolean(PAGE_FOOTER, footer);
        editor.commit();
    }

    public String getKeyDocument(){
        return pref.getString(KEY_DOCUMENT, "");
    }

    public void setKeyDocument(String key){
        editor.putString(KEY_DOCUMENT, key);
        editor.commit();
    }

    /**
     * Defaults to 2 until setColumnDoc stores another value.
     */
    public int getColumnDoc(){
        return pref.getInt(COL_DOCUMENT, 2);
    }

    public void setColumnDoc(int column){
        editor.putInt(COL_DOCUMENT, column);
        editor.commit();
    }

    public void setTittleFoto(Boolean tittleFoto){
        editor.putBoolean(TITTLE_FOTO, tittleFoto);
        editor.commit();
    }

    public Boolean getTittleFoto(){
        return pref.getBoolean(TITTLE_FOTO, false);
    }

    public void setQrcode(Boolean qrcode){
        editor.putBoolean(QR_CODE, qrcode);
        editor.commit();
    }

    public Boolean getQrcode(){
        return pref.getBoolean(QR_CODE, false);
    }

    /**
     * Static and independent of any instance, it opens the other preferences file through the
     * application context and returns an empty string when the given key is absent.
     */
    public static String getSharedPreference(Context context, String preferenceName){
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(C_PREFERENCE_MAGICAL_CAMERA, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, "");
    }
}
