package fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvotra.treementasi.R;

/**
 * The Server tab's screen.
 */
public class FrgServer extends Fragment {
    public FrgServer() {
        // Required empty public constructor
    }

    /** MainMenu's factory; this screen takes nothing from the two parameters. */
    public static FrgServer newInstance(String param1, String param2) {
        return new FrgServer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_frg_server, container, false);
    }
}
