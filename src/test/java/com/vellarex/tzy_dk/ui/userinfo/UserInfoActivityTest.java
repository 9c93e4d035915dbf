/*
 * Tests the profile screen against the stub server. It loads the profile, changes education and
 * sex through picker dialogs, edits the nickname and supplies an avatar through a faked
 * image-picker result. It then saves and reopens the screen, checking the stored nickname and
 * image URL and the picked values shown again after a fresh load.
 */
package com.vellarex.tzy_dk.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.vellarex.framework.ui.dialog.ConstantTypeListPickerDialog;
import com.vellarex.tzy_dk.R;
import com.vellarex.tzy_dk.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** The profile screen. */
public class UserInfoActivityTest extends ServerTest {

    private static String text(UserInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the picker of that row (fetching its list if needed) and confirms the item at that position. */
    private static void pick(UserInfoActivity screen, int rowId, int position) {
        screen.findViewById(rowId).performClick();
        // The picker may appear only after its list is fetched, so the test waits for a showing
        // picker dialog. It then sets the selection directly and taps the positive button.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConstantTypeListPickerDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ConstantTypeListPickerDialog dialog = (ConstantTypeListPickerDialog) ShadowDialog.getLatestDialog();
        dialog.setSelectedPosition(position);
        dialog.findViewById(R.id.dialog_constant_picker_positive_tv).performClick();
        idle();
    }

    private UserInfoActivity open() {
        UserInfoActivity screen = open(UserInfoActivity.class);
        // Opening starts a profile fetch, and a non-empty nickname field is taken as the sign that
        // it has loaded.
        waitFor(() -> !text(screen, R.id.fragment_user_info_nickname_et).isEmpty());
        return screen;
    }

    @Test
    public void loadsEditsAndSavesTheProfileWithANewAvatar() throws Exception {
        signIn(true, false, false);
        UserInfoActivity screen = open();
        assertEquals("健康达人", text(screen, R.id.fragment_user_info_nickname_et));
        assertEquals("男", text(screen, R.id.fragment_user_info_sex_tv));
        assertEquals("本科", text(screen, R.id.fragment_user_info_education_tv));

        // Position 0 in the education list is 博士 and position 1 in the sex list is 女.
        pick(screen, R.id.fragment_user_info_education_layout, 0);
        assertEquals("博士", text(screen, R.id.fragment_user_info_education_tv));
        pick(screen, R.id.fragment_user_info_sex_layout, 1);
        assertEquals("女", text(screen, R.id.fragment_user_info_sex_tv));
        ((TextView) screen.findViewById(R.id.fragment_user_info_nickname_et)).setText(" 新名字 ");
        assertEquals("新名字", text(screen, R.id.fragment_setting_third_username_tv));

        screen.findViewById(R.id.fragment_user_info_portrait).performClick();
        Intent pickImage = nextStarted(ImageGridActivity.class);
        // A small temporary file stands for the picked image, so the save has a real file to
        // upload.
        File image = File.createTempFile("avatar", ".png");
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        ImageItem item = new ImageItem();
        item.path = image.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The result comes back as the image grid would return it, with the ITEMS result code and
        // a list holding the one item.
        shadowOf(screen).receiveResult(pickImage, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));

        screen.findViewById(R.id.include_title_bar_right_tv).performClick();
        waitFor(screen::isFinishing);
        assertEquals("新名字", prefs.getString("pre_user_nickName", ""));
        // The stored avatar URL is expected to point at the server's image endpoint.
        assertTrue(prefs.getString("pre_user_imageurl", "").contains("/mobile/image?name="));

        // Reopening fetches the profile again, so seeing the picked values means the save reached
        // the server.
        UserInfoActivity again = open();
        assertEquals("博士", text(again, R.id.fragment_user_info_education_tv));
        assertEquals("女", text(again, R.id.fragment_user_info_sex_tv));
    }
}
