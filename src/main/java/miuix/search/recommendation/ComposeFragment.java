/*
 * Supplies a fixed recommendation view by inflating the compose_layout resource; onCreateView is
 * final, so subclasses cannot swap the layout.
 */
package miuix.search.recommendation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mi.healthglobal.R;

public class ComposeFragment extends Fragment {

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Passing false leaves attaching the view to the fragment host.
    return inflater.inflate(R.layout.compose_layout, container, false);
  }
}
