/*
 * Opens the video player screen with a video url and a cover image in its intent and checks that
 * the player view holds that url in its normal state. It then taps start, accepts the dialog that
 * appears and expects the player to move to preparing; Robolectric plays no media, so the state
 * change is all the test can see.
 */
package com.melvivan.anaemall.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.melvivan.anaemall.R;
import com.melvivan.anaemall.Ui;
import com.melvivan.anaemall.activity.video.VideoViewActivity;
import com.melvivan.anaemall.view.MyJCVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/** The plain player (url, img): it takes the url and its start control; no stream plays here. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    @Test
    public void playerTakesTheUrlAndStarts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("url", "http://127.0.0.1/video/v1.mp4").putExtra("img", "http://127.0.0.1/img/v1.jpg");
        // setup() takes the activity through create, start and resume, so the layout is inflated
        // and the player has been given the url before the view lookup below.
        Activity activity = Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
        MyJCVideoPlayerStandard player = activity.findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1/video/v1.mp4", player.url);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        // Off Wi-Fi the player asks first; going on starts preparing the stream.
        player.startButton.performClick();
        // Robolectric's shadow keeps the most recent AlertDialog shown, which here is the one
        // raised by the start tap. Its positive button is the choice that lets playback go on.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.settle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
    }
}
