/*
 * Robolectric tests of ApiClient against a local ContentServer, set up and torn down as in
 * LoginTaskTest, with every call run through offMain on a worker thread. They cover package lists
 * read in pages, metadata read through the custom deserializer, and a filtered search sent through
 * the serializer. They also check that error answers turn into null and that a token past its
 * expiry is replaced before a request is sent.
 */
package ir.selraren.cms.data.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.media.LoginTaskTest;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Contents;
import ir.selraren.cms.model.FilterRequest;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Package;
import ir.selraren.cms.model.Search;
import ir.selraren.cms.model.Token;
import ir.selraren.standin.ContentServer;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = ContentServer.start(0);
        System.setProperty(HttpConnections.SERVER_SETTING, server.getBaseAddress());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpConnections.SERVER_SETTING);
        server.stop();
    }

    /**
     * The app calls the server and the database off the main thread; so do the tests.
     */
    public static <T> T offMain(Callable<T> call) throws Exception {
        // A new single-thread executor is made for each call, and get blocks until the call ends,
        // passing on any exception wrapped in ExecutionException.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    @Test
    public void packagesComeInPages() throws Exception {
        // The last two arguments page the list: (0, 2) gives two packages and (2, 10) gives the
        // remaining three, so set 3 holds five.
        List<Package> first = offMain(() -> ApiClient.getInstance().getSetPackages(3, 0, 2));
        List<Package> rest = offMain(() -> ApiClient.getInstance().getSetPackages(3, 2, 10));

        assertEquals(2, first.size());
        assertEquals("Classic Essays", first.get(0).getTitle());
        assertEquals(3, rest.size());
        assertEquals(14, rest.get(1).getId());
    }

    @Test
    public void contentMetadataIsReadThroughTheDeserializer() throws Exception {
        Content content = offMain(() -> ApiClient.getInstance().getContent(103).data);

        // The third metadata item is an attachment whose config carries a full URL built on the
        // server's own base address.
        Metadata attachment = content.getMetadata().get(2);
        assertEquals(602, attachment.getServerId());
        assertEquals("attachment", attachment.getTable());
        assertEquals("audio/wav", attachment.getType());
        assertTrue(attachment.getConfig().contains(server.getBaseAddress() + "/files/sound.wav"));
    }

    @Test
    public void searchSendsTheFilterThroughTheSerializer() throws Exception {
        Search search = new Search("", "query", 0, 0, "", false, false);
        search.filter = new FilterRequest();
        search.filter.addOption(1, 11, 112); // format: sound

        // Only one content matches the chosen option, which shows the filter reached the server in
        // the serialized request.
        Contents contents = offMain(() -> ApiClient.getInstance().search(search, 0));

        assertEquals(1, contents.count);
        assertEquals("Morning at the Harbor", contents.contents.get(0).getTitle());
    }

    @Test
    public void errorAnswersBecomeNull() throws Exception {
        // Unknown id 999 draws an error answer, and ApiClient returns null for it instead of
        // throwing.
        assertNull(offMain(() -> ApiClient.getInstance().getContent(999)));
        assertNull(offMain(() -> ApiClient.getInstance().getPackage(999)));
        assertNull(offMain(() -> ApiClient.getInstance().getUserData())); // a guest: user/me answers 401
    }

    @Test
    public void expiredTokenIsRefreshedBeforeTheRequest() throws Exception {
        // A negative lifetime makes the login produce a token that has already expired; restoring
        // 3600 lets the refreshed token be valid.
        server.setTokenLifetime(-60);
        LoginTaskTest.logIn(server, "9120000001", true);
        String expired = offMain(() -> DbRepo.get().getToken().getToken());
        server.setTokenLifetime(3600);

        // getUserData succeeds only because ApiClient refreshed the token first; the stored token
        // then differs and its time lies ahead.
        assertEquals("Sara Example", offMain(() -> ApiClient.getInstance().getUserData()).name);
        Token refreshed = offMain(() -> DbRepo.get().getToken());
        assertNotEquals(expired, refreshed.getToken());
        assertTrue(refreshed.getTokenTime() > System.currentTimeMillis());
    }
}
