/*
 * Shows the documents, the rows TbDetailDocument returns for parent 0, as a list of their
 * descriptions, and opens a tapped one in DetailDocuments with its Id and description as extras.
 * The floating button asks for a name in a dialog; a name that passes validation is inserted under
 * parent 0 and the list is reloaded from the table. LoadDocument builds listdocument and the
 * adapter from the same query, so a list position always picks the matching row. onCreate has to
 * run before onCreateView, because the table and the validator it makes are used there.
 */
package fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.pelvotra.treementasi.DetailDocuments;
import com.pelvotra.treementasi.R;

import control.ValidationText;

import java.util.ArrayList;

import models.ColDetailDocument;

import tables.TbDetailDocument;

/**
 * The Document tab: lists the documents, the DetailDocument rows under IdDocument 0, adds a
 * document by name and opens one in DetailDocuments.
 */
public class FrgDocument extends Fragment {
    private ListView lvdocument;
    private TextView tvload;
    private TbDetailDocument tbDocument;
    private ValidationText validationText;
    /**
     * Rows behind the list, in the adapter's order; replaced on each LoadDocument so a position
     * keeps matching the name shown at it.
     */
    private ArrayList<ColDetailDocument> listdocument;

    public FrgDocument() {
        // Required empty public constructor
    }

    /** MainMenu's factory; this screen takes nothing from the two parameters. */
    public static FrgDocument newInstance(String param1, String param2) {
        return new FrgDocument();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers take the hosting activity as their context, so they are made here, once the
        // fragment is attached.
        tbDocument = new TbDetailDocument(getActivity());
        validationText = new ValidationText(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frg_document, container, false);
        lvdocument = (ListView) rootView.findViewById(R.id.LvFrgDocument);
        tvload = (TextView) rootView.findViewById(R.id.TvFrgDocument);
        // Runs before the click listener is set, so listdocument is already filled when an item
        // can be tapped.
        LoadDocument();

        lvdocument.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(getActivity(), DetailDocuments.class);
                // Id and Document are the extras DetailDocuments is opened with; the first
                // document written to an empty table arrives with Id 1.
                i.putExtra("Id", listdocument.get(position).getId());
                i.putExtra("Document", listdocument.get(position).getDescription());
                startActivity(i);
            }
        });

        rootView.findViewById(R.id.FabFrgDocument).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.msg_document, null);
                final EditText edocument = (EditText) promptsView.findViewById(R.id.EMsgDocument);
                final TextInputLayout tildocument = (TextInputLayout) promptsView.findViewById(R.id.TilMsgDocument);

                // autoDismiss(false) keeps the dialog up after either button, so each callback
                // dismisses it itself, and a rejected name leaves the dialog open with its error.
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.ttl_document)
                        .customView(promptsView, true)
                        .positiveText(R.string.btn_save)
                        .negativeText(R.string.btn_cancel)
                        .autoDismiss(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // validatenamedocument returns true when the name fails, so the
                                // insert runs only for an accepted name; pressing save with an
                                // empty field keeps the dialog open.
                                if (!validationText.validatenamedocument(edocument, tildocument)) {
                                    // Parent 0 makes this a top-level document; the third argument
                                    // is the picture name, left empty because a document has no
                                    // photo.
                                    tbDocument.InsertDocument(0, edocument.getText().toString(), "", "");
                                    // Reloads before dismissing, so the new name is listed and the
                                    // empty label hides.
                                    LoadDocument();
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
            }
        });
        return rootView;
    }

    /**
     * Queries parent 0 again and sets a new adapter rather than updating the old one; with no rows
     * the label TvFrgDocument shows, otherwise it is taken out of the layout.
     */
    private void LoadDocument() {
        listdocument = tbDocument.GetDocument(0);
        ArrayList<String> names = new ArrayList<>();
        for (ColDetailDocument document : listdocument) {
            names.add(document.getDescription());
        }
        lvdocument.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        tvload.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
