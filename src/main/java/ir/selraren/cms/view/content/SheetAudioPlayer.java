/*
 * Plays a content's audio attachments in a bottom sheet, with a playlist and a player control both
 * driven by the shared AudioPlayer. onCreate reads the ids, binds list and control, and observes
 * the view model's attachments; each changed list passes through updateTracks to syncPlayer, which
 * either gives the player a new playlist or resumes and seeks within the current one. Player
 * callbacks move the selected row to the playing item, and track changes decode ID3 artwork on a
 * worker thread and post it back. Sheet state is restored from the view model and saved to it on
 * destroy.
 */
package ir.selraren.cms.view.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.ApicFrame;
import com.google.android.exoplayer2.metadata.id3.CommentFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.InternalFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.selraren.R;
import ir.selraren.cms.binding.AudioPlayerBinding;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.storage.StoragePaths;
import ir.selraren.cms.utils.AppHelper;
import ir.selraren.cms.utils.AudioPlayer;
import ir.selraren.cms.view.BottomSheetActivity;
import ir.selraren.cms.viewmodel.AttachmentsViewModel;

import java.util.ArrayList;
import java.util.List;

public class SheetAudioPlayer extends BottomSheetActivity implements Player.Listener, PlaylistAdapter.OnAttachmentActionListener {

	private static final String TAG = SheetAudioPlayer.class.getSimpleName();


	private AudioPlayerBinding binding;
	private PlaylistAdapter adapter;
	/**
	 * Shared with the adapter by reference: updateTracks changes this list in place and then
	 * notifies the adapter, so it is never reassigned.
	 */
	private List<Attachment> attachments = new ArrayList<>();

	private LockableBottomSheetBehavior behavior;
	private AttachmentsViewModel presenter;
	/**
	 * The latest tracks given to onTracksChanged; artwork decoded for older tracks is dropped when
	 * compared on the UI thread.
	 */
	private Tracks shownTracks;

	/**
	 * The caller gets RESULT_OK back for requestCode once onDownloadFinished has run; both ids are
	 * needed, or onCreate stops early.
	 */
	public static void start(androidx.fragment.app.Fragment fragment, long contentId, long attachmentId, int requestCode) {

		Intent intent = new Intent(fragment.getContext(), SheetAudioPlayer.class);
		intent.putExtra("CONTENT_ID", contentId);
		intent.putExtra("SELECTED_TRACK_ID", attachmentId);

		fragment.startActivityForResult(intent, requestCode);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		binding = DataBindingUtil.setContentView(this, R.layout.sheet_audio_player);

		behavior = LockableBottomSheetBehavior.requireBehavior(binding.bottomSheet);
		behavior.setHideable(true);
		behavior.setSkipCollapsed(false);
		behavior.setBottomSheetCallback(createSheetCallback());

		setBottomSheetEnabled(true);

		// A missing extra reads as -1. With either id missing, the sheet is set up but the list,
		// player hookup and view model are not, so adapter and presenter stay null; onDestroy
		// checks presenter for this case.
		long contentId = getIntent().getLongExtra("CONTENT_ID", -1);
		long attachmentId = getIntent().getLongExtra("SELECTED_TRACK_ID", -1);

		if (contentId == -1 || attachmentId == -1)
			return;

		configureList(binding.recyclerView);

		adapter = new PlaylistAdapter(attachments, this);
		binding.recyclerView.setAdapter(adapter);

		// play() is called only when the shared player is not already on this content; the
		// playlist itself is set later in syncPlayer once attachments arrive.
		if (!AudioPlayer.getInstance().isCurrent(contentId))
			AudioPlayer.getInstance().play();

		// The listener and the control view use the same player wrapper; onDestroy removes the
		// listener again.
		AudioPlayer.getInstance().getPlayerWrapper().addListener(this);
		binding.controlView.setPlayer(AudioPlayer.getInstance().getPlayerWrapper());

		presenter = AttachmentsViewModel.getInstance(this, contentId);
		// The selected id is set before observing, so the first updateTracks can find its row.
		presenter.setSelectedId(attachmentId);
		presenter.observeAttachments(this, this::updateTracks);

		// Restores the sheet state that onDestroy saved into the view model.
		presenter.observeState(this, this::setSheetState);

	}

	@Override
	public void onSheetSlid(View sheet, float slideOffset) {

	}

	@Override
	public void onSheetStateChanged(View sheet, @BottomSheetBehavior.State int newState) {

		// Only the hidden state finishes; collapsing leaves the player open.
		if (newState == BottomSheetBehavior.STATE_HIDDEN)
			finish();

	}

	@Override
	public View getSheetView() {

		// Null until setContentView in onCreate has run.
		if (binding == null) return null;
		return binding.rootLayout;

	}

	@Override
	public View getHeaderView() {

		if (binding==null) return null;
		return binding.scrollView;

	}


	private void configureList(RecyclerView recyclerView) {

		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setPreserveFocusAfterLayout(false);
		recyclerView.setNestedScrollingEnabled(false);

	}

