/*
 * Turns media-button key events and the app's own notification action strings into calls on
 * PlaybackController. It can also stop SongService or reopen AudioDetailActivity. It reads shared
 * static state from PlaybackState (isPaused, songs, currentPosition) and writes
 * AppConstants.selectedPosition, so those values must be current before a notification action
 * fires.
 */
package com.bratarel.latahitsongs.broadcastsreceviers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.bratarel.latahitsongs.allactivities.AudioDetailActivity;
import com.bratarel.latahitsongs.backgroundservices.SongService;
import com.bratarel.latahitsongs.config.AppConstants;
import com.bratarel.latahitsongs.utilities.PlaybackController;
import com.bratarel.latahitsongs.utilities.PlaybackState;

public class NotificationBroadcast extends BroadcastReceiver {

  /**
   * Returns the runtime class name, so a subclass reports its own name rather than this one.
   */
  public String getReceiverName() {
    return this.getClass().getName();
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
      KeyEvent key = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
      // Only the key-down half of a press is acted on, so one physical press (down then up)
      // triggers a single action.
      if (key.getAction() != KeyEvent.ACTION_DOWN)
        return;

      switch (key.getKeyCode()) {
        case KeyEvent.KEYCODE_HEADSETHOOK:
        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
          // Toggle: resume when paused, otherwise pause
          if (PlaybackState.isPaused)
            PlaybackController.playSong(context);
          else
            PlaybackController.pauseSong(context);
          break;
        // The stop key is matched but no call is made for it.
        case KeyEvent.KEYCODE_MEDIA_STOP:
          break;
        case KeyEvent.KEYCODE_MEDIA_NEXT:
          Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
          PlaybackController.nextSong(context);
          break;
        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
          Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
          PlaybackController.previousSong(context);
          break;
      }


    } else if (intent.getAction().equals("com.bratarel.latahitsongs.play")) {
      // This custom play action always resumes, whatever isPaused holds, unlike the headset toggle
      // above.
      PlaybackController.playSong(context);
    } else if (intent.getAction().equals("com.bratarel.latahitsongs.pause")) {
      PlaybackController.pauseSong(context);
    } else if (intent.getAction().equals("com.bratarel.latahitsongs.next")) {
      PlaybackController.nextSong(context);
    } else if (intent.getAction().equals("com.bratarel.latahitsongs.delete")) {
      // The delete action stops SongService directly rather than going through PlaybackController.
      Intent intent1 = new Intent(context, SongService.class);
      context.stopService(intent1);
    } else if (intent.getAction().equals("com.bratarel.latahitsongs.previous")) {
      PlaybackController.previousSong(context);
    } else if (intent.getAction().equals("com.bratarel.latahitsongs.open")) {
      Intent intent1;
      // When the detail screen is already showing, nothing is started and only the close-dialogs
      // broadcast is sent.
      if (AudioDetailActivity.isInForeground) {
        intent1 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      } else {
        intent1 = new Intent(context, AudioDetailActivity.class);
        // The activity gets the whole shared playlist and the current index, plus tag 2, and
        // selectedPosition is set to the same index.
        intent1.putParcelableArrayListExtra("songsList", PlaybackState.songs);
        intent1.putExtra("position", PlaybackState.currentPosition);
        intent1.putExtra("tag", 2);
        AppConstants.selectedPosition = PlaybackState.currentPosition;
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        context.startActivity(intent1);
        // Reusing the variable lets the single sendBroadcast below collapse system dialogs in both
        // branches.
        intent1 = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
      }
      context.sendBroadcast(intent1);
    }
  }
}
