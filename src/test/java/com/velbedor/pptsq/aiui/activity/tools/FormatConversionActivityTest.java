/*
 * Tests FormatConversionActivity for several tiles on the home screen: the picked file goes to
 * StandInServer for conversion, then comes the result screen, the stored greenDAO record and the
 * export into Downloads. openAndPick checks the int under key that the tile sends, taps vipButton
 * to start the ACTION_GET_CONTENT picker, and answers it with a file Uri because Robolectric runs
 * no real picker. stored() reads the record back by file name, so the bean passed to the result
 * screen can be compared with what the database holds.
 */
package com.velbedor.pptsq.aiui.activity.tools;

import static com.velbedor.pptsq.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.velbedor.pptsq.aiui.activity.main.MainActivity;
import com.velbedor.pptsq.aiui.activity.mine.VipCenterActivity;
import com.velbedor.pptsq.greendao.DbManager;
import com.velbedor.pptsq.greendao.WorksFileBeanDao;
import com.velbedor.pptsq.network.bean.WorksFileBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.ConvertCommands;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FormatConversionActivityTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.ensureStarted();
    }

    /** Opens a conversion (type key) from the home screen's tools list and picks the file there. */
    private static FormatConversionActivity openAndPick(String tile, int key, File file) throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(home.getWindow().getDecorView(), tile);
        Intent intent = started(home);
        // The tile must send the expected type under key (3, 9 or 2 in these tests); -1 is
        // returned when the extra is missing, which fails the check.
        assertEquals(key, intent.getIntExtra("key", -1));
        FormatConversionActivity a = Robolectric.buildActivity(FormatConversionActivity.class, intent).setup().get();
        a.getBinding().vipButton.performClick();
        Intent pick = started(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return a;
    }

    private static WorksFileBean stored(String name) {
        // unique() gives null when no row has that name, so a missing record fails at the next
        // getter.
        return DbManager.getDaoSession().getWorksFileBeanDao().queryBuilder()
                .where(WorksFileBeanDao.Properties.FileName.eq(name)).unique();
    }

    @Test
    public void aPickedPdfBecomesAWordFileShownStoredAndSaved() throws Exception {
        signIn(true);
        File pdf = deviceFile("Download/report.pdf", "%PDF-1.4 年度报告正文");
        FormatConversionActivity a = openAndPick("PDF转Word", 3, pdf);
        assertEquals("report.pdf", a.getBinding().fileNameText.getText().toString());

        a.getBinding().convertButton.performClick();
        Intent result = started(a);
        assertEquals(FormatConversionResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the WorksFileBean as a Parcelable under key; its download
        // file must match the row stored under the converted name.
        WorksFileBean bean = result.getParcelableExtra("key");
        assertEquals("report.docx", bean.getFileName());
        assertEquals(bean.getDownloadFile(), stored("report.docx").getDownloadFile());

        FormatConversionResultActivity shown = Robolectric.buildActivity(FormatConversionResultActivity.class, result).setup().get();
        assertEquals("report.docx", shown.getBinding().fileNameText.getText().toString());
        shown.getBinding().exportButton.performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        // The third export choice saves into the public Downloads folder; the saved bytes equal
        // the picked PDF's, and the stored file size is updated to the saved length.
        shadowOf(choices).clickOnItem(2);
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "report.docx");
        assertArrayEquals(Files.readAllBytes(pdf.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals(saved.length(), stored("report.docx").getFileSize());
    }

    @Test
    public void afterAFailedConversionTheSameFileCanBeConvertedAgain() throws Exception {
        signIn(true);
        FormatConversionActivity a = openAndPick("PDF转Word", 3, deviceFile("Download/plan.pdf", "%PDF-1.4 计划"));
        // failNext makes the next upload fail with the given message, which the screen shows in
        // its failure toast before relabelling the button; a second tap converts the same file
        // without picking it again.
        ConvertCommands.failNext("上传服务繁忙");
        a.getBinding().convertButton.performClick();
        waitFor(() -> "上传失败：上传服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("重新转换", a.getBinding().convertButton.getText().toString());

        a.getBinding().convertButton.performClick();
        WorksFileBean bean = started(a).getParcelableExtra("key");
        assertEquals("plan.docx", bean.getFileName());
    }

    @Test
    public void aWordFileBecomesAPpt() throws Exception {
        signIn(true);
        FormatConversionActivity a = openAndPick("Word转PPT", 9, deviceFile("Download/plan.docx", "计划正文"));
        a.getBinding().convertButton.performClick();
        // A Word file on the Word-to-PPT tile comes back with the .pptx extension in place of
        // .docx.
        assertEquals("plan.pptx", ((WorksFileBean) started(a).getParcelableExtra("key")).getFileName());
    }

    /** PDF to images renders with Android's PdfRenderer, which the host here lacks: the screen answers the failure. */
    @Test
    public void pdfToImagesIsOffered() throws Exception {
        signIn(true);
        FormatConversionActivity a = openAndPick("PDF转图片", 2, deviceFile("Download/slides.pdf", "%PDF-1.4 幻灯片"));
        a.getBinding().convertButton.performClick();
        // The failure arrives asynchronously, so the test waits for the relabelled button before
        // checking the toast.
        waitFor(() -> "重新转换".equals(a.getBinding().convertButton.getText().toString()));
        assertEquals("转换失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWhoIsNotVipCannotPickAFile() throws Exception {
        signIn(false);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapText(home.getWindow().getDecorView(), "PPT转PDF");
        Intent intent = started(home);
        FormatConversionActivity a = Robolectric.buildActivity(FormatConversionActivity.class, intent).setup().get();
        // Without VIP, vipButton shows the VIP toast and starts VipCenterActivity rather than the
        // file picker.
        a.getBinding().vipButton.performClick();
        assertEquals("当前功能需要开通会员使用", ShadowToast.getTextOfLatestToast());
        assertEquals(VipCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
