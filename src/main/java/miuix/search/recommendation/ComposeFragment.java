package miuix.search.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mi.healthglobal.R;

public class ComposeFragment extends Fragment {

  @a.b.a_2
  @Override
  public final View onCreateView(LayoutInflater inflater, @a.b.a_2 ViewGroup container,
      @a.b.a_2 Bundle savedInstanceState) {
    // Final, so subclasses cannot change the layout; the view is returned unattached, for the
    // caller to add.
    return inflater.inflate(R.layout.compose_layout, container, false);
  }
}
