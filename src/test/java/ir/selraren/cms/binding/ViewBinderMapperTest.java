/*
 * Robolectric tests for the data-binding layer, run on a context themed with R.style.AppTheme. The
 * first test walks every R.layout field and keeps only the layouts that ViewBinderMapper maps from
 * the tag "layout/<name>_0" back to the same id. It inflates each of those through
 * DataBindingUtil, checks that the binding is registered on its root view, and runs its pending
 * bindings. The second test inflates one layout and toggles a variable to see a view's visibility
 * follow it.
 */
package ir.selraren.cms.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ir.selraren.R;
import ir.selraren.cms.ViewBinderMapper;

@RunWith(RobolectricTestRunner.class)
public class ViewBinderMapperTest {

    /**
     * Wrapping the application in the app theme lets layouts resolve theme attributes while they
     * inflate.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyMappedLayoutInflatesToItsBinding() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewBinderMapper mapper = new ViewBinderMapper();
        int mapped = 0;
        for (Field field : R.layout.class.getFields()) {
            String tag = "layout/" + field.getName() + "_0";
            int layoutId = field.getInt(null);
            // A layout whose tag the mapper does not know, or maps to another id, is skipped and
            // not counted; a field named x is looked up as layout/x_0.
            if (mapper.getLayoutId(tag) != layoutId) {
                continue;
            }
            ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, null, false);
            assertNotNull(field.getName(), binding);
            // getBinding on the root must return the very same object, which shows the binding was
            // attached to its root view.
            assertSame(field.getName(), binding, DataBindingUtil.getBinding(binding.getRoot()));
            binding.executePendingBindings();
            mapped++;
        }
        // The exact count makes the test fail whenever a layout is added to or dropped from the
        // mapper.
        assertEquals(89, mapped);
    }

    @Test
    public void settingAVariableRebindsItsView() {
        ContentDetailBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.activity_app_download, null, false);
        assertTrue(binding instanceof AboutBindingImpl);

        // setVariable returns true only when the binding accepts the id, and
        // executePendingBindings applies the change now rather than on the next frame.
        assertTrue(binding.setVariable(3, true)); // loading
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, binding.textBody.getVisibility());

        // Setting false and rebinding must hide textBody, so both directions of the visibility
        // binding are checked.
        binding.setVariable(3, false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.textBody.getVisibility());
    }
}
