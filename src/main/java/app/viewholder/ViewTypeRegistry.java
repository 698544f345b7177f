/*
 * Keeps one static name-to-type map and looks up a name from a type by scanning it under the map's
 * lock.
 */
package app.viewholder;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.Iterator;
import java.util.Map;

public class ViewTypeRegistry {
   public static final Map<String, Integer> viewTypeMap = new ArrayMap<>();

   @Nullable
    public static String getViewTypeName(int viewType) {
      // Negative types never match, so -1 returns null at once.
      if(viewType < 0) {
         return null;
      } else {
         synchronized (viewTypeMap) {
            Iterator iterator= viewTypeMap.entrySet().iterator();
				Map.Entry entry;
				do
				{
					if (! iterator.hasNext()){
						return null;
					}
					entry=(Map.Entry)iterator.next();
				}
				while (((Integer)entry.getValue()).intValue() != viewType);
					// If two names share a type, the one found first in map order is returned.
					return (String)entry.getKey();
         }
      }
   }
}
