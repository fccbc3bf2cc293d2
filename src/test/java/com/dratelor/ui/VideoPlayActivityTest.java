/*
 * Robolectric tests that drive the video screen against a server Host starts before each test.
 * Opening a store loads its first NVR's channels, plays the selected one in window 0 and lists its
 * records. The tests then cover channel chips, record tabs, sorting and paging, the range pickers,
 * playback in its own screen, video, sound, intercom, recording, capture, stream switching, full
 * screen, and stores with no NVR. State is read from views, from private activity fields through
 * reflection, and from JniUtil's window-to-player map, whose keys show which windows hold a
 * player.
 */
package com.dratelor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetia.jkvideo_player.R;
import com.dratelor.cloudss.bean.Channel;
import com.dratelor.cloudss.utils.FileManager;
import com.dratelor.cloudss.utils.JniUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    /**
     * Upper bound in milliseconds for every wait on the screen's asynchronous work.
     */
    private static final long WAIT = 8000;

    @Before
    public void setUp() throws Exception {
        Host.startServer(0);
        Host.device();
    }

    /**
     * Launches the screen for a merchant under app id SM001 and operator 7, then creates its play
     * surface so a stream has somewhere to render.
     */
    private static VideoPlayActivity open(String merchantCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("appId", "SM001").putExtra("merchantCode", merchantCode).putExtra("operatorId", "7");
        VideoPlayActivity activity = Host.launch(VideoPlayActivity.class, intent);
        Host.createSurface((SurfaceView) activity.findViewById(R.id.playsurface));
        return activity;
    }

    /**
     * Opens the store's first NVR and waits until its first channel plays and its records list.
     */
    private static VideoPlayActivity openPlaying() {
        VideoPlayActivity activity = open("M1001");
        assertTrue(Host.runUntil(() -> records(activity).getAdapter().getItemCount() > 0, WAIT));
        return activity;
    }

    private static RecyclerView records(VideoPlayActivity activity) {
        return activity.findViewById(R.id.recycler_video);
    }

    /**
     * mChannel is private, so it is read by reflection; it is the channel the screen currently
     * controls.
     */
    private static Channel channel(VideoPlayActivity activity) {
        return ReflectionHelpers.getField(activity, "mChannel");
    }

    private static String text(VideoPlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean toasted(String text) {
        return Host.runUntil(() -> ShadowToast.showedToast(text), WAIT);
    }

    @Test
    public void firstNvrLoadsItsChannelsAndTheSelectedOnePlays() {
        VideoPlayActivity activity = openPlaying();
        RecyclerView chips = activity.findViewById(R.id.recycler_ipc);
        // M1001's NVR has three channels, one chip each, and the first one's player sits under
        // window 0.
        assertEquals(3, chips.getAdapter().getItemCount());
        assertTrue(channel(activity).isPlaying());
        assertTrue(JniUtil.windowPlayerIdMap.containsKey(0));
        // Any record count is accepted here; later tests check exact numbers.
        assertTrue(text(activity, R.id.tv_recordTips).matches("共\\d+条录像"));
    }

    @Test
    public void tappingAChipPlaysThatChannel() {
        VideoPlayActivity activity = openPlaying();
        RecyclerView chips = activity.findViewById(R.id.recycler_ipc);
        // Tapping the second chip plays that channel under window 1 and closes window 0's player,
        // so only one live channel remains. Its name matches the server's second channel.
        chips.getChildAt(1).findViewById(R.id.rlt_ipc).performClick();
        assertTrue(Host.runUntil(() -> JniUtil.windowPlayerIdMap.containsKey(1) && channel(activity).isPlaying(), WAIT));
        assertFalse(JniUtil.windowPlayerIdMap.containsKey(0));
        assertEquals("Counter", channel(activity).getNickName());
    }

    @Test
    public void recordsFollowTabSortAndLoadMore() {
        VideoPlayActivity activity = openPlaying();
        // the whole of yesterday, whatever the time now
        activity.findViewById(R.id.tv_time_start).performClick();
        // The first pick sets the start and the second the end. The one-day range is answered with
        // 144 records.
        pick(daysAgo(1, 0));
        pick(daysAgo(0, 0));
        assertTrue(Host.runUntil(() -> text(activity, R.id.tv_recordTips).equals("共144条录像"), WAIT));

        // llt_check narrows the list to 48 records, and every visible row's type label must show
        // the alarm type.
        activity.findViewById(R.id.llt_check).performClick();
        assertTrue(Host.runUntil(() -> text(activity, R.id.tv_recordTips).equals("共48条录像"), WAIT));
        for (int i = 0; i < records(activity).getChildCount(); i++) {
            assertEquals("报警录像", ((TextView) records(activity).getChildAt(i).findViewById(R.id.videoType)).getText().toString());
        }

        // llt_operate opens the sort options. The second option puts the row at the range start,
        // 00:00:00, first.
        activity.findViewById(R.id.llt_operate).performClick();
        ViewGroup sort = activity.findViewById(R.id.sv_history_sort);
        sort.getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> records(activity).getChildCount() > 0
                && ((TextView) records(activity).getChildAt(0).findViewById(R.id.videoDate)).getText().toString().endsWith("00:00:00"), WAIT));
        // Pages hold 10 records, so only 10 are loaded even though the tip shows 144.
        assertEquals(10, records(activity).getAdapter().getItemCount());

        // Scrolling far down reaches the end and loads a second page, giving 20. The tip reads 144
        // again, so the paged list is the full one, not the alarm subset.
        records(activity).scrollBy(0, 100000);
        assertTrue(Host.runUntil(() -> records(activity).getAdapter().getItemCount() == 20, WAIT));
        assertEquals("共144条录像", text(activity, R.id.tv_recordTips));
    }

    private static void pick(Calendar time) {
        // Uses the newest dialog, which must be the picker the last click opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), wheels);
        // Calendar months start at 0, hence the +1. Values go to the wheels in layout order, so
        // the picker must hold at most six wheels in year-to-second order.
        int[] values = {time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1, time.get(Calendar.DAY_OF_MONTH),
                time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE), time.get(Calendar.SECOND)};
        for (int i = 0; i < wheels.size(); i++) {
            wheels.get(i).setValue(values[i]);
        }
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    /**
     * Depth-first walk that collects NumberPickers in layout order, which is the order pick fills
     * them.
     */
    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    /**
     * Today minus days at hour:00:00 in local time; milliseconds are left unset because the picker
     * has no wheel for them.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        return time;
    }

    @Test
    public void pickersRefuseABackwardRangeAndOneOverThreeDaysAndTakeAGoodOne() {
        VideoPlayActivity activity = openPlaying();
        activity.findViewById(R.id.tv_time_start).performClick();
        // An end at 09:00 before a start at 10:00 on the same day is refused with the
        // end-before-start toast.
        pick(daysAgo(1, 10));
        pick(daysAgo(1, 9));
        assertTrue(toasted("结束时间不能小于等于开始时间"));

        activity.findViewById(R.id.tv_time_start).performClick();
        // Five days back to one day back spans four days, over the three-day limit.
        pick(daysAgo(5, 10));
        pick(daysAgo(1, 10));
        assertTrue(toasted("时间间隔不能超过3天"));

        activity.findViewById(R.id.tv_time_start).performClick();
        // Two days back to one day back spans 24 hours and is accepted, so the end label keeps
        // 10:00:00.
        pick(daysAgo(2, 10));
        pick(daysAgo(1, 10));
        assertTrue(text(activity, R.id.tv_time_end).endsWith(" 10:00:00"));
        // The wait ends when the first row's date no longer starts with the end label's first five
        // characters, which marks the list loaded for the new range.
        assertTrue(Host.runUntil(() -> records(activity).getChildCount() > 0
                && !((TextView) records(activity).getChildAt(0).findViewById(R.id.videoDate)).getText().toString()
                .startsWith(text(activity, R.id.tv_time_end).substring(0, 5)), WAIT));
    }

    @Test
    public void aRecordPlaysBackSeeksPausesResumesEndsAndClosesOnBack() {
        VideoPlayActivity activity = openPlaying();
        // Clicking a record starts PlaybackActivity, taken from the pending start, and it must ask
        // for landscape.
        records(activity).getChildAt(0).performClick();
        PlaybackActivity playback = (PlaybackActivity) Host.launchNext(RuntimeEnvironment.getApplication());
        assertNotNull(playback);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, playback.getRequestedOrientation());
        Host.createSurface((SurfaceView) playback.findViewById(R.id.playsurface));
        // Playback uses window 10000, apart from the live windows, and its player appears under
        // that key once the surface exists.
        assertTrue(Host.runUntil(() -> JniUtil.windowPlayerIdMap.containsKey(10000), WAIT));
        // a surface made again, as on returning to the app, keeps the connection
        Integer player = JniUtil.windowPlayerIdMap.get(10000);
        Host.createSurface((SurfaceView) playback.findViewById(R.id.playsurface));
        // The id under 10000 must stay the same for the whole 1000 ms wait, so the assertFalse
        // fails if a reconnect replaces it.
        assertFalse(Host.runUntil(() -> !player.equals(JniUtil.windowPlayerIdMap.get(10000)), 1000));

        View pause = playback.findViewById(R.id.playback_pause);
        // Each tap flips the button's drawable: first to the paused icon, then back to the playing
        // one.
        pause.performClick();
        assertEquals(R.drawable.ic_video_pause, shadowOf(((android.widget.ImageButton) pause).getDrawable()).getCreatedFromResId());
        pause.performClick();
        assertEquals(R.drawable.ic_video_playing, shadowOf(((android.widget.ImageButton) pause).getDrawable()).getCreatedFromResId());

        SeekBar seekBar = playback.findViewById(R.id.playback_seekbar);
        // A seek to progress 90, released through the listener, is followed by the end-of-record
        // toast.
        seekBar.setProgress(90);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(toasted("录像播放结束"));

        // Back finishes the screen and also removes window 10000's player from the map.
        playback.onBackPressed();
        assertTrue(playback.isFinishing());
        assertFalse(JniUtil.windowPlayerIdMap.containsKey(10000));

        // the back text closes a recording that still plays
        records(activity).getChildAt(0).performClick();
        PlaybackActivity again = (PlaybackActivity) Host.launchNext(RuntimeEnvironment.getApplication());
        Host.createSurface((SurfaceView) again.findViewById(R.id.playsurface));
        assertTrue(Host.runUntil(() -> JniUtil.windowPlayerIdMap.containsKey(10000), WAIT));
        again.findViewById(R.id.tv_back).performClick();
        assertTrue(again.isFinishing());
        assertFalse(JniUtil.windowPlayerIdMap.containsKey(10000));
    }

    @Test
    public void videoAndSoundButtonsToggle() {
        VideoPlayActivity activity = openPlaying();
        // Turning video off drops window 0's player at once; turning it on reconnects
        // asynchronously, hence the wait.
        activity.findViewById(R.id.iv_playVideo).performClick();
        assertTrue(toasted("已关闭视频"));
        assertFalse(JniUtil.windowPlayerIdMap.containsKey(0));
        activity.findViewById(R.id.iv_playVideo).performClick();
        assertTrue(toasted("已打开视频"));
        assertTrue(Host.runUntil(() -> JniUtil.windowPlayerIdMap.containsKey(0), WAIT));

        activity.findViewById(R.id.iv_sound).performClick();
        // Each sound tap flips the channel's listening flag, and the second tap also shows the
        // sound-off toast.
        assertTrue(channel(activity).isListening());
        activity.findViewById(R.id.iv_sound).performClick();
        assertFalse(channel(activity).isListening());
        assertTrue(toasted("已关闭声音"));
    }

    @Test
    public void theCallButtonStartsTheIntercomAndASecondTapStopsIt() {
        VideoPlayActivity activity = openPlaying();
        // The intercom player is tracked in playerIdTalkMap rather than the window map. The second
        // tap empties that map without waiting, because javPlayerIntercomStop closes and removes
        // the entry in the same call.
        activity.findViewById(R.id.ibtn_call).performClick();
        assertTrue(Host.runUntil(() -> channel(activity).isVoiceCall(), WAIT));
        assertEquals(1, BaseApplication.getInstance().playerIdTalkMap.size());
        activity.findViewById(R.id.ibtn_call).performClick();
        assertFalse(channel(activity).isVoiceCall());
        assertTrue(BaseApplication.getInstance().playerIdTalkMap.isEmpty());
    }

    @Test
    public void recordAndCaptureWriteTheirFiles() {
        VideoPlayActivity activity = openPlaying();
        // Record, capture and full screen are reached as children 0, 1 and 2 of btn_open's parent,
        // so these tests depend on that layout order.
        View record = ((ViewGroup) activity.findViewById(R.id.btn_open).getParent()).getChildAt(0);
        record.performClick();
        assertTrue(toasted("开始录像"));
        record.performClick();
        // recordFileName is private. The saved file must be non-empty and inside the video folder,
        // and the newest broadcast must point at it as a gallery notice.
        String path = ReflectionHelpers.getField(activity, "recordFileName");
        assertTrue(new File(path).length() > 0);
        assertTrue(path.startsWith(FileManager.getInstance().getVideoDir()));
        assertTrue(toasted("录像已保存：" + path));
        List<Intent> notices = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(path, notices.get(notices.size() - 1).getData().getPath());

        ((ViewGroup) activity.findViewById(R.id.btn_open).getParent()).getChildAt(1).performClick();
        assertTrue(toasted("截图成功"));
        // The capture folder must hold exactly one file, the snapshot just taken.
        assertEquals(1, new File(FileManager.getInstance().getCaptureDir()).list().length);
    }

    @Test
    public void streamFullScreenAndBack() {
        VideoPlayActivity activity = openPlaying();
        activity.findViewById(R.id.ibtn_stream).performClick();
        // Stream tag 0 comes with the stream-switch toast, and window 0 must get a player again
        // after the switch.
        assertTrue(toasted("已切换为超清"));
        assertEquals(0, channel(activity).getStreamTag());
        assertTrue(Host.runUntil(() -> JniUtil.windowPlayerIdMap.containsKey(0), WAIT));

        ((ViewGroup) activity.findViewById(R.id.btn_open).getParent()).getChildAt(2).performClick();
        // The full-screen button turns the screen to landscape. The first back tap returns to
        // portrait, and only the second finishes the activity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.tv_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.findViewById(R.id.tv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aStoreWithoutNvrAndAnUnknownStoreAreToasted() {
        // M1002 has no bound NVR. After its toast, every control is tapped to show the record list
        // stays empty.
        VideoPlayActivity activity = open("M1002");
        assertTrue(toasted("当前门店没有绑定NVR"));
        activity.findViewById(R.id.llt_check).performClick();
        for (int id : new int[]{R.id.iv_playVideo, R.id.iv_sound, R.id.ibtn_call}) {
            activity.findViewById(id).performClick();
        }
        ((ViewGroup) activity.findViewById(R.id.btn_open).getParent()).getChildAt(1).performClick();
        // Runs any main-thread work the taps posted before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, records(activity).getAdapter().getItemCount());
        // An unknown merchant code gets the store-not-found toast.
        open("M9999");
        assertTrue(toasted("门店不存在"));
    }
}
