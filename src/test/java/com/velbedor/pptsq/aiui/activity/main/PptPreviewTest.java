/*
 * Drives PPTPreviewActivity through Robolectric against StandInServer, which is started once for
 * the class. Each test signs in and opens a preview from an intent. It then acts as the web page
 * itself: it calls the activity's JavaScript bridge methods (loadJosn, loadSuccess, endFlow,
 * startDownload, the blob calls) and posts the page's requests to the server by hand. The
 * JavaScript the activity sends is read back to check what it hands the page. Toasts, started
 * activities, the fragment's status and files in the works folder confirm each outcome.
 */
package com.velbedor.pptsq.aiui.activity.main;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbedor.pptsq.R;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.manager.ConfigManager;
import com.velbedor.pptsq.manager.UserManager;
import com.velbedor.pptsq.utils.Base64DES;
import com.velbedor.pptsq.utils.CommonConfig;
import com.velbedor.pptsq.webview.PptWebHelper;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Base64;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.AccountCommands;
import server.StandInServer;
import server.State;

/** The PPT preview page, the data the app gives it, generation, and export into the works folder. */
@RunWith(RobolectricTestRunner.class)
public class PptPreviewTest {
    /**
     * Runs once before any test in the class, so every test here talks to the same running server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** Searches templates for a word and taps the first one found: the preview's intent. */
    static Intent templateFromSearch(String word) throws Exception {
        // setup() takes the activity through create, start and resume, so its binding views exist
        // before text is typed.
        MaterialTemplateSearchActivity search = Robolectric.buildActivity(MaterialTemplateSearchActivity.class).setup().get();
        // The word must be in the field before the submit click, because the click starts the
        // search.
        search.getBinding().searchEt.setText(word);
        search.getBinding().submitLl.performClick();
        RecyclerView list = search.getBinding().templateRv;
        // The search result arrives asynchronously, so this polls until at least one row has
        // reached the adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Idling the main looper lets RecyclerView lay out the new rows; without it
        // findViewHolderForAdapterPosition(0) can return null and the click throws.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click only queues the intent under Robolectric; it is returned here for
        // openPreview, or null if the click started nothing.
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void templatePageGetsItsEncryptedDataAndAVipExportSavesThePptIntoTheWorksFolder() throws Exception {
        // The VIP export tests sign in with true and the non-VIP tests with false.
        signIn(true);
        Intent intent = templateFromSearch("年终");
        PPTPreviewActivity preview = openPreview(intent);
        // A template preview loads the page at the base URL plus "0"; the activity's last
        // JavaScript must be that URL.
        String page = ConfigManager.getInstance().getBaseUrl() + "0";
        assertEquals(page, lastJs(preview));

        // With "0" the activity answers the page through getPreviewJSON; the generation tests pass
        // "1" and get sendUserInfo instead.
        bridge(preview).loadJosn("0");
        String data = jsArgument(preview, "getPreviewJSON");
        // The argument is Base64DES-encrypted with key "1059". Decrypting it shows the command,
        // the TemplateId taken from the intent, and the signed-in user id.
        JsonObject request = JsonParser.parseString(Base64DES.decrypt(data, "1059")).getAsJsonObject();
        assertEquals("previewTemplate", request.get("cmd").getAsString());
        assertEquals(intent.getStringExtra("TemplateId"), request.getAsJsonObject("param").get("templateId").getAsString());
        assertEquals(UserManager.userId, request.getAsJsonObject("base").get("userid").getAsString());
        // The still-encrypted data is forwarded exactly as the page would send it. The answer's
        // title and fileLink are used below for the saved file name and the download.
        JsonObject answer = pagePost("/aippt/api/c=1059&v=4&a=andpptsq", data);
        assertEquals("年终工作总结汇报PPT模板", answer.getAsJsonObject("data").get("title").getAsString());

        // The bottom bar, which holds export, stays hidden until the page reports a successful
        // load.
        View bar = preview.findViewById(R.id.m_bottom_ll);
        assertEquals(View.GONE, bar.getVisibility());
        bridge(preview).loadSuccess(200, "success");
        assertEquals(View.VISIBLE, bar.getVisibility());

        preview.findViewById(R.id.m_export_tv).performClick();
        // For a VIP user, export opens a dialog; choosing its first item makes the activity ask
        // the page to startDownload.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("javascript:startDownload()", lastJs(preview));
        // Passing the server's fileLink back plays the page's reply, so the activity fetches the
        // file and saves it.
        bridge(preview).startDownload(answer.getAsJsonObject("data").get("fileLink").getAsString());
        // The saved name is the answer's title plus ".pptx", placed in the works folder.
        File saved = new File(CommonConfig.getWorksPath(), "年终工作总结汇报PPT模板.pptx");
        // The save runs asynchronously, so the test waits for the toast prefix before comparing
        // the full text with the absolute path.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(preview.getString(R.string.保存成功_路径_)));
        assertEquals(preview.getString(R.string.保存成功_路径_) + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // Opening the file as a zip and finding slide1.xml proves a real presentation was written
        // and not an error body.
        try (ZipFile pptx = new ZipFile(saved)) {
            assertTrue(pptx.getEntry("ppt/slides/slide1.xml") != null);
        }
        // After a saved export the fragment reports 4; the blob test expects the same value.
        assertEquals(4, fragment(preview).getStatus());
    }

    @Test
    public void generationFromTheOutlineScreenIsStoredAndShowsInMyWorks() throws Exception {
        signIn(false);
        // The works screen is opened first and kept alive, so the test can watch its list update
        // without recreating it.
        ActivityController<MyWorkActivity> screen = Robolectric.buildActivity(MyWorkActivity.class).setup();
        MyWorkActivity works = screen.get();
        RecyclerView list = works.findViewById(R.id.recycler_view);
        // The empty view shows that the fresh user starts with no works.
        waitFor(() -> works.findViewById(R.id.m_empty_work).getVisibility() == View.VISIBLE);

        Intent outline = new Intent(works, PPTOutlineStreamActivity.class).putExtra("MainIdea", "人工智能");
        PPTOutlineStreamActivity stream = Robolectric.buildActivity(PPTOutlineStreamActivity.class, outline).setup().get();
        TextView state = stream.findViewById(R.id.m_loading_tv);
        // The outline streams in. The test waits until the loading text no longer starts with its
        // in-progress prefix before submitting.
        waitFor(() -> !state.getText().toString().startsWith("大纲生成中"));
        stream.findViewById(R.id.m_submit_tv).performClick();
        PPTPreviewActivity preview = openPreview(shadowOf(stream).getNextStartedActivity());

        // "1" makes the activity answer with sendUserInfo and show the loading layout while
        // generation runs.
        bridge(preview).loadJosn("1");
        String key = jsArgument(preview, "sendUserInfo");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.loading_layout).getVisibility());
        // The key from sendUserInfo is posted to /h5/generate exactly as the page would post it.
        JsonObject answer = pagePost("/h5/generate", key);
        assertEquals(200, answer.get("code").getAsInt());
        // endFlow carries the server's code and message back into the activity, which ends the
        // loading state.
        bridge(preview).endFlow(200, answer.get("message").getAsString());

        assertEquals(1, fragment(preview).getStatus());
        assertEquals(View.GONE, preview.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.m_bottom_ll).getVisibility());
        // A successful generation uses up one "ppt" trial on the server.
        assertEquals(1, State.trialsUsed(UserManager.userId, "ppt"));
        // The kept-alive works list refreshes by itself to one row, titled with the outline's main
        // idea; the idle lays that row out before it is read.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("人工智能", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv)).getText().toString());
        screen.destroy();
    }

    @Test
    public void usedUpGenerationsOpenTheVipCenter() throws Exception {
        signIn(false);
        // Using up all FREE_USES trials directly in State makes the next generation request be
        // refused.
        for (int i = 0; i < AccountCommands.FREE_USES; i++) {
            State.useTrial(UserManager.userId, "ppt");
        }
        // The key is built by hand instead of through the outline screen. The Java "\\n" puts a \n
        // escape into the JSON, so the outline parses to two lines: "# 人工智能" and "## 起源".
        String key = "{\"userid\":\"" + UserManager.userId + "\",\"title\":\"人工智能\",\"outline\":\"# 人工智能\\n## 起源\"}";
        PPTPreviewActivity preview = openPreview(new Intent().putExtra("MainIdea", "人工智能").putExtra("key", key));
        bridge(preview).loadJosn("1");
        JsonObject answer = pagePost("/h5/generate", jsArgument(preview, "sendUserInfo"));
        // The server's refusal code and message go to endFlow unchanged; the activity answers with
        // a toast, the VIP center and finishing itself.
        bridge(preview).endFlow(answer.get("code").getAsInt(), answer.get("message").getAsString());
        assertEquals("次数已用完", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertTrue(preview.isFinishing());
        // The refused generation leaves the fragment at status 2.
        assertEquals(2, fragment(preview).getStatus());
    }

    @Test
    public void exportWithoutVipStopsAtTheVipCenter() throws Exception {
        signIn(false);
        // The preview intent is built directly with TemplateId and PPTUrl, skipping the search.
        PPTPreviewActivity preview = openPreview(new Intent().putExtra("MainIdea", "年终工作总结汇报").putExtra("TemplateId", "1007")
                .putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "0"));
        // loadSuccess reveals the bottom bar, so the export button can be tapped.
        bridge(preview).loadSuccess(200, "success");
        // Without VIP, export shows a toast and opens the VIP center instead of the dialog, and
        // the status stays -1.
        preview.findViewById(R.id.m_export_tv).performClick();
        assertEquals("当前功能需要开通会员使用", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        assertEquals(-1, fragment(preview).getStatus());
    }

    @Test
    public void blobDownloadOfThePageIsWrittenThroughTheAndroidBridge() throws Exception {
        signIn(true);
        PPTPreviewActivity preview = openPreview(new Intent().putExtra("MainIdea", "商务合作洽谈方案").putExtra("TemplateId", "1009")
                .putExtra("PPTUrl", ConfigManager.getInstance().getBaseUrl() + "0"));
        bridge(preview).loadSuccess(200, "success");
        preview.findViewById(R.id.m_export_tv).performClick();
        // The same export path as the VIP test, but this time the page answers with a blob
        // download instead of a link.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        WebView web = fragment(preview).getWebView();
        String mime = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
        // Firing the WebView's download listener with a blob URL makes the activity inject
        // JavaScript that calls Android.blobStart, using the MainIdea extra plus ".pptx" as the
        // name.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:http://127.0.0.1/1", "", "", mime, 0);
        assertTrue(lastJs(preview).contains("Android.blobStart('商务合作洽谈方案.pptx'"));

        // The real file is fetched and Base64-encoded. blobStart receives the length of the Base64
        // text, not the byte count; for example, 3 bytes become 4 characters.
        byte[] pptx = new URL(StandInServer.url() + "/files/ppt/t1009.pptx").openStream().readAllBytes();
        String base64 = Base64.getEncoder().encodeToString(pptx);
        // This is the object the activity registered on the WebView under the name "Android",
        // which the injected script calls.
        PptWebHelper android = (PptWebHelper) shadowOf(web).getJavascriptInterface("Android");
        // a real WebView calls the bridge on a thread of its own
        Thread page = new Thread(() -> {
            // The calls keep the page's order: blobStart announces name and length, blobChunk
            // delivers the data (here in a single chunk), and blobEnd completes the file.
            android.blobStart("商务合作洽谈方案.pptx", base64.length());
            android.blobChunk(base64);
            android.blobEnd();
        });
        page.start();
        // join ensures all three calls have returned before the test waits for the save result.
        page.join();
        File saved = new File(CommonConfig.getWorksPath(), "商务合作洽谈方案.pptx");
        waitFor(() -> (preview.getString(R.string.保存成功_路径_) + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // Byte-for-byte equality shows the chunks were decoded back into the original file.
        assertArrayEquals(pptx, Files.readAllBytes(saved.toPath()));
        // A blob export ends at status 4, the same as a link download.
        assertEquals(4, fragment(preview).getStatus());
    }
}
