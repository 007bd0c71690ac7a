/*
 * Robolectric tests of DbRepo against real Room databases in the test application's files. Each
 * test starts from fresh singletons through DbTestSupport.startRepo and stores rows with
 * DbTestSupport.io on one background thread. Rows are read back the same way, or through LiveData
 * with value, which polls with await. Content rows are built from server-style JSON by the Gson
 * field, so the models go through the same field names and exclusion strategies they meet in use.
 * The tests cover database creation and its announcement, contents with metadata and text,
 * personal packages and bookmarks, offline search, pending user activities, search history and
 * package sets.
 */
package ir.selraren.cms.data.db;

import static ir.selraren.cms.data.db.DbTestSupport.await;
import static ir.selraren.cms.data.db.DbTestSupport.io;
import static ir.selraren.cms.data.db.DbTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.room.paging.LimitOffsetDataSource;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.model.Concept;
import ir.selraren.cms.model.ConceptWithCount;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.ContentText;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.PackageSet;
import ir.selraren.cms.model.SearchHistory;
import ir.selraren.cms.model.SelectableConcept;
import ir.selraren.cms.model.UserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DbRepoTest {

    /** Server JSON is read with snake_case names and the exclusion strategies, as ApiClient reads it. */
    private final Gson server = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
            .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy()).create();

    @Before
    public void setUp() throws Exception {
        // Drops the previous test's DbRepo and database singletons, so each test opens them anew
        // on this test's application while the files on disk remain.
        DbTestSupport.startRepo();
    }

    private Content content(long id, String title) {
        // The naming policy maps last_change, comment_count and the other snake_case keys; the
        // nested package's var1 is what getPackageSimple().getDesc1() returns later.
        return server.fromJson("{\"id\":" + id + ",\"title\":\"" + title + "\",\"access\":\"free\",\"last_change\":100,"
                + "\"publisher\":{\"id\":2,\"title\":\"Nashr\"},\"package\":{\"id\":8,\"title\":\"Divan\",\"var1\":\"Poems\",\"price\":1200},"
                + "\"activities\":{\"rate\":4.5,\"comment_count\":3},\"attachments\":{\"image\":2}}", Content.class);
    }

    @Test
    public void theDatabaseIsCreatedOnTheFirstStartAndAnnouncedOnEveryStart() throws Exception {
        // The owner is put in RESUMED as soon as it is built, so an observer added with it is
        // active at once and receives the announcement.
        LifecycleOwner splash = new LifecycleOwner() {
            private final LifecycleRegistry registry = new LifecycleRegistry(this);

            { registry.setCurrentState(Lifecycle.State.RESUMED); }

            @Override
            public Lifecycle getLifecycle() {
                return registry;
            }
        };
        List<Boolean> announced = new ArrayList<>();
        DbRepo.get().subscribeOnCreatedDatabase(splash, announced::add);
        await(() -> DbRepo.get().isDatabaseCreated());
        // Exactly one announcement, true, is expected after the first start.
        assertEquals(Collections.singletonList(true), announced);
        // The file must exist on disk after creation, since the next start relies on finding it.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("selraren-db").exists());

        // The next start finds the file and announces it without creating it again.
        DbTestSupport.startRepo();
        // On the fresh singleton the flag reads false until start-up work sets it, so await is
        // needed again.
        assertFalse(DbRepo.get().isDatabaseCreated());
        await(() -> DbRepo.get().isDatabaseCreated());
        assertTrue(DbRepo.get().isDatabaseCreated());
    }

    @Test
    public void aContentIsStoredWithItsMetadataAndReadBackWhole() throws Exception {
        Content content = content(5, "Masnavi");
        Metadata author = new Metadata();
        author.setTable(Metadata.Table.CONCEPT);
        author.setType(Metadata.Type.AUTHOR);
        author.setTitle("Rumi");
        content.setMetadata(Collections.singletonList(author));
        content.setText("# Masnavi");
        io(() -> {
            // The text of a downloaded content lives in the ext database and follows the content.
            DbRepo.get().storeContentText(new ContentText(5, "old"));
            // The content is stored after its text, and the read below shows that storing the
            // content writes its own text over the earlier "old" row for id 5.
            DbRepo.get().storeContentAndCheckBookmark(content);
        });
        assertEquals("# Masnavi", io(() -> DbRepo.get().getContentText(5)).getText());

        // The read-back checks a field from each nested JSON object (publisher, package,
        // activities, attachments), so every one survives the round trip.
        Content stored = io(() -> DbRepo.get().getContent(5));
        assertEquals("Masnavi", stored.getTitle());
        assertEquals("Nashr", stored.getPublisher().getTitle());
        assertEquals("Poems", stored.getPackageSimple().getDesc1());
        assertEquals(1200, stored.getPackageSimple().getPrice());
        assertEquals(3, stored.getActivities().getCommentCount());
        assertEquals(2, stored.getMedia().imageCount);
        // A content that was not chosen into any personal package comes back not bookmarked.
        assertFalse(stored.isBookmark());

        List<Metadata> metadata = io(() -> DbRepo.get().getMetadata(5));
        assertEquals(1, metadata.size());
        assertEquals("Rumi", metadata.get(0).getTitle());
        // getMetadata gives the row the content id it was stored under, although the Metadata
        // object never had one set.
        assertEquals(5, metadata.get(0).getContentId());
        assertEquals(1, metadata.get(0).getState());
    }

    @Test
    public void aPersonalPackageCountsItsContentsAndBookmarksThem() throws Exception {
        Concept favourites = Concept.newPrivatePackage("Favourites");
        // storeConcept returns the row id, which is put back on the concept so that later calls
        // refer to the stored package.
        favourites.id = io(() -> DbRepo.get().storeConcept(favourites));
        io(() -> DbRepo.get().storeContentAndCheckBookmark(content(5, "Masnavi")));
        io(() -> {
            DbRepo.get().setSelectPrivatePackage(5, favourites, true);
            // A content chosen before it is stored comes in bookmarked.
            DbRepo.get().setSelectPrivatePackage(6, favourites, true);
            DbRepo.get().storeContentAndCheckBookmark(content(6, "Divan"));
        });
        // The package holds content 5, chosen after it was stored, and content 6, chosen before,
        // so the count of 2 covers both orders.
        assertEquals(2, packagesWithCount().get(0).count);
        assertTrue(io(() -> DbRepo.get().getContent(6)).isBookmark());
        // getLiveSelectablePackages(5) lists the personal packages with whether content 5 is in
        // each; here the only one is the first.
        List<SelectableConcept> selectable = value(DbRepo.get().getLiveSelectablePackages(5));
        assertTrue(selectable.get(0).isSelected());

        // Taking 5 out of its only package drops the count to 1 and clears its bookmark.
        io(() -> DbRepo.get().setSelectPrivatePackage(5, favourites, false));
        assertEquals(1, packagesWithCount().get(0).count);
        assertFalse(io(() -> DbRepo.get().isBookmark(5)));
    }

    @Test
    public void anOfflineSearchWithinAnAuthorMatchesTheContentTitles() throws Exception {
        Content content = content(5, "Masnavi");
        Metadata author = new Metadata();
        author.setServerId(7);
        author.setTable(Metadata.Table.CONCEPT);
        author.setType(Metadata.Type.AUTHOR);
        author.setTitle("Rumi");
        content.setMetadata(Collections.singletonList(author));
        io(() -> DbRepo.get().storeContentAndCheckBookmark(content));

        // The search is limited to the author with server id 7, and the partial title Masn matches
        // Masnavi.
        List<Content> found = io(() -> DbRepo.get().search("author", 7, "Masn", 0));
        assertEquals(1, found.size());
        assertEquals("Masnavi", found.get(0).getTitle());
        // The count query takes the same filter without the last argument and must agree with the
        // size of the list.
        assertEquals(1, (int) io(() -> DbRepo.get().getSearchCount("author", 7, "Masn")));
    }

    @Test
    public void anOfflinePackageSearchLeavesOutAContentTakenOutOfThePackage() throws Exception {
        Concept divan = new Concept(8, Metadata.Type.PACKAGE, "Divan");
        divan.id = io(() -> DbRepo.get().storeConcept(divan));
        Metadata removed = new Metadata(divan.id, 8, 6, Metadata.Type.PACKAGE, "Divan");
        // Content 6's package link is stored flagged as deleted, so the search must skip it while
        // content 5's live link is found.
        removed.setIsDeleted(1);
        io(() -> {
            DbRepo.get().storeContentAndCheckBookmark(content(5, "Ghazal"));
            DbRepo.get().storeContentAndCheckBookmark(content(6, "Qasida"));
            DbRepo.get().storeMetadata(5, Collections.singletonList(new Metadata(divan.id, 8, 5, Metadata.Type.PACKAGE, "Divan")));
            DbRepo.get().storeMetadata(6, Collections.singletonList(removed));
        });

        // The search by package server id 8, with a null second argument, returns only content 5.
        List<Content> found = io(() -> DbRepo.get().searchConceptByServerId("package", null, 8, 0));
        assertEquals(1, found.size());
        assertEquals(5, found.get(0).getId());
        assertEquals(1, (int) io(() -> DbRepo.get().getSearchConceptCountByServerId("package", null, 8)));
    }

    @Test
    public void anOldDatabaseThatCannotBeCopiedIsKeptAndTheStartGoesOn() throws Exception {
        // A database under the older name holds only an accounts table; start-up must still reach
        // isDatabaseCreated and leave that file in place.
        File old = RuntimeEnvironment.getApplication().getDatabasePath("cms-db");
        old.getParentFile().mkdirs();
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(old, null);
        legacy.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY)");
        legacy.close();

        await(() -> DbRepo.get().isDatabaseCreated());
        assertTrue(DbRepo.get().isDatabaseCreated());
        assertTrue(old.exists());
    }

    @Test
    public void deletingAPersonalPackageKeepsTheBookmarksOfAnotherPackage() throws Exception {
        Concept favourites = Concept.newPrivatePackage("Favourites");
        favourites.id = io(() -> DbRepo.get().storeConcept(favourites));
        Concept later = Concept.newPrivatePackage("Later");
        later.id = io(() -> DbRepo.get().storeConcept(later));
        // Each content is chosen into a different personal package before it is stored, so both
        // arrive bookmarked.
        io(() -> {
            DbRepo.get().setSelectPrivatePackage(5, favourites, true);
            DbRepo.get().setSelectPrivatePackage(6, later, true);
            DbRepo.get().storeContentAndCheckBookmark(content(5, "Masnavi"));
            DbRepo.get().storeContentAndCheckBookmark(content(6, "Divan"));
        });

        io(() -> DbRepo.get().deletePrivatePackage(favourites));
        // Deleting one package clears the bookmark of its own content only, and content 6, still
        // in the other package, stays bookmarked.
        assertFalse(io(() -> DbRepo.get().getContent(5)).isBookmark());
        assertTrue(io(() -> DbRepo.get().getContent(6)).isBookmark());
    }

    private List<ConceptWithCount> packagesWithCount() throws Exception {
        // The paging factory's source is cast to LimitOffsetDataSource so that loadRange can read
        // the first 10 rows directly on the background thread.
        LimitOffsetDataSource<ConceptWithCount> source =
                (LimitOffsetDataSource<ConceptWithCount>) DbRepo.get().getDataSourcePrivatePackagesWithCount().create();
        return io(() -> source.loadRange(0, 10));
    }

    @Test
    public void ratesCommentsAndBookmarksWaitForUploadUntilTheServerTakesThem() throws Exception {
        // A rate, a reply with parent 31 and a bookmark stored twice are queued; three pending
        // rows show that the repeated bookmark adds no second row.
        io(() -> {
            DbRepo.get().storeRate(new UserActivity("content", 5, "rate", "4"));
            UserActivity reply = new UserActivity("content", 5, "comment", "Beautiful");
            reply.setParent(31);
            DbRepo.get().storeUserActivity(reply);
            DbRepo.get().storeActivityBookmark(5);
            DbRepo.get().storeActivityBookmark(5);
        });
        List<UserActivity> pending = io(() -> DbRepo.get().getUploadableActivities());
        assertEquals(3, pending.size());
        // Pending rows are checked in the order they were stored: rate, comment, bookmark.
        assertEquals("4", pending.get(0).getValue());
        assertEquals(31, pending.get(1).getParent());
        assertEquals("bookmark", pending.get(2).getAction());

        io(() -> {
            // Giving the rate server id 900 means the server took it, so after
            // deleteOldUserActivity two rows stay pending while the live rate for content 5 still
            // carries id 900.
            DbRepo.get().updateUserActivity(pending.get(0).getId(), 900);
            DbRepo.get().deleteOldUserActivity();
        });
        assertEquals(2, io(() -> DbRepo.get().getUploadableActivities()).size());
        assertEquals(900, value(DbRepo.get().getLiveRate(5)).getServerId());
    }

    @Test
    public void searchesAreRememberedOncePerTitle() throws Exception {
        // The same title and type is stored twice and kept once, giving two history rows in total.
        io(() -> {
            DbRepo.get().storeSearchHistory(new SearchHistory(7, "Hafez", "author", 0));
            DbRepo.get().storeSearchHistory(new SearchHistory(0, "love", "query", 0));
            DbRepo.get().storeSearchHistory(new SearchHistory(7, "Hafez", "author", 0));
        });
        List<SearchHistory> history = value(DbRepo.get().getLiveSearchHistories());
        assertEquals(2, history.size());
        // The order of the history rows is not assumed, so the Hafez row is picked by its title.
        SearchHistory hafez = "Hafez".equals(history.get(0).getTitle()) ? history.get(0) : history.get(1);
        assertEquals(7, hafez.getSearchId());
        assertEquals("author", hafez.getType());
    }

    @Test
    public void packageSetsComeBackWholeFromTheDatabase() throws Exception {
        // Package sets are parsed as the server sends them, including the nested counts, then
        // stored and read back through LiveData.
        List<PackageSet> sets = server.fromJson("[{\"id\":1,\"title\":\"New\",\"type\":\"banner\",\"ordering\":2,\"packages\":"
                + "[{\"id\":3,\"title\":\"Divan\",\"contents_count\":12,\"subpackage_count\":2,\"attachments_count\":{\"images\":4}}]}]",
                new TypeToken<List<PackageSet>>() {}.getType());
        io(() -> DbRepo.get().insertPackageSets(sets));

        List<PackageSet> stored = value(DbRepo.get().getLivePackageSets());
        // The set's type banner is what makes isBanner true.
        assertTrue(stored.get(0).isBanner());
        Package divan = stored.get(0).getPackages().get(0);
        assertEquals("Divan", divan.getTitle());
        assertEquals(12, divan.getContentsCount());
        assertEquals(2, divan.getSubpackageCount());
        // The nested attachments_count object is stored with the package and comes back with its
        // images count of 4.
        assertEquals(4, divan.getAttachmentsCount().getImages());
    }
}
