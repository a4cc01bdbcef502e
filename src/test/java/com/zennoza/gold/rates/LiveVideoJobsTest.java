package com.zennoza.gold.rates;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zennoza.gold.R;
import com.zennoza.gold.host.Host;
import com.zennoza.gold.m229.fragments.HTPlayerF;
import com.zennoza.gold.m229.ui.HistoryDetailA;
import com.zennoza.gold.m229.ui.LiveDetailA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/** Live video: the video list fragment (its host is missing, so a bare activity holds it), the live show and the recorded one, played on the ijkplayer stand-in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveVideoJobsTest {

    /** The list shows the running live show and the recordings; the live show plays, lists its comments and takes one. */
    @Test
    public void liveShowPlaysAndTakesComment() {
        View list = videoList("FV02");
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("午间行情直播") && Host.texts(list).contains("原油库存解读")));
        list.findViewById(R.id.imageView_bg).performClick();
        Intent open = Host.nextStarted((Activity) list.getContext());
        assertEquals(LiveDetailA.class.getName(), open.getComponent().getClassName());

        Activity live = Host.start(open);
        // the newest comments first: a stand-in that took comments before shows those on top
        RecyclerView comments = live.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> comments.getAdapter().getItemCount() > 0 && Host.texts(comments).size() > 1));
        assertEquals(View.GONE, live.findViewById(R.id.tipsLayout).getVisibility());   // prepared: the loading tips are gone
        ((EditText) live.findViewById(R.id.input)).setText("主播讲得好");
        live.findViewById(R.id.send).performClick();
        assertTrue(Host.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** A recording of the list opens its page, which plays it with the controller shown. */
    @Test
    public void recordingPlays() {
        View list = videoList("FV02");
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("原油库存解读")));
        list.findViewById(R.id.imageView_bg_1).performClick();
        Intent open = Host.nextStarted((Activity) list.getContext());
        assertEquals(HistoryDetailA.class.getName(), open.getComponent().getClassName());
        Activity recording = Host.start(open);
        assertTrue(Host.waitFor(() -> recording.findViewById(R.id.media_contoller).getVisibility() == View.VISIBLE
                && recording.findViewById(R.id.tipsLayout).getVisibility() == View.GONE));
        assertTrue(Host.texts(recording).contains("原油库存解读"));
    }

    private static View videoList(String viewCode) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = new HTPlayerF();
        Bundle args = new Bundle();
        args.putString("vc", viewCode);
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        Host.settle();
        return list.getView();
    }
}
