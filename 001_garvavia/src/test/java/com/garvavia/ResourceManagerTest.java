/*
 * Tests ResourceManager directly, without the emulator. Before each test the city index and the
 * first city's data are reloaded. The tests cover direct and transfer queries, name lookups,
 * switching cities and the text readers underneath.
 */
package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ResourceManagerTest {
    private ResourceManager data;

    @Before
    public void load() {
        data = new ResourceManager();
        data.loadCities("/city/city.idx");
        // A loaded city gives 0; a missing path throws a RuntimeException instead, as the city
        // test checks.
        assertEquals(0, data.loadResource(data.getCityPath(0)));
    }

    /** Direct results name their line by index: "index,N站". */
    private Vector names(Vector direct) {
        Vector named = new Vector();
        for (int i = 0; i < direct.size(); i++) {
            String s = direct.elementAt(i).toString();
            named.addElement(data.getLineNameAt(Integer.parseInt(s.substring(0, s.indexOf(',')))) + s.substring(s.indexOf(',')));
        }
        return named;
    }

    @Test
    public void directLinesGoOneWayAndComeByStops() {
        // Rides come fewest stops first, the express at 1 stop before the ordinary line at 6. The
        // reverse direction uses the b lines.
        assertEquals(Arrays.asList("快1路a,1站", "1路a,6站"), names(data.queryDirect("火车站", "科技园")));
        assertEquals(Arrays.asList("快1路b,1站", "1路b,6站"), names(data.queryDirect("科技园", "火车站")));
        // No single line joins these stations, and an unknown station gives an empty result rather
        // than an error.
        assertEquals(0, data.queryDirect("火车站", "幸福小区").size());
        assertEquals(0, data.queryDirect("火星", "科技园").size());
    }

    @Test
    public void fuzzyDirectQueryTriesEveryMatchingStation() {
        Vector fuzzy = names(data.queryDirectFuzzy("火车站", "科技园"));
        // Results for the exact station come first; other stations containing the text may add
        // longer rides.
        assertEquals(Arrays.asList("快1路a,1站", "1路a,6站"), fuzzy.subList(0, 2));
        assertTrue(fuzzy.contains("1路a,7站"));
    }

    @Test
    public void transfersChangeOnceAndUnknownStationsFindNone() {
        // A transfer reads as first line, changing station, second line and stop count.
        assertEquals(Arrays.asList("1路a,解放路口,2路a,6站"), data.queryTransfers("火车站", "幸福小区"));
        assertEquals(0, data.queryTransfers("火星", "幸福小区").size());
        assertEquals(0, data.queryTransfers("火车站", "火星").size());
        assertEquals(data.queryTransfers("火车站", "幸福小区"), data.queryTransfersFuzzy("火车站", "幸福小区").subList(0, 1));
    }

    @Test
    public void namesAreFoundByTheirPartsExactFirst() {
        assertEquals(Arrays.asList("火车站", "火车站东"), data.findStations("火车站"));
        assertEquals(Arrays.asList("机场专线a", "机场专线b"), data.findLines("机场"));
        // Text from a line's detail, such as a first-bus time, does not match a line name.
        assertEquals(0, data.findLines("06:00").size());
        // Unknown names give an empty string or empty vectors, not an exception.
        assertEquals("", data.getLineEntry("火星"));
        assertEquals(0, data.queryLinesThrough("火星").size());
        assertEquals(0, data.queryLineStops("火星").size());
    }

    @Test
    public void cityIndexAndMissingCity() {
        assertEquals(2, data.getCityCount());
        assertEquals("海城", data.getCityName(1));
        assertEquals("", data.getCityName(2));
        try {
            data.loadResource("/city/none");
            fail();
        } catch (RuntimeException expected) {
        }
        // After the failed load, the second city still loads and replaces the first city's name
        // and stops.
        assertEquals(0, data.loadResource(data.getCityPath(1)));
        assertEquals("海城", data.getCity());
        assertEquals(Arrays.asList("渔港", "贝壳湾", "椰林"), data.queryLineStops("海2路a"));
    }

    @Test
    public void textIsReadWholeAcrossBufferAndReadBoundaries() throws Exception {
        // A line that fills the reader's 1024-char buffer, so its CR LF starts the next fill.
        StringBuffer text = new StringBuffer("\ufeff");
        for (int i = 0; i < 1024; i++) {
            text.append('甲');
        }
        text.append("\r\n乙\r\n");
        // Writes the file beside the compiled test classes so that it opens as the classpath
        // resource "/long.txt".
        File classes = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
        FileOutputStream out = new FileOutputStream(new File(classes, "long.txt"));
        out.write(text.toString().getBytes("UTF-16LE"));
        out.close();
        ResourceLineReader lines = new ResourceLineReader("/long.txt");
        // The byte-order mark is dropped and the CR LF straddling two fills ends the line, leaving
        // 1024 chars.
        assertEquals(1024, lines.readLine().length());
        assertEquals("乙", lines.readLine());

        // A stream that hands over three bytes a read splits a character between two reads.
        CharStreamReader chars = new CharStreamReader(new ByteArrayInputStream("\ufeff甲乙丙".getBytes("UTF-16LE")) {
            // Caps each read at three bytes, so every read ends halfway through a two-byte
            // character.
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 3));
            }
        });
        char[] buf = new char[4];
        StringBuffer read = new StringBuffer();
        for (int n; (n = chars.readChars(buf)) > 0;) {
            read.append(buf, 0, n);
        }
        assertEquals("甲乙丙", read.toString());
    }
}
