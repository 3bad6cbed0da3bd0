/*
 * Exercises SupportLiteTable, the database-backed row store, through a Note class whose fields are
 * its columns, and the memory store from SupportSaveFactory. The table appears only after the
 * first save. Rows are saved one at a time and in a batch, survive closing and reopening the
 * database, are found by column and value arrays, and are then updated and removed. Memory saves
 * made through separate factory instances see the same values.
 */
package com.norrevo.support.save;

import com.norrevo.carsourcecompile.AppTest;
import com.norrevo.support.save.db.SupportDBImp;
import com.norrevo.support.save.db.SupportLiteTable;
import com.norrevo.support.save.memory.SupportSave;
import com.norrevo.support.save.memory.SupportSaveFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SupportSaveTest extends AppTest {

    /** A row class like the app's: its fields are the columns. */
    public static class Note extends SupportLiteTable {
        /**
         * The test reads these private fields directly, which the outer class may do.
         */
        private String id;
        private String text;
        private int stars;

        static Note of(String id, String text, int stars) {
            Note note = new Note();
            note.id = id;
            note.text = text;
            note.stars = stars;
            return note;
        }
    }

    @Test
    public void rowsAreStoredReadBackUpdatedAndRemoved() {
        SupportDBImp db = SupportDBImp.instance(RuntimeEnvironment.getApplication());
        db.open();
        // Opening the database does not create the Note table; the first save does.
        assertFalse(SupportLiteTable.supportQueryAllTableName().contains("Note"));
        assertTrue(SupportLiteTable.supportEngineQueryAll(Note.class).isEmpty());

        // The single quote in the text shows that stored values keep quotes and can be matched
        // exactly below.
        Note.of("n1", "it's one", 1).supportSave();
        SupportLiteTable.supportLiteBatchSave(Arrays.asList(Note.of("n2", "two", 2), Note.of("n3", "two", 3)));
        assertTrue(SupportLiteTable.supportQueryAllTableName().contains("Note"));

        // Reopening shows the rows were written to the database, not only held in memory.
        db.close();
        db.open();
        // Column names and values are paired by index: id with "n1", text with "it's one".
        List<Note> found = SupportLiteTable.supportEngineQuery(Note.class, new String[]{"id", "text"}, new String[]{"n1", "it's one"});
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).stars);
        // Both rows with text "two" come back, in the order they were saved.
        assertEquals(Arrays.asList("n2", "n3"), ids(SupportLiteTable.supportEngineQuery(Note.class, new String[]{"text"}, new String[]{"two"})));

        Note n1 = found.get(0);
        n1.text = "changed";
        // Updating the row read back changes only its text; the query by id sees the new value.
        n1.supportUpdate();
        assertEquals("changed", SupportLiteTable.supportEngineQuery(Note.class, new String[]{"id"}, new String[]{"n1"}).get(0).text);
        SupportLiteTable.supportEngineQuery(Note.class, new String[]{"id"}, new String[]{"n2"}).get(0).supportRemove();
        assertEquals(Arrays.asList("n1", "n3"), ids(SupportLiteTable.supportEngineQueryAll(Note.class)));
    }

    @Test
    public void memoryStoreKeepsValuesByKey() {
        // Set through one instance and read through another, so memory saves share their values.
        SupportSaveFactory.createMemorySave().supportSet("u1", 1500000000000L);
        SupportSave save = SupportSaveFactory.createMemorySave();
        assertTrue(save.supportQuery("u1"));
        assertEquals(Long.valueOf(1500000000000L), save.<Long>supportGet("u1"));
        save.supportDelete("u1");
        assertFalse(save.supportQuery("u1"));
        // After deletion the key is absent and supportGet returns null.
        assertNull(save.supportGet("u1"));
    }

    /**
     * Keeps the query's order, so asserts can compare ordered lists of ids.
     */
    private static List<String> ids(List<Note> notes) {
        List<String> ids = new ArrayList<String>();
        for (Note note : notes) {
            ids.add(note.id);
        }
        return ids;
    }
}
