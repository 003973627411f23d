package com.garvavia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
        assertEquals(0, data.loadResource(data.getCityDetail(0)));
    }

    /** Direct results name their line by index: "index,N站". */
    private Vector names(Vector direct) {
        Vector named = new Vector();
        for (int i = 0; i < direct.size(); i++) {
            String s = direct.elementAt(i).toString();
            named.addElement(data.getCityNameAt(Integer.parseInt(s.substring(0, s.indexOf(',')))) + s.substring(s.indexOf(',')));
        }
        return named;
    }

    @Test
    public void directLinesGoOneWayAndComeByStops() {
        assertEquals(Arrays.asList("快1路a,1站", "1路a,6站"), names(data.queryDirect("火车站", "科技园")));
        assertEquals(Arrays.asList("快1路b,1站", "1路b,6站"), names(data.queryDirect("科技园", "火车站")));
        assertEquals(0, data.queryDirect("火车站", "幸福小区").size());
    }

    @Test
    public void fuzzyDirectQueryTriesEveryMatchingStation() {
        Vector fuzzy = names(data.queryDirectFuzzy("火车站", "科技园"));
        assertEquals(Arrays.asList("快1路a,1站", "1路a,6站"), fuzzy.subList(0, 2));
        assertTrue(fuzzy.contains("1路a,7站"));
    }

    @Test
    public void transfersChangeOnceAndUnknownStationsFindNone() {
        assertEquals(Arrays.asList("1路a,解放路口,2路a,8站"), data.queryTransfers("火车站", "幸福小区"));
        assertEquals(0, data.queryTransfers("火星", "幸福小区").size());
        assertEquals(0, data.queryTransfers("火车站", "火星").size());
        assertEquals(data.queryTransfers("火车站", "幸福小区"), data.queryTransfersFuzzy("火车站", "幸福小区").subList(0, 1));
    }

    @Test
    public void namesAreFoundByTheirPartsExactFirst() {
        assertEquals(Arrays.asList("火车站", "火车站东"), data.findStations("火车站"));
        assertEquals(Arrays.asList("机场专线a", "机场专线b"), data.findCities("机场"));
        assertEquals(0, data.findCities("06:00").size());
        assertEquals("", data.getCityEntry("火星"));
        assertEquals(0, data.queryCityStations("火星").size());
        assertEquals(0, data.queryStationLines("火星").size());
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
        assertEquals(0, data.loadResource(data.getCityDetail(1)));
        assertEquals("海城", data.getCity());
        assertEquals(Arrays.asList("渔港", "贝壳湾", "椰林"), data.queryStationLines("海2路a"));
    }
}
