/*
 * Plays an attachment's remote video inside a locked bottom sheet using the shared PlayerManager.
 * The launch intent carries the title, the id and the URL as data. onCreate starts a new session
 * only when PlayerManager is not already on this id, makes sure playback runs, and attaches the
 * shared controller to the player view. Back is ignored, so the close button hides the sheet and
 * the hidden state finishes the activity; onDestroy then stops playback.
 */
package ir.selraren.cms.view.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.selraren.R;
import ir.selraren.cms.binding.SheetVideoPlayerBinding;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.module.ui.LockableBottomSheetBehavior;
import ir.selraren.cms.utils.PlayerManager;
import ir.selraren.cms.view.BottomSheetActivity;

public class SheetVideoPlayer extends BottomSheetActivity {
    private static final String TAG = SheetVideoPlayer.class.getSimpleName();
    private SheetVideoPlayerBinding binding;
    private LockableBottomSheetBehavior behavior;


    public static void open(Context context, Attachment attachment) {
        Intent intent = new Intent(context, SheetVideoPlayer.class);
        intent.putExtra(Intent.EXTRA_TITLE, attachment.title);
        intent.putExtra("VIDEO_ID", attachment.id);
        // Unlike the PDF viewer, the data here is the attachment's remote URL, not a local file.
        intent.setDataAndType(Uri.parse(attachment.config.url), attachment.mimeType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setup layout
        binding = DataBindingUtil.setContentView(this, R.layout.sheet_video_player);
        String videoName = getIntent().getStringExtra(Intent.EXTRA_TITLE);
        // A missing extra reads as -1.
        long videoId = getIntent().getLongExtra("VIDEO_ID", -1);
        Uri uri = getIntent().getData();

        binding.setSource(videoName);

        // behavior setup
        behavior = LockableBottomSheetBehavior.requireBehavior(binding.toolbar);
        behavior.setHideable(true);
        // Skipping the collapsed state sends hiding straight to hidden, and the sheet stays locked
        // because nothing here unlocks it.
        behavior.setSkipCollapsed(true);
        behavior.setFitToContents(true);
        behavior.setLocked(true);
        behavior.addBottomSheetCallback(createSheetCallback());

        // click
        binding.backButton.setOnClickListener(this::onCloseClicked);

        // Reopening the same video keeps its running session; a different id stops the old
        // playback before the new one starts.
        if (!PlayerManager.getInstance().isSession(videoId)) {
            PlayerManager.getInstance().stopPlayback();
            PlayerManager.getInstance().play(videoId, uri);
        }

        // A null Uri leaves the player view without a player.
        if (uri != null) {
            // Resumes a session whose playback was paused.
            if (!PlayerManager.getInstance().getPlayerController().getPlayWhenReady()) {
                PlayerManager.getInstance().getPlayerController().setPlayWhenReady(true);
            }

            int state = PlayerManager.getInstance().getPlayerController().getPlaybackState();
            if (state == 1) {
                PlayerManager.getInstance().play(videoId, uri);
            }

            binding.playerView.setPlayer(PlayerManager.getInstance().getPlayerController());
        }
    }


    private void onCloseClicked(View view) {
        hideSheet();
    }


    @Override
    public View getSheetView() {
        return null;
    }


    @Override
    public View getHeaderView() {
        return null;
    }


    @Override
    public void onSheetStateChanged(@NonNull View view, int state) {
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            finish();
        }
    }


    @Override
    public void onSheetSlid(@NonNull View view, float slideOffset) {
    }

    @Override
    public void onBackPressed() {
        // Back does not close the player sheet
    }

    @Override
    protected void onDestroy() {
        // Playback stops on every destroy, even for a session this activity reused rather than
        // started.
        PlayerManager.getInstance().stopPlayback();
        super.onDestroy();
    }

    private void hideSheet() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }
}
