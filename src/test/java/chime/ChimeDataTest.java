/*
 * Exercises helpers that run on the plain JVM: the stored formats for 24 hour flags, the mode
 * conversions, sunrise and sunset times, clearing a calendar's time, XML child lookups and
 * deleting key sound files. Each test builds its own inputs and shares nothing with the others.
 */
package chime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.DialogResultAndSoundFileHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.geo.GeoPoint;
import app.time.CalendarUtils;
import app.xml.XmlUtils;
import suncalc.SunTimeCalculator;
import zenith.ZenithAngle;

/** The chime data helpers that need no Android runtime. */
public class ChimeDataTest {

    @Test
    public void hoursRoundTripThroughTheHashFormat() {
        boolean[] hours = new boolean[24];
        hours[8] = true;
        hours[16] = true;
        String stored = ChimeDurationParser.format(hours);
        // 23 '#' separators mean 24 fields, one per hour.
        assertEquals(23, stored.length() - stored.replace("#", "").length());
        assertArrayEquals(hours, ChimeDurationParser.parseHourList(stored));
        // The formatHours and parseHours pair also round-trips, and toStringValue gives the same
        // string as format.
        assertArrayEquals(hours, ChimeDurationParser.parseHours(ChimeDurationParser.formatHours(hours)));
        assertEquals(stored, ChimeDurationParser.toStringValue(hours));
    }

    @Test
    public void olderHourFormatsAreRead() {
        // An older format lists the set hours as comma-separated numbers and still yields a
        // 24-element array.
        boolean[] fromList = ChimeDurationParser.parseHourFlags("8,9,10");
        assertEquals(24, fromList.length);
        assertTrue(fromList[8] && fromList[9] && fromList[10]);
        assertFalse(fromList[11]);
        // The other older format is 24 digits, where character i stands for hour i, so the final
        // '1' sets hour 23.
        boolean[] fromDigits = ChimeDurationParser.parseHourFlags("000000000000000000000001");
        assertTrue(fromDigits[23]);
        assertFalse(fromDigits[0]);
    }

    @Test
    public void modeHelpersAreInverse() {
        for (int mode = 1; mode <= 5; mode++) {
            // Each mode 1 to 5 turned into its stored value and back comes out unchanged.
            assertEquals(mode, androidx.appcompat.widget.ModeNumber.fromStoredValue(androidx.datastore.preferences.protobuf.StoredModeValue.fromModeNumber(mode)));
        }
    }

    @Test
    public void sunriseAndSunsetInWarsawAtMidsummer() {
        TimeZone zone = TimeZone.getTimeZone("Europe/Warsaw");
        SunTimeCalculator calculator = new SunTimeCalculator(new GeoPoint(52.23, 21.01), zone);
        Calendar day = Calendar.getInstance(zone);
        // The calculation uses noon of the day in the given zone; the boolean passed to
        // computeSunEvent is true for the rising event and false for the setting one.
        day.set(2026, Calendar.JUNE, 21, 12, 0, 0);
        Calendar sunrise = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.OFFICIAL, day, true), day);
        Calendar sunset = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.OFFICIAL, day, false), day);
        // published times: about 04:14 and 21:01 CEST
        assertEquals(4 * 60 + 14, sunrise.get(Calendar.HOUR_OF_DAY) * 60 + sunrise.get(Calendar.MINUTE), 3);
        assertEquals(21 * 60 + 1, sunset.get(Calendar.HOUR_OF_DAY) * 60 + sunset.get(Calendar.MINUTE), 3);
        Calendar dawn = SunTimeCalculator.toCalendar(calculator.computeSunEvent(ZenithAngle.CIVIL, day, true), day);
        // The civil zenith lies lower below the horizon than the official one, so civil dawn comes
        // before sunrise.
        assertTrue(dawn.before(sunrise));
        // no astronomical night there in June
        assertNull(calculator.computeSunEvent(ZenithAngle.ASTRONOMICAL, day, true));
    }

    @Test
    public void clearTimeGoesToMidnight() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, Calendar.MARCH, 3, 17, 45, 12);
        // clearTime changes the calendar in place, zeroing the time fields and keeping the date.
        CalendarUtils.clearTime(calendar);
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, calendar.get(Calendar.MINUTE));
        assertEquals(0, calendar.get(Calendar.SECOND));
        assertEquals(0, calendar.get(Calendar.MILLISECOND));
        assertEquals(3, calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void backupElementsAreFound() throws Exception {
        String xml = "<caynaxhourlychime><groups><chimegroup><name>A</name></chimegroup></groups></caynaxhourlychime>";
        Document document = XmlUtils.parseDocument(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        // getChildElements returns the matching child elements of the given element as an array.
        Element[] groups = XmlUtils.getChildElements(document.getDocumentElement(), "groups");
        assertNotNull(groups);
        Element group = XmlUtils.getChildElements(groups[0], "chimegroup")[0];
        assertEquals("A", XmlUtils.getChildElement(group, "name").getTextContent());
        // When no child matches, the result is null rather than an empty array.
        assertNull(XmlUtils.getChildElements(document.getDocumentElement(), "chimes"));
    }

    @Test
    public void soundFilesOfKeysAreDeleted() throws Exception {
        File dir = Files.createTempDirectory("sounds").toFile();
        // The file name comes from getSoundFileNames rather than being built here, so it follows
        // the helper's naming.
        String[] names = DialogResultAndSoundFileHelper.getSoundFileNames(new String[] {"key_cymeVik_ttsText_1_2_8"});
        File kept = new File(dir, ".nomedia");
        File other = new File(dir, "other.wav");
        File named = new File(dir, names[0]);
        assertTrue(kept.createNewFile() && other.createNewFile() && named.createNewFile());
        // Given names, only the named file is deleted and other.wav stays.
        new DialogResultAndSoundFileHelper(names, 0).deleteSoundFiles(dir.getAbsolutePath());
        assertFalse(named.exists());
        assertTrue(other.exists());
        // With an empty name list, the remaining sound files are deleted, but .nomedia is kept.
        new DialogResultAndSoundFileHelper(new String[0], 0).deleteSoundFiles(dir.getAbsolutePath());
        assertFalse(other.exists());
        assertTrue(kept.exists());
    }
}
