/*
 * Lists the .pdf files of the FileUpload folder by name, in sorted order, and opens a tapped one
 * through an ACTION_VIEW intent typed application/pdf. The folder is read once per onCreateView,
 * so a PDF written later shows up only when the view is made again. One array feeds both the shown
 * names and the click handler, which keeps list positions and files aligned.
 */
package fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvotra.treementasi.R;

import control.Utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Folder tab: lists the PDF files that printing wrote and opens one in the PDF viewer.
 */
public class FrgFolders extends Fragment {
    public FrgFolders() {
        // Required empty public constructor
    }

    /** MainMenu's factory; this screen takes nothing from the two parameters. */
    public static FrgFolders newInstance(String param1, String param2) {
        return new FrgFolders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_frg_folders, container, false);
        ListView lvfolder = (ListView) rootView.findViewById(R.id.LvFrgFolders);
        TextView tvload = (TextView) rootView.findViewById(R.id.TvFrgFolders);

        // The name test is case-sensitive, so a file ending in .PDF is left out.
        final File[] files = Utils.DirectoryFolder("FileUpload").listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().endsWith(".pdf");
            }
        });
        // File order compares the paths as text, so a.pdf comes before b.pdf; sorting the array
        // itself keeps files[position] matching the name at that position.
        Arrays.sort(files);
        ArrayList<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        lvfolder.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        // The empty label shows only when no PDF was found.
        tvload.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);

        lvfolder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(files[position]), "application/pdf");
                startActivity(intent);
            }
        });
        return rootView;
    }
}