	private void updateTracks(List<Attachment> newAttachments) {

		// An unchanged list returns early, so neither the adapter nor the player is touched.
		if (AppHelper.areListsEqual(attachments, newAttachments))
			return;

		attachments.clear();

		if (newAttachments!=null && !newAttachments.isEmpty())
			attachments.addAll(newAttachments);

		adapter.notifyDataSetChanged();

		// The selected row comes from the view model's id; a negative index, as for an id not in
		// the list, falls back to row 0.
		int selectedPosition = adapter.indexOfAttachmentId(presenter.getSelectedId());

		adapter.setSelectedPosition(Math.max(0, selectedPosition));

		// The player is synced only after the adapter selection is set, since syncPlayer reads it.
		syncPlayer();

	}

	private void syncPlayer() {

		AudioPlayer audioPlayer = AudioPlayer.getInstance();

		// With no attachments the player is only told to play.
		if (attachments==null || attachments.isEmpty()) {

			audioPlayer.play();
			return;
		}

		// The player is on another content or holds a different list, so the playlist is replaced.
		// The adapter selection and the player's value are both captured before setPlaylist and
		// handed back afterwards; the value is kept only while the same track of this content goes
		// on, so a new track starts from its beginning.
		if (!audioPlayer.isCurrent(presenter.getContentId())
				|| !AppHelper.areListsEqual(attachments, AudioPlayer.getInstance().getAttachments())) {

			int adapterSelection = adapter.getSelectedPosition();

			Attachment playing = audioPlayer.isCurrent(presenter.getContentId()) ? audioPlayer.getCurrentAttachment() : null;
			// The position is kept only when the player is on this content and its current
			// attachment has the id of the selected row, which must be in range. Example: row 2
			// with id 7 while id 7 plays at 42000 ms seeks to row 2 at 42000; any other case seeks
			// to 0.
			boolean sameTrack = playing != null && adapterSelection < attachments.size()
					&& playing.id == attachments.get(adapterSelection).id;
			long position = sameTrack ? audioPlayer.getPlayerWrapper().getCurrentPosition() : 0L;
			// Playback is paused before the swap, and nothing in this branch sets playWhenReady
			// back to true.
			audioPlayer.getPlayerWrapper().setPlayWhenReady(false);

			audioPlayer.setPlaylist(presenter.getContentId(), attachments);

			audioPlayer.getPlayerWrapper().seekTo(adapterSelection, position);

			return;

		}

		// From here the player already holds this content and this same list.
		int playbackState = audioPlayer.getPlayerWrapper().getPlaybackState();

		switch (playbackState) {

			case Player.STATE_IDLE:
				audioPlayer.stopPlayback();
				break;

			// An ended player restarts from the first item and plays; if it already sits on item
			// 0, onTracksChanged is called directly to reload the artwork.
			case Player.STATE_ENDED:

				if (audioPlayer.getPlayerWrapper().getCurrentMediaItemIndex() == 0)
					onTracksChanged(audioPlayer.getPlayerWrapper().getCurrentTracks());

				audioPlayer.getPlayerWrapper().setPlayWhenReady(true);
				audioPlayer.getPlayerWrapper().seekTo(0, 0L);
				break;

			// In any other state playback resumes and moves to the start of the selected row; if
			// it is already there, no seek happens and the artwork is reloaded instead.
			default:

				if (!audioPlayer.getPlayerWrapper().getPlayWhenReady())
					audioPlayer.getPlayerWrapper().setPlayWhenReady(true);

				int adapterSelection = adapter.getSelectedPosition();

				if (audioPlayer.getPlayerWrapper().getCurrentMediaItemIndex() != adapterSelection)
					audioPlayer.getPlayerWrapper().seekTo(adapterSelection, 0L);
				else
					onTracksChanged(audioPlayer.getPlayerWrapper().getCurrentTracks());

		}

	}

	//++++++++++++ ADAPTER

	@Override
	public void onAttachmentSelected(int position) {

		// A tapped row starts playback if paused and seeks to its start only when it isn't the
		// current item, so tapping the playing row keeps its position.
		if (!AudioPlayer.getInstance().isPlaying())
			AudioPlayer.getInstance().getPlayerWrapper().setPlayWhenReady(true);

		if (position != AudioPlayer.getInstance().getPlayerWrapper().getCurrentMediaItemIndex())
			AudioPlayer.getInstance().getPlayerWrapper().seekTo(position, 0L);


	}

	@Override
	public void onDownloadFinished() {

		// Tells the caller of start that a download finished.
		setResult(Activity.RESULT_OK);

	}

	@Override
	public void onDownloadStarted() {

		// Reloads the attachments, which reach updateTracks through the observer.
		presenter.refresh();

	}

	@Override
	public void onAttachmentClicked(Attachment attachment) {

		// The local file path is built from the attachment's mime type and id.
		AppHelper.shareFile(this, StoragePaths.getFilePath(attachment.mimeType, attachment.id), attachment.mimeType, attachment.title);

	}

