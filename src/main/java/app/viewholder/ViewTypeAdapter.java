package app.viewholder;

import a.n.d0;
import a.n.e0;
import a.n.f0;

import android.app.Application;

import androidx.activity.ComponentActivity;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Items are view type names. getItem ignores the position and always returns the same provider.
 */
public class ViewTypeAdapter extends TypedDataAdapter {
   public final List<String> viewTypeNames = Collections.synchronizedList(new LinkedList<>());
   public final d0 viewModelProvider;

   public ViewTypeAdapter(Application application, f0 owner) {
      // Created on first use and then shared through d0.a_2.c.
      if (d0.a_2.c == null) {
         d0.a_2.c = new d0.a_2(application);
      }
      d0.a_2 factory = d0.a_2.c;
      // owner must be a ComponentActivity or this cast throws.
      e0 store = ((ComponentActivity) owner).j();
      this.viewModelProvider = new d0(store, factory);
   }

   public int getItemCount() {
      return this.viewTypeNames.size();
   }

   public int getViewType(int position) {
      // Names are trimmed before lookup, so surrounding spaces don't change the type. A name
      // missing from ViewTypeRegistry throws.
      String name = (String)this.viewTypeNames.get(position);
      Objects.requireNonNull(name);
      String key = name.trim();
      Map<String, Integer> types = ViewTypeRegistry.viewTypeMap;
      int viewType;
      // Locks the same map that ViewTypeRegistry locks.
      synchronized (types) {
         Integer value = (Integer) ((a.f.h) types).get(key);
         if (value != null) {
            viewType = value;
         } else {
            viewType = -1;
         }
      }
      if (viewType == -1) {
         throw new IllegalStateException("Not found view type : " + name);
      }
      return viewType;
   }

   public Object getItem(int position) {
      return this.viewModelProvider;
   }
}
