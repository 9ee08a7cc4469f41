package com.zalrorex.yidao;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Android's part that Robolectric leaves out: the phone's ringtone, and the system's ringtone player, which prints when a ringtone starts and stops. */
public final class RobolectricSound {

    /** Robolectric's phone has no sounds: its ringtone is the app's raw classicring, which its media player can open. */
    static void add(Context app) {
        Uri ring = Uri.parse("android.resource://" + app.getPackageName() + "/raw/classicring");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ring), new ShadowMediaPlayer.MediaInfo());
        RingtoneManager.setActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE, ring);
    }

    /** The ringtone player: a ringtone's play and stop, printed with its sound. */
    @Implements(Ringtone.class)
    public static class Player {
        @RealObject
        Ringtone ringtone;
        private boolean playing;

        @Implementation
        protected void play() {
            playing = true;
            System.out.println("sound start " + ringtone.getUri());
        }

        @Implementation
        protected void stop() {
            if (playing) {
                playing = false;
                System.out.println("sound stop " + ringtone.getUri());
            }
        }

        @Implementation
        protected boolean isPlaying() {
            return playing;
        }
    }
}
