/*
 * Plays a playlist of audio attachments through one ExoPlayerWrapper, reading through a disk
 * cache, exposing the player to a MediaSessionCompat and showing an ongoing media notification.
 * setPlaylist resets the player and rebuilds the attachment and session metadata lists so their
 * indices line up with the player's media item indices. PlayerEventListener reacts to track and
 * state changes, reading ID3 tags on a worker thread and posting the results to the main handler,
 * which refreshes the notification. CallStateListener pauses playback during calls and resumes it
 * afterwards when its pause stopped active playback.
 */
package ir.selraren.cms.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import ir.dalrario.core.app.ContextProvider;
import ir.selraren.R;
import ir.selraren.cms.App;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.module.player.ExoPlayerWrapper;
import ir.selraren.cms.module.player.RemoteControlReceiver;
import ir.selraren.cms.view.home.ActivityMain;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class AudioPlayer {
    private static final String TAG = AudioPlayer.class.getSimpleName();
    private static AudioPlayer instance;
    /**
     * Built on the first call from the context held by ContextProvider, which must be the App
     * instance or the cast throws.
     */
    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    App app = (App) ContextProvider.getContext();
                    instance = new AudioPlayer(app);
                }
            }
        }
        return instance;
    }

    private NotificationManager notificationManager;
    private TelephonyManager telephonyManager;
    private StringBuilder formatBuilder;
    private Formatter formatter;
    private App app;

    private final com.google.android.exoplayer2.trackselection.TrackSelector trackSelector;
    /**
     * Holds the DefaultLoadControl built in the constructor, which is handed to ExoPlayerWrapper.
     */
    private final LoadControl exoPlayer;
    private final DataSource.Factory cacheFactory;

    private PlayerEventListener playerListener;
    private ProgressThread progressThread;

    private ExoPlayerWrapper playerWrapper;
    /**
     * Set by setPlaylist and used by isCurrent and by the notification's content intent.
     */
    private long currentId;
    private List<Attachment> attachments;

    /**
     * Set only when pause() actually stopped playback, and cleared by resume().
     */
    private boolean resumeAfterCall;

    // Mediasession
    private List<MediaMetadataCompat> mediaMetadataList;
    private List<MediaSessionCompat.QueueItem> queueItems;
    private MediaSessionCompat mediaSession;

    /**
     * These feed updateNotification; onTracksChanged clears them and the metadata extraction fills
     * them back in.
     */
    private String artist, title, queueInfo;
    private Bitmap artwork;
    /**
     * The most recent Tracks object, compared by identity so that extraction results for an older
     * track change are dropped.
     */
    private Tracks metadataTracks;

    private AudioPlayer(App app) {
        this.app = app;
        telephonyManager = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        // ExoPlayer
        String userAgent = Util.getUserAgent(app, "ir.selraren");
        // Buffers are handed out in 32 KiB (32768-byte) segments.
        DefaultAllocator allocator = new DefaultAllocator(false, 32 * 1024);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(app).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(app, trackSelectionFactory);
        exoPlayer = new DefaultLoadControl.Builder().setAllocator(allocator).build();
        // Cached audio goes in the "audio" folder under the app files dir, and the least recently
        // used entries are evicted beyond 10 MiB (10485760 bytes). SimpleCache allows one instance
        // per folder, so a second AudioPlayer would fail here.
        SimpleCache evictor = new SimpleCache(
                new File(app.getFilesDir(), "audio"),
                new LeastRecentlyUsedCacheEvictor(10 * 1024 * 1024));
        DefaultDataSourceFactory upstreamFactory = new DefaultDataSourceFactory(app, userAgent, bandwidthMeter);
        // Reads are served from the cache first and fetched through the upstream factory on a
        // miss.
        cacheFactory = new CacheDataSource.Factory().setCache(evictor).setUpstreamDataSourceFactory(upstreamFactory);
        playerListener = new PlayerEventListener();
        // Created here but not started; onPlayerStateChanged starts a new one when playback
        // begins.
        progressThread = new ProgressThread();


        playerWrapper = new ExoPlayerWrapper(app, cacheFactory, trackSelector, exoPlayer);
        playerWrapper.addListener(playerListener);
        attachments = new ArrayList<>();
        mediaMetadataList = new ArrayList<>();
        queueItems = new ArrayList<>();

        ComponentName remCompName = new ComponentName(app, RemoteControlReceiver.class);
        mediaSession = new MediaSessionCompat(app, app.getPackageName(), remCompName, null);
        MediaSessionConnector connector = new MediaSessionConnector(mediaSession);
        connector.setPlayer(playerWrapper);
        // The session asks for descriptions by window index, which indexes mediaMetadataList, so
        // that list must stay in the same order as the player's media items.
        connector.setQueueNavigator(new TimelineQueueNavigator(mediaSession) {
            @Override
            public MediaDescriptionCompat getMediaDescription(Player player, int windowIndex) {
                return mediaMetadataList.get(windowIndex).getDescription();
            }
        });

        mediaSession.setActive(true);
    }
    public ExoPlayerWrapper getPlayerWrapper() {
        return playerWrapper;
    }

    public boolean isCurrent(long id) {
        return currentId == id;
    }
    public List<Attachment> getAttachments() {
        return attachments;
    }
    /**
     * Stops and clears the player before rebuilding the lists, so the old media items and the old
     * metadata are never mixed.
     */
    public void setPlaylist(long id, List<Attachment> attachments) {
        playerWrapper.stop();
        playerWrapper.clearMediaItems();
        mediaMetadataList.clear();
        queueItems.clear();
        List<String> playlist = new ArrayList<>();
        for (Attachment att : attachments) {
            MediaMetadataCompat meta = new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, ""+att.id)
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, att.path)
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, att.title)
                            .build();
            mediaMetadataList.add(meta);
            queueItems.add(
                    new MediaSessionCompat.QueueItem(meta.getDescription(), att.id));
            playlist.add(att.path);
        }
        // Recorded before playback starts, so the content intent and isCurrent already refer to
        // this playlist.
        currentId = id;
        this.attachments.clear();
        this.attachments.addAll(attachments);
        // playWhenReady is set before preparing, so playback starts as soon as the first item is
        // ready.
        playerWrapper.setPlayWhenReady(true);
        playerWrapper.prepareUrls(playlist);
        // The call listener is created once and registered on every playlist change.
        if (phoneListener == null) {
            phoneListener = new CallStateListener();
            phoneListener.owner = this;
        }
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
    public MediaSessionCompat.Token getSessionToken() {
        return mediaSession == null ? null : mediaSession.getSessionToken();
    }
    public void stopPlayback() {
        playerWrapper.reprepare();
    }
    public Attachment getCurrentAttachment() {
        // Returns null when the player's index is past the list, for example index 0 with no
        // attachments.
        int index = playerWrapper.getCurrentMediaItemIndex();
        if (attachments.size() > index)
            return attachments.get(index);
        return null;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isPlaying() {
        // Counts as playing only when the state is neither ended nor idle and playWhenReady holds.
        return playerWrapper.getPlaybackState() != Player.STATE_ENDED && playerWrapper.getPlaybackState() != Player.STATE_IDLE
                && playerWrapper.getPlayWhenReady();
    }

    private CallStateListener phoneListener;
    /**
     * Always asks the player to play and clears the pending resume flag.
     */
    public void resume() {
        playerWrapper.setPlayWhenReady(true);
        resumeAfterCall = false;
    }
    public void pause() {
        // Does nothing when not playing, so a paused track does not set resumeAfterCall and will
        // not be resumed after a call.
        if (isPlaying()) {
            playerWrapper.setPlayWhenReady(false);
            resumeAfterCall = true;
        }
    }
    public void play() {
        // Unregisters the call listener and, if something is playing, stops the player and clears
        // its items; it starts no playback.
        unregisterPhoneListener();
        if (isPlaying()) {
            playerWrapper.stop();
            playerWrapper.clearMediaItems();
        }
    }

    /**
     * Rebuilds the whole media notification from the current title, artist, queue info and
     * artwork; icons follow playWhenReady, so a track that is buffering with playWhenReady set
     * shows as playing.
     */
    private void updateNotification() {
        boolean isPlaying = playerWrapper.getPlayWhenReady();

        PendingIntent stopIntent = MediaButtonReceiver
                .buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_STOP);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(app, "audio")
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(
                        new androidx.media.app.NotificationCompat.MediaStyle()
                                .setMediaSession(mediaSession.getSessionToken())
                                .setShowCancelButton(true)
                                .setShowActionsInCompactView(new int[]{1, 2})
                                .setCancelButtonIntent(stopIntent))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(createContentIntent())
                .setContentTitle(title).setContentInfo(artist).setContentText(artist)
                .setSubText(queueInfo).setLargeIcon(artwork)
                .setSmallIcon(isPlaying ? R.drawable.exo_icon_play : R.drawable.exo_icon_pause)
                .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_STOP));

        // While playing the button shows a pause icon, and otherwise a play icon.
        int pauseResumeIcon = isPlaying ? R.drawable.exo_notification_pause
                : R.drawable.exo_notification_play;
        builder.addAction(new NotificationCompat.Action(
                R.drawable.exo_icon_previous,
                "Previous",
                MediaButtonReceiver.buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)));
        builder.addAction(new NotificationCompat.Action(
                pauseResumeIcon,
                "Pause",
                MediaButtonReceiver.buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_PLAY_PAUSE)));
        builder.addAction(new NotificationCompat.Action(
                R.drawable.exo_icon_next,
                "Next",
                MediaButtonReceiver.buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)));
        builder.addAction(new NotificationCompat.Action(
                R.drawable.exo_notification_stop,
                "Stop",
                MediaButtonReceiver.buildMediaButtonPendingIntent(app, PlaybackStateCompat.ACTION_STOP)));
        // The channel is created only when it is missing, on Android O and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            && notificationManager.getNotificationChannel("audio") == null)
                notificationManager.createNotificationChannel(createChannel());

        Notification n = builder.build();
        // The id 1600 must match the cancel call in onPlayerStateChanged so that going idle
        // removes this notification.
        notificationManager.notify(1600, n);
    }
    private PendingIntent createContentIntent() {
        Intent intent = new Intent(app, ActivityMain.class);
        intent.setAction(Intent.ACTION_VIEW);
        // Opens ActivityMain with a VIEW URI ending in the current playlist id; CLEAR_TOP with
        // SINGLE_TOP reuses an existing ActivityMain instead of stacking a new one, and request
        // code 1601 keeps this PendingIntent apart from others.
        intent.setData(Uri.parse("http://nimbus.example/audio/content/" + currentId));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return PendingIntent.getActivity(app, 1601, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private NotificationChannel createChannel() {
        String id = "audio";
        CharSequence name = "Audio Channel";
        String description = "Audio playing notification for CMS";
        // Low importance makes the channel post without sound.
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel notifChannel = new NotificationChannel(id, name, importance);
        notifChannel.setDescription(description);
        return notifChannel;
    }

    /**
     * Does nothing before setPlaylist has created the listener.
     */
    private void unregisterPhoneListener() {
        if (phoneListener != null)
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }


    /**
     * Only sleeps in one-second steps until requestStop is called or it is interrupted; isRunning
     * tells the listener whether a new thread is needed.
     */
    private final class ProgressThread extends Thread {
        /**
         * Volatile so that the loop on this thread sees a stop request made from another thread.
         */
        private volatile boolean stopRequested;
        private boolean running;

        public void requestStop() {
            stopRequested = true;
        }

        public boolean isRunning() {
            return isAlive() && running;
        }

        @Override
        public void run() {
            super.run();
            running = true;
            while (!stopRequested) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    break;
                }
            }
            running = false;
        }
    }
    private final class PlayerEventListener implements Player.Listener {
        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
        }

        /**
         * Every track change clears the display fields; while idle they stay cleared, otherwise
         * queueInfo is one-based, so index 0 of three attachments gives "1/3".
         */
        @Override
        public void onTracksChanged(Tracks tracks) {
            metadataTracks = tracks;
            title = null;
            artist = null;
            queueInfo = null;
            artwork = null;
            if (playerWrapper.getPlaybackState() == Player.STATE_IDLE)
                return;
            queueInfo = (playerWrapper.getCurrentMediaItemIndex() + 1) + "/" + attachments.size();
            // Decoding artwork can be slow, so extraction runs on a new thread and not on the
            // player's callback thread.
            new Thread(() -> extractMetadata(tracks)).start();
        }

        /**
         * Scans every entry of every format in every track group; for repeated picture, artist
         * (TPE1) or title (TIT2) frames the last one wins, and the default artwork is used when no
         * picture is found.
         */
        private void extractMetadata(Tracks tracks) {
            Bitmap picture = null;
            String trackArtist = null, trackTitle = null;
            for (int i = 0; i < tracks.getGroups().size(); i ++) {
                TrackGroup trackGroup = tracks.getGroups().get(i).getMediaTrackGroup();
                for (int j = 0; j < trackGroup.length; j ++) {
                    Metadata metadata = trackGroup.getFormat(j).metadata;
                    if (metadata != null) {
                        for (int k = 0; k < metadata.length(); k++) {
                            Metadata.Entry meta = metadata.get(k);
                            if (meta instanceof ApicFrame) {
                                byte[] picData = ((ApicFrame) meta).pictureData;
                                picture = BitmapFactory.decodeByteArray(picData, 0, picData.length);

                            } else if (meta instanceof TextInformationFrame) {
                                TextInformationFrame info = (TextInformationFrame) meta;
                                if ("TPE1".equals(info.id))
                                    trackArtist = info.value;
                                else if ("TIT2"
                                        .equals(info.id))
                                    trackTitle = info.value;
                            } else if (meta instanceof GeobFrame) {
                                GeobFrame info = (GeobFrame) meta;

                            } else if (meta instanceof PrivFrame) {
                                PrivFrame info = (PrivFrame) meta;

                            } else if (meta instanceof UrlLinkFrame) {
                                UrlLinkFrame info = (UrlLinkFrame) meta;

                            } else if (meta instanceof CommentFrame) {
                                CommentFrame info = (CommentFrame) meta;

                            } else if (meta instanceof InternalFrame) {
                                InternalFrame info = (InternalFrame) meta;

                            }
                        }
                    }
                }
            }
            if (picture == null)
                picture = BitmapFactory.decodeResource(app.getResources(), R.drawable.img_default_artwork);
            final Bitmap finalPicture = picture;
            final String finalArtist = trackArtist, finalTitle = trackTitle;
            // Results are applied on the main thread, and only when no newer track change has
            // replaced metadataTracks in the meantime.
            ContextProvider.getMainHandler().post(() -> {
                if (metadataTracks != tracks)
                    return;
                artwork = finalPicture;
                // Missing tags leave the existing value, which is null after onTracksChanged
                // unless setTitle has set it since.
                if (finalArtist != null)
                    artist = finalArtist;
                if (finalTitle != null)
                    title = finalTitle;
                updateNotification();
            });
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Idle stops the progress thread and removes the media notification; active playback
            // refreshes it; any other state refreshes it only when paused by playWhenReady and
            // stops the progress thread.
            if (playbackState == Player.STATE_IDLE) {
                if (progressThread != null)
                    progressThread.requestStop();
                notificationManager.cancel(1600);

            } else if (isPlaying()) {
                updateNotification();

                // Start the ProgressThread.
                if (progressThread == null || !progressThread.isRunning()) {
                    progressThread = new ProgressThread();
                    progressThread.start();
                }

            } else {
                // Buffering or ending with playWhenReady still set leaves the notification
                // unchanged.
                if (!playWhenReady)
                    updateNotification();
                if (progressThread != null)
                    progressThread.requestStop();
            }
        }

        @Override
        public void onRepeatModeChanged(int value) {
        }

        @Override
        public void onPlayerError(PlaybackException error) {
        }


    }

    private class CallStateListener extends PhoneStateListener {
        /**
         * Set by setPlaylist when the listener is created.
         */
        AudioPlayer owner;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Any non-idle state, ringing or off-hook, pauses; returning to idle resumes only if
            // that pause had stopped active playback.
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (owner.resumeAfterCall)
                    owner.resume();
            } else
                owner.pause();
        }
    }
}
