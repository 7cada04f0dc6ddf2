/*
 * Checks that every public field of DrawableIds, LayoutIds and StringIds holds the same int as the
 * R field of the same name.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dreamstudio.norvenor.live.wallpapers.hd.pro.R;

import org.junit.Test;

import java.lang.reflect.Field;

public class ResourceIdsTest {

  @Test public void everyTableFieldIsTheBuiltId() throws Exception {
    Class<?>[][] tables = {{DrawableIds.class, R.drawable.class}, {LayoutIds.class, R.layout.class},
        {StringIds.class, R.string.class}};
    for (Class<?>[] table : tables) {
      Field[] fields = table[0].getFields();
      // An empty table would otherwise pass with nothing checked.
      assertTrue(fields.length > 0);
      for (Field field : fields) {
        // getField throws when R lacks the name, which also fails the test. The field name is the
        // failure message.
        assertEquals(field.getName(), field.getInt(null), table[1].getField(field.getName()).getInt(null));
      }
    }
  }
}
