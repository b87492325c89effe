/*
 * Drives the feedback form through a plain host activity: open starts it for a book and chapter
 * and returns the screen, and submit taps the send view and returns the toast that the tap leaves.
 * One test sends a book report, then checks that the form closes and that the server stores a
 * single report. The other test walks through the screen's own refusals and then a report that the
 * server refuses.
 */
package com.lanvitro.noenemy.ui.feedback;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.lanvitro.noenemy.ui.activity.StandInCase;
import com.wudixs.godrdsuinvin.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.host.AppHost;

/** Job: the feedback form: choose a type, write, submit to report/put. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends StandInCase {

    /**
     * The screen is started with title, book id b001, chapter id 3 and the book flag; the stored
     * report must later carry b001 and 3, and the value settle returns is cast to the screen.
     */
    private FeedbackActivity open(boolean isBook) throws Exception {
        AppHost.current = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackActivity.start(AppHost.current, "The Iron Lantern", "b001", "3", isBook);
        return (FeedbackActivity) AppHost.settle(1000);
    }

    /**
     * Reads only the latest toast, so each call sees the message left by its own tap after 800 ms
     * of settling.
     */
    private String submit(FeedbackActivity screen) throws Exception {
        screen.tvPostDesc.performClick();
        AppHost.settle(800);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void bookReportIsStoredByTheServer() throws Exception {
        FeedbackActivity screen = open(true);
        assertEquals(Arrays.asList("Missing chapter", "Garbled text", "Wrong chapter order", "Other"),
                AppHost.texts(screen.recyclerFeedback, new ArrayList<>()));
        ((View) AppHost.find(screen.recyclerFeedback, "Garbled text").getParent()).performClick();
        screen.etFeedback.setText("Chapter 2 shows boxes.");
        // The send view is expected to be selected once both a type and text are given.
        assertTrue(screen.tvPostDesc.isSelected());
        assertEquals(screen.getString(R.string.probleanmsuccess), submit(screen));
        assertTrue(screen.isFinishing());
        assertEquals(1, server.reports().size());
        JsonObject report = server.reports().get(0);
        // Garbled text is the second of the four listed types, so the stored type is 2; the report
        // joins book id, chapter id, type and the typed text.
        assertEquals("b001 3 2 Chapter 2 shows boxes.", report.get("xs_id").getAsString() + " " + report.get("cp_id").getAsString()
                + " " + report.get("type").getAsString() + " " + report.get("content").getAsString());
    }

    @Test
    public void generalTypesEmptyTextAndARefusedReport() throws Exception {
        FeedbackActivity screen = open(false);
        // With no type chosen, the first refusal asks for a type; after a general type is picked,
        // the next one asks for text.
        assertEquals(screen.getString(R.string.problemtypefirst), submit(screen));
        ((View) AppHost.find(screen.recyclerFeedback, "Too many ads").getParent()).performClick();
        assertEquals(screen.getString(R.string.problemdescfirst), submit(screen));
        // Blank text passes the screen's check; the server refuses it and the form stays open.
        screen.etFeedback.setText("   ");
        assertEquals(screen.getString(R.string.problemfail), submit(screen));
        assertFalse(screen.isFinishing());
        // The failed send must leave nothing stored on the server.
        assertTrue(server.reports().isEmpty());
    }
}
