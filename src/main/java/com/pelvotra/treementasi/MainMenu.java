/*
 * Hosts the main screen, where a bottom navigation bar swaps one of four fragments into the
 * content container and a document fragment shows on a fresh start. Before that, onCreate checks
 * the stored session. When no login flag is saved, it shows a blocking dialog that collects name,
 * NIP and department, checks them through ValidationText and stores them through SessionDocument.
 * The dialog's input fields are kept in members so its save callback can read them later.
 */
package com.pelvotra.treementasi;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import control.ValidationText;

import fragments.FrgDocument;
import fragments.FrgFolders;
import fragments.FrgServer;
import fragments.FrgSetting;

public class MainMenu extends AppCompatActivity {

    /**
     * Holds the fragment most recently shown from the navigation listener; each tap replaces it
     * with a new instance.
     */
    private Fragment selectedFragment = null;
    /**
     * Input fields from the session dialog, set only when the dialog is built and read later by
     * its save callback.
     */
    private EditText ename, enip,edept;
    private TextInputLayout tilname,tildpt,tilnip;
    private ValidationText validationText;
    private SessionDocument sessionDocument;

    /**
     * Each recognised tab builds a new fragment and replaces whatever sits in the content
     * container; an unknown item id falls through the switch and the begun transaction is never
     * committed. Returning true marks the tapped item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            switch (item.getItemId()) {
                case R.id.nv_document:
                    selectedFragment = FrgDocument.newInstance("","");
                    transaction.replace(R.id.content, selectedFragment);
                    transaction.commit();
                    break;
                case R.id.nv_folder:
                    selectedFragment = FrgFolders.newInstance("","");
                    transaction.replace(R.id.content, selectedFragment);
                    transaction.commit();
                    break;
                case R.id.nv_server:
                    selectedFragment = FrgServer.newInstance("","");
                    transaction.replace(R.id.content, selectedFragment);
                    transaction.commit();
                    break;
                case R.id.nv_seting:
                    selectedFragment = FrgSetting.newInstance("","");
                    transaction.replace(R.id.content, selectedFragment);
                    transaction.commit();
                    break;
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the login check below, which reads the stored flag through it, and before
        // the dialog callback, which writes through it.
        sessionDocument = new SessionDocument(this);
        validationText = new ValidationText(this);
        setContentView(R.layout.activity_main_menu);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.drawable.logomainmenu);
        // Only taken while the saved login flag is false; once setIsLogin commits it, later
        // launches go straight to the navigation setup.
        if (!sessionDocument.isLoggedIn()) {
            LayoutInflater li = LayoutInflater.from(this);
            View promptsView = li.inflate(R.layout.msg_session, null);
            ename = (EditText) promptsView.findViewById(R.id.EMsgSessionName);
            enip = (EditText)promptsView.findViewById(R.id.EMsgSessNIP);
            edept = (EditText)promptsView.findViewById(R.id.EMsgSessionDpt);
            tilname = (TextInputLayout) promptsView.findViewById(R.id.TilMsgSessionName);
            tildpt = (TextInputLayout)promptsView.findViewById(R.id.TilMsgSessionDpt);
            tilnip = (TextInputLayout)promptsView.findViewById(R.id.TilMsgSessionNip);
            // With autoDismiss and cancelable both off, neither a save tap nor a back press closes
            // the dialog; it closes only through the dismiss call in the callback.
            new MaterialDialog.Builder(this)
                    .title(R.string.ttl_setting)
                    .customView(promptsView, true)
                    .positiveText(R.string.btn_save)
                    .autoDismiss(false)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Each validator returns true for an invalid field, and the || stops
                            // at the first one, so only that field gets an error and shake; for
                            // example, an empty name leaves department and NIP unchecked.
                            if (validationText.validateName(ename,tilname) || validationText.validatedepartement(edept,tildpt) ||
                                    validationText.validatenip(enip,tilnip)) {
                                return;
                            }
                            try{
                                // The NIP text is passed as the first argument, so it is stored
                                // under the id key.
                                sessionDocument.setIsLogin(enip.getText().toString(),ename.getText().toString(),
                                        edept.getText().toString());
                            } catch (Exception e){
                                e.printStackTrace();
                            } finally {
                                // Runs even if saving throws, so the dialog can close with no
                                // session stored and then appear again on the next create.
                                dialog.dismiss();
                            }
                        }
                    })
                    .show();
        }

        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Default content on a fresh create, the same fragment the nv_document case builds. A
        // recreated screen keeps the restored fragment, which matches the restored tab.
        if (savedInstanceState == null) {
            transaction.replace(R.id.content, FrgDocument.newInstance("",""));
        }
        transaction.commit();
    }

}
