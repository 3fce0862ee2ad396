/*
 * Shows the entries stored under one document and lets the user add, edit and delete them, each
 * with a description and an optional photo. The document id and name come from the launching
 * intent. LoadDetailDocument reads the entries from TbDetailDocument in the background and
 * rebuilds the grid. An add or edit dialog can start the camera or gallery through MagicalCamera,
 * and onActivityResult then runs SaveImageDirectory to caption and save the photo. The photo's new
 * base name is stored in the shared sresultnameimage field, which the dialog's save button later
 * writes with ".jpg" appended.
 */
package com.pelvotra.treementasi;

import adapters.AdpDetailDocument;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.frosquivel.magicalcamera.MagicalCamera;
import com.frosquivel.magicalcamera.MagicalPermissions;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import control.TouchImageView;
import control.Utils;
import control.ValidationText;

import java.util.ArrayList;
import java.util.Map;

import models.ColDetailDocument;

import tables.TbDetailDocument;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DetailDocuments extends AppCompatActivity {

    private Toolbar tbrmain;
    private RecyclerView rcvdata;
    private TextView tvload, tvtittle, tvsubtittle;
    private ProgressBar pbr;
    private FloatingActionButton fabdocument;
    /**
     * Created anew by each load that returns at least one entry, and kept unchanged when a load
     * returns none.
     */
    private AdpDetailDocument adpDetailDocument;

    //Popup Message
    private TouchImageView imgmsg;
    /**
     * These dialog views are reassigned each time a dialog is inflated, so they always point at
     * the newest dialog, and SaveImageDirectory shows its photo in that dialog's imgmsg.
     */
    private ImageView imggalery, imgcamera;
    private EditText emsgdoc;
    private TextInputLayout tilmsgdoc;

    private TbDetailDocument tbDocument;
    /**
     * Starts empty, so the size checks in onOptionsItemSelected see 0 until the first load
     * replaces this list.
     */
    private ArrayList<ColDetailDocument> listdetaildocument = new ArrayList<>();

    /**
     * Shared by SaveImageDirectory and LoadCetakDocument: each onPreExecute puts a new dialog
     * here, and its onPostExecute or onCancelled dismisses whatever this field then holds.
     */
    private ProgressDialog progressDialog;
    /**
     * Base file name of the current dialog's photo, without ".jpg". The add dialog sets it to
     * empty, the edit dialog sets it to the entry's stored name, and a saved photo replaces it
     * with the new name.
     */
    private String sdocument, sresultnameimage;
    /**
     * iddocument selects the entries to load, insert under and pass to CetakDocument. It stays 0,
     * and sdocument stays null, when the intent has no extras.
     */
    private int iddocument, istatustake, ipositionedit;

    //Permission
    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};
    /**
     * Holds the photo between onActivityResult and SaveImageDirectory, which reads it back with
     * getPhoto.
     */
    private MagicalCamera magicalCamera;
    private MagicalPermissions magicalPermissions;
    private ValidationText validationText;
    /**
     * Its getTittleFoto setting decides whether the document name and time are drawn onto saved
     * photos.
     */
    private SessionDocument sessionDocument;

    //Advertise
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // These helpers take the activity as a constructor argument; MagicalCamera is given the
        // MagicalPermissions built with the five permissions above.
        tbDocument = new TbDetailDocument(this);
        magicalPermissions = new MagicalPermissions(this, permissions);
        magicalCamera = new MagicalCamera(this, 20, magicalPermissions);
        validationText = new ValidationText(this);
        sessionDocument = new SessionDocument(DetailDocuments.this);

        super.onCreate(savedInstanceState);
        try {
            // Any exception while reading the extras is only printed, and the activity carries on
            // with the defaults.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                iddocument = b.getInt("Id");
                sdocument = b.getString("Document");
                Log.d("Id", String.valueOf(iddocument));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_detail_documents);

        tbrmain = (Toolbar) findViewById(R.id.ToolBarSubtittle);
        rcvdata = (RecyclerView) findViewById(R.id.RcvDtlDoc);
        tvload = (TextView) findViewById(R.id.TvDtlDoc);
        tvtittle = (TextView) findViewById(R.id.TvAppbarTittle);
        tvsubtittle = (TextView) findViewById(R.id.TvAppbarSubTittle);
        pbr = (ProgressBar) findViewById(R.id.PbrDtlDoc);
        fabdocument = (FloatingActionButton) findViewById(R.id.FabDtlDoc);

        //Setting Toolbar
        setSupportActionBar(tbrmain);
        // Together with the navigation listener below, the toolbar's up arrow closes this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Interstitial Advertise
        mInterstitialAd = new InterstitialAd(DetailDocuments.this);
        // The ad is requested at start-up so it may already be loaded when the menu action checks
        // isLoaded.
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        tvtittle.setText(getResources().getString(R.string.ttl_dtldocument));
        tvsubtittle.setText(sdocument);

        // The list loads in the background. listdetaildocument stays empty until doInBackground returns.
        new LoadDetailDocument().execute();

        tbrmain.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each tap inflates a fresh dialog layout and clears the photo name, so a new entry never
        // inherits a picture from an earlier dialog.
        fabdocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Settingan Pop up Ketika Fab Di Ke Klik
                // A new entry starts with no picture, whatever an earlier dialog left here.
                sresultnameimage = "";
                View promptsView = LayoutInflater.from(DetailDocuments.this).inflate(R.layout.msg_detaildocument, null);

                emsgdoc = (EditText) promptsView.findViewById(R.id.EmsgDtlDoc);
                tilmsgdoc = (TextInputLayout) promptsView.findViewById(R.id.TilMsgDtlDoc);
                imgmsg = (TouchImageView) promptsView.findViewById(R.id.ImgMsgDtlDoc);
                imgcamera = (ImageView) promptsView.findViewById(R.id.ImgMsgDtlDocCamera);
                imggalery = (ImageView) promptsView.findViewById(R.id.ImgMsgDtlDocGalery);

                // Both buttons only start the camera or the gallery picker. The result comes back
                // through onActivityResult, which saves the photo and shows it in this dialog.
                imgcamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        magicalCamera.takePhoto();
                    }
                });

                imggalery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the string stored in SessionDocument under
                        // C_PREFERENCE_MC_SELECTED_PICTURE as-is to MagicalCamera.
                        magicalCamera.selectedPicture(SessionDocument.getSharedPreference(DetailDocuments.this, SessionDocument.C_PREFERENCE_MC_SELECTED_PICTURE));
                    }
                });

                // With autoDismiss off, a button press leaves the dialog open, so each callback
                // calls dismiss itself.
                new MaterialDialog.Builder(DetailDocuments.this)
                        .title(R.string.ttl_document)
                        .customView(promptsView, true)
                        .positiveText(R.string.btn_save)
                        .negativeText(R.string.btn_cancel)
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The insert runs only when validatenamedocument returns false;
                                // when it returns true the dialog stays open for correction.
                                if (!validationText.validatenamedocument(emsgdoc, tilmsgdoc)) {
                                    try {
                                        // The finally block runs even after the return in catch,
                                        // so the list is reloaded and the dialog closed whether or
                                        // not the insert succeeds. The stored file name is that of
                                        // the photo taken in this dialog, or empty without one.
                                        tbDocument.InsertDocument(iddocument, emsgdoc.getText().toString(), TextUtils.isEmpty(sresultnameimage) ? "" : sresultnameimage + ".jpg", "");

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        return;
                                    } finally {
                                        Log.d("Image", Utils.LocationFilePicture(sresultnameimage + ".jpg").replace("file://", ""));
                                        new LoadDetailDocument().execute();
                                        dialog.dismiss();
                                    }
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }


    // Edit or delete an existing document entry
    public void TakePicture(final int position, int itake) {

        istatustake = itake;

        // Builds the same dialog layout as the add flow, but here a tap on the preview image also
        // starts the camera.
        View promptsView = LayoutInflater.from(this).inflate(R.layout.msg_detaildocument, null);
        emsgdoc = (EditText) promptsView.findViewById(R.id.EmsgDtlDoc);
        tilmsgdoc = (TextInputLayout) promptsView.findViewById(R.id.TilMsgDtlDoc);
        imgmsg = (TouchImageView) promptsView.findViewById(R.id.ImgMsgDtlDoc);
        imgcamera = (ImageView) promptsView.findViewById(R.id.ImgMsgDtlDocCamera);
        imggalery = (ImageView) promptsView.findViewById(R.id.ImgMsgDtlDocGalery);

        imgcamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magicalCamera.takePhoto();
            }
        });

        imggalery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magicalCamera.selectedPicture(SessionDocument.getSharedPreference(DetailDocuments.this, SessionDocument.C_PREFERENCE_MC_SELECTED_PICTURE));
            }
        });

        imgmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magicalCamera.takePhoto();
            }
        });

        // Only itake equal to 1 fills in and shows a dialog; for any other value the views are
        // inflated and wired but nothing appears.
        if (itake == 1) {
            emsgdoc.setText(listdetaildocument.get(position).getDescription());
            // Strips ".jpg" so the save button can append it again. For example "tax_report_7.jpg"
            // becomes "tax_report_7" and is saved back as "tax_report_7.jpg" if no new photo is
            // taken. An empty stored name stays empty and is saved as empty.
            sresultnameimage = listdetaildocument.get(position).getPicture().replace(".jpg", "");

            // Glide loads the stored file at 200 by 200 px; the camera icon stands in while it
            // loads or when no file is found.
            Glide.with(imgmsg.getContext())
                    .load(Utils.LocationFilePicture(listdetaildocument.get(position).getPicture()))
                    .placeholder(R.drawable.ic_camera_alt_blue_700_48dp)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .override(200, 200)
                    .into(imgmsg);

            // ipositionedit records which entry this dialog edits.
            ipositionedit = position;

            // Adds a neutral delete button to the save and cancel buttons of the add dialog;
            // position indexes the list as it stood when this dialog opened.
            new MaterialDialog.Builder(this)
                    .title(R.string.ttl_dtldocument)
                    .customView(promptsView, true)
                    .positiveText(R.string.btn_save)
                    .negativeText(R.string.btn_cancel)
                    .neutralText(R.string.btn_delete)
                    .autoDismiss(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            if (!validationText.validatenamedocument(emsgdoc, tilmsgdoc)) {
                                try {
                                    // The update uses the entry's id and follows the same pattern
                                    // as the insert: a failed call still reloads the list and
                                    // closes the dialog through finally.
                                    tbDocument.UpdateDocument(listdetaildocument.get(position).getId(), emsgdoc.getText().toString(), TextUtils.isEmpty(sresultnameimage) ? "" : sresultnameimage + ".jpg");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return;
                                } finally {
                                    new LoadDetailDocument().execute();
                                    dialog.dismiss();
                                }
                            }
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            try {
                                tbDocument.DeleteDocument(listdetaildocument.get(position).getId());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return;
                            } finally {
                                // The adapter is emptied before the reload. If the deleted entry
                                // was the last one, onPostExecute creates no new adapter, so the
                                // grid stays empty and the no-data text appears.
                                adpDetailDocument.clear();
                                new LoadDetailDocument().execute();
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * A background load of the document's entries, run at start and after every insert, update or
     * delete.
     */
    private class LoadDetailDocument extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Replaces the list object instead of filling it, so a TakePicture position taken from
            // the old list refers to the new one only after a reload.
            listdetaildocument = tbDocument.GetDocument(iddocument);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                pbr.setVisibility(View.GONE);
                // An adapter over the new list is set only when the list has entries; the no-data
                // branch leaves whatever adapter the grid already had.
                if (listdetaildocument.size() > 0) {
                    adpDetailDocument = new AdpDetailDocument(listdetaildocument, DetailDocuments.this);
                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DetailDocuments.this);
                    ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                    // This grid manager takes the place of the linear one configured just above,
                    // so entries are shown two per row.
                    mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
                    rcvdata.setLayoutManager(mLayoutManager);
                    rcvdata.setHasFixedSize(true);
                    rcvdata.setItemAnimator(new DefaultItemAnimator());
                    rcvdata.setAdapter(adpDetailDocument);
                    tvload.setVisibility(View.GONE);
                } else {
                    tvload.setVisibility(View.VISIBLE);
                    tvload.setText(getResources().getString(R.string.msg_nodata));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            pbr.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //PERMISSIONS
        Map<String, Boolean> stringBooleanMap = magicalPermissions.permissionResult(requestCode, permissions, grantResults);

        // MagicalPermissions turns the request result into a permission-to-granted map, and each
        // entry is only logged.
        for (String key : stringBooleanMap.keySet()) {
            Log.d("PERMISSIONS", key + " was: " + stringBooleanMap.get(key));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed camera and gallery results are ignored, so sresultnameimage and the
        // dialog image keep their values.
        if (resultCode == Activity.RESULT_OK) {
            magicalCamera.resultPhoto(requestCode, resultCode, data);
            new SaveImageDirectory().execute();
        }
    }

    /**
     * Captions, names and saves the photo just received, then shows it in the newest dialog's
     * image view.
     */
    private class SaveImageDirectory extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DetailDocuments.this);
            progressDialog.setMessage("Compres Foto");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String stime = Utils.getSettingTime(DetailDocuments.this);
            // Caption text is the document name, a comma and a line break, then the time string
            // from Utils.getSettingTime.
            String stextphoto = sdocument + ",\n" + stime;

            Bitmap bmp = drawMultilineTextToBitmap(magicalCamera.getPhoto(), stextphoto);

            //SAVE PHOTO WITH THE NEW NAME
            sresultnameimage = sdocument.replace(" ", "_").toLowerCase() + "_" + Utils.getUniqId();
            // The new base name is the document name lowercased with spaces turned into
            // underscores, plus "_" and a unique id; "Tax Report" gives "tax_report_" followed by
            // the id. The captioned bitmap is saved only when the title setting is on; otherwise
            // the unmarked photo is saved.
            if (sessionDocument.getTittleFoto() == true) {
                magicalCamera.savePhotoInMemoryDevice(bmp, sresultnameimage, Utils.Directory,
                        MagicalCamera.JPEG, true);
            } else {
                magicalCamera.savePhotoInMemoryDevice(magicalCamera.getPhoto(), sresultnameimage, Utils.Directory,
                        MagicalCamera.JPEG, true);
            }
            // bmp is copied whatever the setting is; with the setting off it is an unmarked copy,
            // because the drawing step then has an empty caption.
            Utils.CopyImage(bmp, sresultnameimage);
            Log.d("image", sresultnameimage);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The name set in doInBackground is read here on the main thread, after AsyncTask
            // hands over the result.
            String imgUrl = Utils.LocationFilePicture(sresultnameimage + ".jpg");
            Log.d("Img", imgUrl);
            if (imgUrl != null && !imgUrl.equals("")) {
                try {
                    Glide.with(imgmsg.getContext())
                            .load(imgUrl)
                            .placeholder(R.drawable.ic_camera_alt_blue_700_48dp)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(200, 200)
                            .into(imgmsg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Dismisses the dialog this task showed, unless a later task has replaced the field in
            // the meantime.
            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets the resize value again on every resume, using the same value of 20 given to the
        // MagicalCamera constructor.
        magicalCamera.setResizePhoto(20);
    }

    public Bitmap drawMultilineTextToBitmap(Bitmap bitmap, String gText) {

        String stitlefoto = "";
        // A bitmap without a known config is copied as ARGB_8888. The copy is mutable, so the
        // canvas can draw on it, and the caller's bitmap is left untouched.
        Bitmap.Config bitmapConfig = bitmap.getConfig();
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        bitmap = bitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(20);
        // The typeface is built from the asset file on each call.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/MavenPro-Bold.ttf");
        paint.setTypeface(tf);
        paint.setTextAlign(Paint.Align.RIGHT);
        // The caption wraps at 320 px less than the photo's width; a 1000 px wide photo gives
        // lines up to 680 px wide.
        int textWidth = canvas.getWidth() - 320;
        // With the title setting off, the caption stays empty and the returned bitmap is an
        // unmarked copy.
        if (sessionDocument.getTittleFoto() == true) {
            stitlefoto = gText;
        }

        StaticLayout textLayout = new StaticLayout(stitlefoto, paint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // Get height of multiline text
        textLayout.getHeight();

        // get position of multiline text
        float x = bitmap.getWidth() - 10f;
        // The text origin is 10 px in from the right edge and 100 px above the bottom; on a 1000
        // by 800 photo that is (990, 700). The paint aligns text to the right.
        float y = bitmap.getHeight() - 100f;

        // Saving and restoring around the translate keeps the offset from affecting anything else
        // drawn on this canvas.
        canvas.save();
        canvas.translate(x, y);
        textLayout.draw(canvas);
        canvas.restore();

        return bitmap;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The Calligraphy wrapper applies its custom fonts to every view this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The menu holds the actcetak action handled below.
        inflater.inflate(R.menu.menu_main_menu, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.actcetak) {

            // The check uses the list from the most recent load, so before the first load finishes
            // it reports no data.
            if (listdetaildocument.size() > 0) {

                // The ad is shown only if it has finished loading; otherwise the call is skipped
                // and logged, and the confirmation dialog opens either way.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }

                //Alert Dialog
                new MaterialDialog.Builder(DetailDocuments.this)
                        .title(R.string.ttl_dtldocument)
                        .content(R.string.msg_cetak_now)
                        .positiveText(R.string.btn_createdocument)
                        .negativeText(R.string.btn_cancel)
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    // Dismissing in finally closes the confirmation dialog once
                                    // the task has been started; LoadCetakDocument then shows its
                                    // own progress dialog.
                                    new LoadCetakDocument().execute();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    return;
                                } finally {
                                    dialog.dismiss();
                                }
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                //Alert Dialog
                new MaterialDialog.Builder(DetailDocuments.this)
                        .title(R.string.ttl_dtldocument)
                        .content(R.string.msg_notdataprint)
                        .negativeText(R.string.btn_cancel)
                        .autoDismiss(false)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
            // The actcetak action always counts as handled, whether or not there was data; every
            // other item goes to the superclass.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * Runs tbDocument.CetakDocument for this document's name and id on a background thread while a
     * cancelable progress dialog is shown.
     */
    private class LoadCetakDocument extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DetailDocuments.this);
            progressDialog.setMessage("Sedang Membuat Document");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The task does not return a result, so onPostExecute only dismisses the progress
            // dialog.
            tbDocument.CetakDocument(sdocument, iddocument);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            progressDialog.dismiss();
        }
    }
}