	@Override
	public void onBackPressed() {

		// From expanded, back collapses; otherwise it hides the sheet. The activity isn't finished
		// here; onSheetStateChanged finishes it when the state becomes hidden.
		if (behavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
			collapseSheet();
		else
			hideSheet();

	}

	@Override
	protected void onDestroy() {

		// The current sheet state is saved so observeState can restore it in the next instance;
		// presenter is null when onCreate returned early.
		if (presenter != null)
			presenter.setState(behavior.getState());

		// The shared player outlives this activity, so the listener has to be removed here.
		AudioPlayer.getInstance().getPlayerWrapper().removeListener(this);
		super.onDestroy();

	}

	private void setSheetState(int state) {

		if (behavior != null) behavior.setState(state);

	}

	private void hideSheet() {

		behavior.setState(BottomSheetBehavior.STATE_HIDDEN);

	}

	private void collapseSheet() {

		behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

	}

	//++++++++++++++ PLAYER LISTENER

	public void onSeekProcessed() {

	}

	@Override
	public void onIsLoadingChanged(boolean isLoading) {

	}

	public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

	}

	@Override
	public void onTimelineChanged(Timeline timeline, int reason) {

		// Timeline changes and position discontinuities both lead to the same resync of the selected row.
		syncSelectedTrack();

	}

	@Override
	public void onShuffleModeEnabledChanged(boolean isPlaying) {

	}

	@Override
	public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

	}

	@Override
	public void onPlayerError(PlaybackException error) {

	}

	private void syncSelectedTrack() {

		// Keeps the selected row on the player's current item and sets the player title to that
		// attachment's title.
		int index = AudioPlayer.getInstance().getPlayerWrapper().getCurrentMediaItemIndex();

		if (index==adapter.getSelectedPosition())
			return;

		// An index outside the list, such as before the attachments have loaded, is ignored.
		if (index < 0 || index >= attachments.size())
			return;

		adapter.setSelectedPosition(index);

		Attachment attachment = attachments.get(index);


		if (attachment != null) {

			AudioPlayer.getInstance().setTitle(attachment.title);

		}
	}

	//++++++++++++++ METADATA LISTENER

	@Override
	public void onTracksChanged(Tracks tracks) {

		// Stored before the worker starts, so artwork posted for earlier tracks can be told apart.
		shownTracks = tracks;
		// A new thread starts on each call, so more than one extraction can run at once.
		new Thread(() -> extractMetadata(tracks)).start();

	}

	private void extractMetadata(Tracks tracks) {

		// Walks every track group, every format in it and every metadata entry; only ApicFrame
		// pictures lead to any output.
		for (int i = 0; i < tracks.getGroups().size(); i++) {

			TrackGroup group = tracks.getGroups().get(i).getMediaTrackGroup();

			for (int j = 0; j < group.length; j++) {

				Metadata metadata = group.getFormat(j).metadata;

				if (metadata != null) {

					Metadata.Entry trackMetadata;

					for (int m = 0; m < metadata.length(); m++) {

						trackMetadata = metadata.get(m);

						if (trackMetadata instanceof ApicFrame) {

							final byte[] bytes = ((ApicFrame) trackMetadata).pictureData;
							// decodeByteArray returns null for bytes it cannot decode, and that
							// null then clears the image view.
							final Bitmap sourceBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

							// Only the decode runs on the worker thread. The bitmap is posted so
							// that the view is touched on the UI thread, and only for the latest
							// tracks.
							binding.imageView.post(() -> {
								if (shownTracks == tracks)
									showArtwork(sourceBitmap);
							});

						} else if (trackMetadata instanceof TextInformationFrame) {

							TextInformationFrame frame = (TextInformationFrame) trackMetadata;

						} else if (trackMetadata instanceof GeobFrame) {

							GeobFrame frame = (GeobFrame) trackMetadata;

						} else if (trackMetadata instanceof PrivFrame) {

							PrivFrame frame = (PrivFrame) trackMetadata;

						} else if (trackMetadata instanceof UrlLinkFrame) {

							UrlLinkFrame frame = (UrlLinkFrame) trackMetadata;

						} else if (trackMetadata instanceof CommentFrame) {

							CommentFrame frame = (CommentFrame) trackMetadata;

						} else if (trackMetadata instanceof InternalFrame) {

							InternalFrame frame = (InternalFrame) trackMetadata;

						}

					}
				}
			}
		}
	}


	private void showArtwork(Bitmap bitmap) {

		binding.imageView.setImageBitmap(bitmap);
		// ViewCompat.animate starts on its own without start(), fading the view to full opacity
		// over 350 ms.
		ViewCompat.animate(binding.imageView).alpha(1f).setDuration(350L);

	}

	@Override
	public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {

		syncSelectedTrack();

	}

	@Override
	public void onRepeatModeChanged(int repeatMode) {

	}

}
