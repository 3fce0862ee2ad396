/*
 * Shows the saved document options and the account details, and writes each change straight back
 * to a SessionDocument. onCreate builds the SessionDocument and ValidationText helpers first,
 * because onCreateView reads the stored values from them at once. onCreateView copies those values
 * into the switches, the radio buttons and the key label, and only after that attaches the
 * listeners, so loading the screen writes nothing back. The key switch and the account row open
 * MaterialDialog prompts. These prompts save only when the ValidationText checks pass, and on
 * cancel they set the switch back to match the stored key.
 */
package fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.pelvotra.treementasi.R;
import com.pelvotra.treementasi.SessionDocument;

import control.ValidationText;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link FrgSetting#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FrgSetting extends Fragment {
    /**
     * Bundle keys that newInstance uses to write the two strings and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Only onButtonPressed reads this host callback, and onDetach clears it.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Views looked up once in onCreateView; the listeners and dialog callbacks created there read
     * them later, so they must stay assigned for as long as the view lives.
     */
    private Switch swcheader,swcfooter,swckey,swcttlfoto,swcqrcode;
    private TextView tvkeydocument;
    private RadioButton rbone,rbtwo,rblandsc,rbpotrait;
    private LinearLayout lnraccount;
    /**
     * Set again each time the account dialog opens, from that dialog's own inflated view; the
     * positive callback reads whichever dialog was inflated last.
     */
    private EditText ename,enip,edept;
    private TextInputLayout tilname,tildpt,tilnip;

    /**
     * Both are created in onCreate with the activity as context and are used throughout
     * onCreateView and its callbacks, so onCreate has to run first.
     */
    private ValidationText validationText;
    private SessionDocument sessionDocument;
    private RadioGroup rgpcol;

    /**
     * The framework recreates fragments through a public no-argument constructor, so any setup
     * belongs in newInstance or onCreate.
     */
    public FrgSetting() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FrgSetting.
     */
    public static FrgSetting newInstance(String param1, String param2) {
        // The values go into the arguments Bundle, not into fields, so they outlive the fragment
        // being destroyed and recreated.
        FrgSetting fragment = new FrgSetting();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached by onCreate, so getActivity gives the context these helpers are
        // built with.
        validationText = new ValidationText(getActivity());
        sessionDocument = new SessionDocument(getActivity());
        // Without arguments, as when the plain constructor is used, both strings stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_frg_setting, container, false);

        lnraccount = (LinearLayout)rootView.findViewById(R.id.LnrFrgAccSeting);
        swcheader = (Switch)rootView.findViewById(R.id.SwcFrgSettingHdr);
        swcfooter = (Switch)rootView.findViewById(R.id.SwcFrgSettingFtr);
        swckey = (Switch)rootView.findViewById(R.id.SwcFrgSettingKey);
        swcttlfoto = (Switch)rootView.findViewById(R.id.SwcFrgSettingTtlFoto);
        swcqrcode = (Switch)rootView.findViewById(R.id.SwcFrgSettingQrcode);
        tvkeydocument = (TextView)rootView.findViewById(R.id.TvFrgSettingKey);
        rgpcol = (RadioGroup)rootView.findViewById(R.id.RgpFrgSettingColFot);
        rbone = (RadioButton)rootView.findViewById(R.id.RbpFrgSettingColone);
        rbtwo = (RadioButton)rootView.findViewById(R.id.RbpFrgSettingColtwo);
        rblandsc = (RadioButton)rootView.findViewById(R.id.RbpFrgSettingColland);
        rbpotrait = (RadioButton)rootView.findViewById(R.id.RbpFrgSettingColpot);

        AdView mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // These setChecked calls run before any listener is attached at the lines below, so
        // restoring the saved state sets off no setter and no dialog.
        swcheader.setChecked(sessionDocument.getPageHeader());
        swcfooter.setChecked(sessionDocument.getPageFooter());
        swcttlfoto.setChecked(sessionDocument.getTittleFoto());
        swcqrcode.setChecked(sessionDocument.getQrcode());

        // An empty stored key means no key: the switch is off and the label hidden. Any other
        // value turns the switch on and shows the key text. The same test is repeated in the key
        // switch listener and in its cancel callbacks.
        if(sessionDocument.getKeyDocument().isEmpty())
        {
            swckey.setChecked(false);
            tvkeydocument.setVisibility(View.GONE);
        }else {
            swckey.setChecked(true);
            tvkeydocument.setVisibility(View.VISIBLE);
            tvkeydocument.setText(sessionDocument.getKeyDocument());
        }
        // Stored layout codes map to radio buttons: 1 and 2 to one or two columns, 10 to portrait,
        // 11 to landscape, the same codes the radio group listener writes. Any other code, for
        // example 0, leaves every button unchecked.
        switch (sessionDocument.getColumnDoc()){
            case 1:
                rbone.setChecked(true);
                break;
            case 2:
                rbtwo.setChecked(true);
                break;
            case 10:
                rbpotrait.setChecked(true);
                break;
            case 11:
                rblandsc.setChecked(true);
                break;
        }
        Log.d("Header",String.valueOf(sessionDocument.getPageHeader()));
        Log.d("FOoter",String.valueOf(sessionDocument.getPageFooter()));

        // Each click inflates a fresh msg_session view filled with the stored name, NIP and
        // department. The dialog is only built when isLoggedIn is true, so otherwise the click
        // does nothing visible.
        lnraccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(getActivity());
                View promptsView = li.inflate(R.layout.msg_session, null);

                ename = (EditText)promptsView.findViewById(R.id.EMsgSessionName);
                enip = (EditText)promptsView.findViewById(R.id.EMsgSessNIP);
                edept = (EditText)promptsView.findViewById(R.id.EMsgSessionDpt);
                tilname = (TextInputLayout)promptsView.findViewById(R.id.TilMsgSessionName);
                tildpt = (TextInputLayout)promptsView.findViewById(R.id.TilMsgSessionDpt);
                tilnip = (TextInputLayout)promptsView.findViewById(R.id.TilMsgSessionNip);

                ename.setText(sessionDocument.getName());
                enip.setText(sessionDocument.getNIP());
                edept.setText(sessionDocument.getDepartment());

                if(sessionDocument.isLoggedIn()){
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.ttl_setting)
                            .customView(promptsView, true)
                            .positiveText(R.string.btn_save)
                            .negativeText(R.string.btn_cancel)
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Saving needs all three checks to return false. The && stops
                                    // at the first check that returns true, so later fields are
                                    // not checked on that press. For example, when the name check
                                    // returns true, the department and NIP checks never run.
                                    if (!validationText.validateName(ename, tilname) && !validationText.validatedepartement(edept, tildpt) && !validationText.validatenip(enip,tilnip)) {
                                        try {
                                            // The arguments go in the order NIP, name, department.
                                            // The dismiss in finally closes the dialog even if
                                            // this call throws, after the stack trace is printed.
                                            sessionDocument.setIsLogin(enip.getText().toString(), ename.getText().toString(), edept.getText().toString());
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        } finally {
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
            }
        });

        // Each of the four plain switches writes its new state straight to the session as soon as
        // it changes; no dialog or confirmation is involved.
        swcheader.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Log.d("swcheda","True");
                    sessionDocument.setPageHeader(true);
                }else{
                    sessionDocument.setPageHeader(false);
                }
            }
        });
        swcfooter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                    sessionDocument.setPageFooter(true);
                else
                    sessionDocument.setPageFooter(false);
            }
        });
        swcttlfoto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sessionDocument.setTittleFoto(true);
                }else
                    sessionDocument.setTittleFoto(false);
            }
        });
        swcqrcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    sessionDocument.setQrcode(true);
                }else
                    sessionDocument.setQrcode(false);
            }
        });
        // Unlike the other switches, this one does not save directly. Turning it on asks for a
        // key, turning it off asks to confirm deletion, and either cancel path flips the switch
        // back.
        swckey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A switch set back to match the stored key, as both cancels do, asks nothing.
                if(isChecked == !sessionDocument.getKeyDocument().equals("")){
                    return;
                }
                // The switch was turned on while no key is stored. Example: the stored key is ""
                // and the user turns it on; isChecked is true but the stored-key test gives false,
                // so the early return is skipped and this prompt opens.
                if(isChecked){
                    LayoutInflater li = LayoutInflater.from(getActivity());
                    View promptsView = li.inflate(R.layout.msg_keydocument, null);

                    final EditText edocument = (EditText)promptsView.findViewById(R.id.EMsgKeyDocument);
                    final TextInputLayout tildocument = (TextInputLayout)promptsView.findViewById(R.id.TilMsgKeyDocument);

                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.ttl_setting)
                            .customView(promptsView, true)
                            .positiveText(R.string.btn_save)
                            .negativeText(R.string.btn_cancel)
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // A key is stored only when validatekeydocument returns false;
                                    // the label then shows the value read back from the session
                                    // rather than the raw field.
                                    if (!validationText.validatekeydocument(edocument, tildocument)) {
                                        sessionDocument.setKeyDocument(edocument.getText().toString());
                                        tvkeydocument.setVisibility(View.VISIBLE);
                                        tvkeydocument.setText(sessionDocument.getKeyDocument());
                                        dialog.dismiss();
                                    }
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Sets the switch back from the stored key. That setChecked
                                    // call runs this listener again. Example: the key is "" and
                                    // the switch is turned off; isChecked false equals the
                                    // stored-key test false, so the early return stops a second
                                    // dialog from opening.
                                    if(sessionDocument.getKeyDocument().isEmpty())
                                    {
                                        swckey.setChecked(false);
                                        tvkeydocument.setVisibility(View.GONE);
                                    }else {
                                        swckey.setChecked(true);
                                        tvkeydocument.setVisibility(View.VISIBLE);
                                        tvkeydocument.setText(sessionDocument.getKeyDocument());
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }else{
                    // The switch was turned off while a key is stored, so deletion is confirmed
                    // first and nothing changes until Delete is pressed.
                    new MaterialDialog.Builder(getActivity())
                            .title(R.string.ttl_setting)
                            .content(R.string.msgdelkeydocument)
                            .positiveText(R.string.btn_delete)
                            .negativeText(R.string.btn_cancel)
                            .autoDismiss(false)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Storing the empty string is what counts as having no key,
                                    // both when the screen loads and in the early-return test. The
                                    // switch is already off, so it is left alone.
                                    sessionDocument.setKeyDocument("");
                                    tvkeydocument.setVisibility(View.GONE);
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Cancelling a delete finds the key still stored and sets the
                                    // switch back on; the re-entered listener sees that on matches
                                    // a non-empty key and returns at once.
                                    if(sessionDocument.getKeyDocument().isEmpty())
                                    {
                                        swckey.setChecked(false);
                                        tvkeydocument.setVisibility(View.GONE);
                                    }else {
                                        swckey.setChecked(true);
                                        tvkeydocument.setVisibility(View.VISIBLE);
                                        tvkeydocument.setText(sessionDocument.getKeyDocument());
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // Writes the layout code for whichever button is checked, using the same 1, 2, 10 and 11
        // values the loading switch reads back. An id outside these four cases stores nothing.
        rgpcol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId){
                    case R.id.RbpFrgSettingColone:
                        sessionDocument.setColumnDoc(1);
                        Log.d("Col","1");
                        break;
                    case R.id.RbpFrgSettingColtwo:
                        sessionDocument.setColumnDoc(2);
                        Log.d("Col","2");
                        break;
                    case R.id.RbpFrgSettingColpot:
                        sessionDocument.setColumnDoc(10);
                        Log.d("Col","Pot");
                        break;
                    case R.id.RbpFrgSettingColland:
                        sessionDocument.setColumnDoc(11);
                        Log.d("Col","Land");
                        break;
                }
            }
        });

        return rootView;
    }

    /**
     * Forwards the Uri to the host callback only while one is set; with no listener the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach keeps onButtonPressed from calling into a host that is
        // no longer attached.
        mListener = null;
    }

    /**
     * Callback for passing interaction events from this fragment
     * to its host.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Implemented by the host to receive the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
