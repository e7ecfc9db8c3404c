/*
 * Checks TagViewModel: creating tags, linking them to tasks, replacing one task's tags, searching
 * tags by substring, and the totals per tag from the tag DAO. addTagsToTask and removeTagsFromTask
 * only queue work, so each test drains before reading. Queued writes run in the order they were
 * issued.
 */
package com.ixvofen.hourbuddy.data;

import static com.ixvofen.hourbuddy.data.Rows.T0;
import static com.ixvofen.hourbuddy.data.Rows.await;
import static com.ixvofen.hourbuddy.data.Rows.task;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixvofen.hourbuddy.AppTestRule;
import com.ixvofen.hourbuddy.TagViewModel;
import com.ixvofen.hourbuddy.entities.Tag;
import com.ixvofen.hourbuddy.entities.TagResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagsTest {
    @Rule
    public AppTestRule app = new AppTestRule();

    @Test
    public void replacingTagsKeepsOnlyTheNewOnesOfThatTask() {
        TagViewModel tags = new TagViewModel(Rows.app());
        Tag urgent = await(l -> tags.newTag("urgent", l));
        Tag home = await(l -> tags.newTag("home", l));
        Tag work = await(l -> tags.newTag("work", l));
        long first = task("A", T0, 60, 0, 0, 0).id, second = task("B", T0, 60, 0, 0, 0).id;
        tags.addTagsToTask(Arrays.asList(urgent, home), first);
        tags.addTagsToTask(Collections.singletonList(urgent), second);

        // The remove is queued ahead of the add, so it runs first on the shared queue and "work"
        // survives. Only first's links are removed, so second keeps "urgent".
        tags.removeTagsFromTask(first);
        tags.addTagsToTask(Collections.singletonList(work), first);
        AppTestRule.drain();

        List<Tag> ofFirst = await(l -> tags.getByTaskId(first, l));
        assertEquals(1, ofFirst.size());
        assertEquals("work", ofFirst.get(0).name);
        assertEquals(urgent.id, Rows.<List<Tag>>await(l -> tags.getByTaskId(second, l)).get(0).id);
        // "om" occurs only in "home".
        assertEquals(home.id, Rows.<List<Tag>>await(l -> tags.getByName("om", l)).get(0).id);
    }

    @Test
    public void tagTotalsCountEachTaggedTaskAndGroupUntaggedTime() {
        TagViewModel tags = new TagViewModel(Rows.app());
        Tag urgent = await(l -> tags.newTag("urgent", l));
        Tag home = await(l -> tags.newTag("home", l));
        // A carries both tags, so its 3600 s counts toward both urgent and home.
        tags.addTagsToTask(Arrays.asList(urgent, home), task("A", T0, 3600, 0, 0, 0).id);
        tags.addTagsToTask(Collections.singletonList(urgent), task("B", T0, 1800, 20, 0, 0).id);
        // C has no tags. It is expected as a last row with a null name that carries its 600 s.
        task("C", T0, 600, 0, 0, 0);
        AppTestRule.drain();

        List<TagResult> totals = AppTestRule.query(() -> Rows.db().tagDao().getAllTagsDetailed());
        // Tags are expected by total time, largest first: urgent, then home, then the untagged
        // row.
        assertEquals(3, totals.size());
        assertEquals("urgent", totals.get(0).tagName);
        assertEquals(5400, (int) totals.get(0).totalDuration);
        assertEquals(urgent.id, totals.get(0).tagId);
        // urgent has A's 3600 s plus B's 1800 s, which is 5400. Only B has a rate, so earnings are
        // 1800 s at 20 per hour, which is 10, with 1800 billed seconds.
        assertEquals(10f, totals.get(0).totalEarned, 0.01f);
        assertEquals(1800f, totals.get(0).totalBilledSec, 0.01f);
        assertEquals("home", totals.get(1).tagName);
        assertEquals(3600, (int) totals.get(1).totalDuration);
        assertNull(totals.get(2).tagName);
        assertEquals(600, (int) totals.get(2).totalDuration);
    }
}
