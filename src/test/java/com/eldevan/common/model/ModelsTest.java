/*
 * Checks that ArticleModel and ChannelModel survive a Parcel round trip and sort through their
 * Comparable order. assertRoundTrip fills every instance String field by reflection, parcels the
 * model, reads it back with this class's loader and compares field by field. values pulls one
 * named field out of each model, so a sorted list can be compared as plain strings.
 */
package com.eldevan.common.model;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /** Each String field holds its own name (or null), so a misordered read shows up. */
    private static <T extends BaseModel> void assertRoundTrip(T model, boolean nulls) throws Exception {
        // Only non-static String fields are filled and checked; fields of other types keep their
        // defaults.
        List<Field> fields = new ArrayList<>();
        for (Field f : model.getClass().getDeclaredFields()) {
            if (f.getType() == String.class && !Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                // With nulls set, the first, third, fifth and later odd-numbered filled fields are
                // null, so one pass exercises both null and non-null writes.
                f.set(model, nulls && fields.size() % 2 == 0 ? null : f.getName());
                fields.add(f);
            }
        }
        Parcel p = Parcel.obtain();
        p.writeParcelable(model, 0);
        p.setDataPosition(0);
        // readParcelable must recreate the same concrete class, which is asserted below before the
        // fields are compared.
        Object copy = p.readParcelable(ModelsTest.class.getClassLoader());
        p.recycle();
        assertEquals(model.getClass(), copy.getClass());
        for (Field f : fields) {
            assertEquals(f.getName(), f.get(model), f.get(copy));
        }
    }

    @Test
    public void modelsSurviveParcelRoundTrip() throws Exception {
        // Each model runs twice: once fully filled and once with alternating nulls.
        assertRoundTrip(new ArticleModel(), false);
        assertRoundTrip(new ArticleModel(), true);
        assertRoundTrip(new ChannelModel(), false);
        assertRoundTrip(new ChannelModel(), true);
    }

    private static ArticleModel article(String createTime) {
        ArticleModel m = new ArticleModel();
        m.setCreateTime(createTime);
        return m;
    }

    private static ChannelModel channel(String sortOrder) {
        ChannelModel m = new ChannelModel();
        m.setSortOrder(sortOrder);
        return m;
    }

    /**
     * Fields are read by name through ReflectionHelpers, so private fields work too.
     */
    private static List<String> values(List<? extends BaseModel> list, String field) {
        List<String> out = new ArrayList<>();
        for (BaseModel m : list) {
            out.add(ReflectionHelpers.getField(m, field));
        }
        return out;
    }

    @Test
    public void articlesSortNewestFirstAndChannelsBySortOrder() {
        List<ArticleModel> articles = new ArrayList<>(Arrays.asList(article("2024-01-02 10:00"),
                article("2024-03-01 08:00"), article("2023-12-31 23:59")));
        // Articles come out newest first, across a year boundary.
        Collections.sort(articles);
        assertEquals(Arrays.asList("2024-03-01 08:00", "2024-01-02 10:00", "2023-12-31 23:59"),
                values(articles, "createTime"));

        // Numeric, not string order: "10" comes after "2".
        List<ChannelModel> channels = new ArrayList<>(Arrays.asList(channel("10"), channel("2"),
                channel("-1"), channel("1")));
        // A negative entry sorts first.
        Collections.sort(channels);
        assertEquals(Arrays.asList("-1", "1", "2", "10"), values(channels, "sortOrder"));
    }
}
