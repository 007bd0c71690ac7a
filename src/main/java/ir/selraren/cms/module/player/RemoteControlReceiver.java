package ir.selraren.cms.module.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import ir.selraren.cms.utils.AudioPlayer;

/**
 * Media-button receiver of the audio session: the buttons of the audio notification and of
 * headsets reach it as ACTION_MEDIA_BUTTON, and it hands the key to AudioPlayer's session.
 */
public class RemoteControlReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null)
            return;
        MediaSessionCompat.Token token = AudioPlayer.getInstance().getSessionToken();
        if (token != null)
            new MediaControllerCompat(context, token).dispatchMediaButtonEvent(event);
    }
}
