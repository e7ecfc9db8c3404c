/*
 * Robolectric tests of the two pickers the task editor uses. The tag picker filters by search and
 * adds a "(new)" row only for text that is neither empty nor an exact tag name. The colour dialog
 * lists the palette from Functions.getAllColors and marks the current index. The picked tag must
 * show as a chip, and the picked colour must tint the editor and be saved as its palette index.
 */
package com.ixvofen.hourbuddy.ui.tasks;

import static com.ixvofen.hourbuddy.ui.tasks.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.Functions;
import com.ixvofen.hourbuddy.R;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.ui.editTask.EditTaskActivity;
import com.ixvofen.hourbuddy.ui.tags.TagSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TaskPickersTest {
    @Rule
    public AppTestRule rule = new AppTestRule();

    @Test
    public void searchedTagIsPickedIntoTheEditor() {
        long urgent = tag("urgent");
        tag("later");
        EditTaskActivity edit = EditTaskTest.editor(insert("Mail", 0, 0, 0, false));
        edit.findViewById(R.id.add_tag).performClick();
        // With "urg", row 0 is the new-name row and row 1 is the stored tag urgent, which is the
        // one picked.
        Activity picker = pick(edit, "urg", 1);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // "later" is filtered out, leaving the new-name row and urgent.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("urg (new)", title(list, 0));
        assertEquals(urgent, shadowOf(picker).getResultIntent().getLongExtra("tag_id", 0));

        ChipGroup chips = edit.findViewById(R.id.tag_group);
        assertEquals("urgent", ((Chip) chips.getChildAt(0)).getText().toString());
        // Picking an existing tag creates no third tag.
        assertEquals(2, AppTestRule.query(() -> db().tagDao().getAllTags()).size());
    }

    @Test
    public void noNewRowForAnEmptySearchOrAnExactName() {
        tag("urgent");
        tag("later");
        TagSelectActivity picker = launch(new android.content.Intent(app(), TagSelectActivity.class));
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        EditText search = picker.findViewById(R.id.search);
        // An exact name gets no new row, so only later is listed.
        search.setText("later");
        AppTestRule.drain();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("later", title(list, 0));
        search.setText("");
        AppTestRule.drain();
        // An empty search lists every tag and adds no new row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void colourDialogShowsThePaletteAndTheEditorStoresThePickedIndex() {
        // Colour index 2, so row 2 of the palette must show the check mark.
        long id = insert("Paint", 0, 0, 2, false);
        EditTaskActivity edit = EditTaskTest.editor(id);
        edit.findViewById(R.id.color_picker).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.color_list);
        int[] colors = Functions.getAllColors(edit);
        assertEquals(colors.length, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.check).getVisibility());
        View button = row(list, 5).findViewById(R.id.color_btn);
        // Each row's button shows the palette colour at the same index.
        assertEquals(colors[5], ((GradientDrawable) button.getBackground()).getColor().getDefaultColor());

        button.performClick();
        // Picking a colour closes the dialog.
        assertFalse(dialog.isShowing());
        assertEquals(colors[5], ((ColorDrawable) edit.findViewById(R.id.top_layout).getBackground()).getColor());
        edit.findViewById(R.id.save).performClick();
        AppTestRule.drain();
        // The database keeps the palette index 5, not the colour value.
        assertEquals(5, AppTestRule.query(() -> db().taskDao().getTask(id)).color);
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.title)).getText().toString();
    }

    private static long tag(String name) {
        Tag tag = new Tag();
        tag.name = name;
        return AppTestRule.query(() -> db().tagDao().insert(tag));
    }
}
