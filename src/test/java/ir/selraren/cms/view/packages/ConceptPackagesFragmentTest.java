package ir.selraren.cms.view.packages;

import static ir.selraren.cms.data.web.ApiClientTest.offMain;
import static ir.selraren.cms.view.auth.ActivityLoginTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ir.dalrario.view.bottombar.BottomBar;
import ir.selraren.R;
import ir.selraren.cms.binding.BaseBottomSheetBinding;
import ir.selraren.cms.binding.ConceptCountBinding;
import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.HttpConnections;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.view.auth.ActivityLoginTest;
import ir.selraren.cms.view.home.ActivityMain;
import ir.selraren.standin.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ConceptPackagesFragmentTest {

    private ContentServer server;

    @Before
    public void logIn() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
        ActivityLoginTest.logIn(server, "09120000001", true);
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    private static RecyclerView packages(ActivityMain main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("BOOKMARk");
        return tab == null || tab.getView() == null ? null : (RecyclerView) ((ViewGroup) tab.getView()).getChildAt(0);
    }

    @Test
    public void theBookmarkTabCountsRenamesRecoloursAndDeletesAPackage() throws Exception {
        SheetPackageSelectTest.fileInNewPackage(103, "Essays", 2);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        ((BottomBar) main.findViewById(R.id.bottom_bar)).selectTab(R.id.tab_bookmark);
        idleUntil(() -> packages(main) != null && packages(main).getChildCount() == 1);
        ConceptCountBinding row = DataBindingUtil.getBinding(packages(main).getChildAt(0));
        ViewGroup texts = (ViewGroup) ((ViewGroup) row.getRoot()).getChildAt(1);
        assertEquals("Essays", ((TextView) texts.getChildAt(0)).getText().toString());
        assertEquals(main.getString(R.string.ppackage_count_format, "1"), ((TextView) texts.getChildAt(1)).getText().toString());

        row.editButton.performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        SheetPackageAdd sheet = Robolectric.buildActivity(SheetPackageAdd.class, edit).setup().get();
        BaseBottomSheetBinding binding = DataBindingUtil.getBinding(sheet.getSheetView());
        idleUntil(() -> "Essays".equals(binding.inputField.getText().toString()));
        binding.inputField.setText("E");
        assertFalse(binding.contentFrame.isEnabled()); // a one-letter name is refused
        binding.inputField.setText("Short essays");
        binding.secondaryIcon.performClick(); // the colour
        GridView colours = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_event_color_gridview);
        shadowOf(colours).performItemClick(4);
        binding.contentFrame.performClick(); // save
        idleUntil(sheet::isFinishing);
        Concept renamed = offMain(() -> DbRepo.get().getConceptByActiveTitle("Short essays"));
        assertEquals(sheet.getResources().getStringArray(R.array.colors)[4], renamed.color);

        SheetPackageAdd again = Robolectric.buildActivity(SheetPackageAdd.class, edit).setup().get();
        BaseBottomSheetBinding delete = DataBindingUtil.getBinding(again.getSheetView());
        idleUntil(() -> delete.inputField.length() > 0);
        delete.primaryIcon.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(again::isFinishing);
        assertNull(offMain(() -> DbRepo.get().getConceptByActiveTitle("Short essays")));
    }
}
