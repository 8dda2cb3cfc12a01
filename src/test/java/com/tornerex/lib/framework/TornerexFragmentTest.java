/*
 * Checks that TornerexFragment puts the view from a subclass's onCreateViewDelegate on screen.
 * Probe builds a TextView in the delegate and keeps it in made. The test adds Probe to a
 * FragmentActivity's content container and runs the transaction at once. It then checks that the
 * view is shown, sits as the fragment's root directly under the container, and that a framework
 * log line was written under the subclass's class name.
 */
package com.tornerex.lib.framework;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TornerexFragmentTest {

    public static class Probe extends TornerexFragment {
        TextView made;

        @Override
        public View onCreateViewDelegate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView text = new TextView(getActivity());
            text.setText("from the delegate");
            made = text;
            return text;
        }
    }

    @Test
    public void delegateViewIsOnScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Probe probe = new Probe();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, probe).commit();
        // executePendingTransactions runs the commit now, so the view exists before the checks.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(probe.made.isShown());
        assertSame(activity.findViewById(android.R.id.content), probe.getView().getParent());
        assertTrue(ShadowLog.getLogsForTag(Probe.class.getName()).stream().anyMatch(l -> l.msg.equals("[FRAMEWORK] onCreateView")));
    }
}
