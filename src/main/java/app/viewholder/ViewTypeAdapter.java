/*
 * Data source whose rows are view type names. The row count is the size of the name list, and each
 * row's int type is looked up in ViewTypeRegistry.viewTypeMap. Every position yields the same
 * ViewModelProvider, which is built from the owner's ViewModelStore.
 */
package app.viewholder;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ViewTypeAdapter extends TypedDataAdapter {
   /**
    * A synchronized list, so single calls to add, get or size are thread-safe.
    */
   public final List<String> viewTypeNames = Collections.synchronizedList(new LinkedList<>());
   public final ViewModelProvider viewModelProvider;

   public ViewTypeAdapter(Application application, ViewModelStoreOwner owner) {
      this.viewModelProvider = new ViewModelProvider(owner.getViewModelStore(),
              ViewModelProvider.AndroidViewModelFactory.getInstance(application));
   }

   public int getItemCount() {
      return this.viewTypeNames.size();
   }

   public int getViewType(int position) {
      String name = this.viewTypeNames.get(position);
      Objects.requireNonNull(name);
      // Surrounding spaces are ignored, so " header " matches the key "header".
      String key = name.trim();
      Map<String, Integer> types = ViewTypeRegistry.viewTypeMap;
      int viewType;
      synchronized (types) {
         Integer value = types.get(key);
         if (value != null) {
            viewType = value;
         } else {
            viewType = -1;
         }
      }
      if (viewType == -1) {
         // A name that is not registered fails fast instead of falling back to a default type.
         throw new IllegalStateException("Not found view type : " + name);
      }
      return viewType;
   }

   public Object getItem(int position) {
      return this.viewModelProvider;
   }
}
