/*
 * Checks that starting the application registers it with ContextProvider and initialises the
 * default FirebaseApp with the application id from the app's resources.
 */
package ir.selraren.cms;

import static org.junit.Assert.assertEquals;

import com.google.firebase.FirebaseApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.dalrario.core.app.ContextProvider;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startSetsUpTheHelpersAndFirebaseFromTheAppsResources() {
        App app = (App) RuntimeEnvironment.getApplication();
        // ContextProvider must hand out this application instance itself.
        assertEquals(app, ContextProvider.getContext());
        // FirebaseApp.getInstance throws if no default app was initialised, so this line also
        // proves that initialisation ran.
        assertEquals("1:100000000000:android:0000000000000000", FirebaseApp.getInstance().getOptions().getApplicationId());
    }
}
