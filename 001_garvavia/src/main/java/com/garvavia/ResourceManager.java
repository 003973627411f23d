/*
 * Loads one city's transit data from bundled resources and answers route queries over it.
 * loadResource reads a text header, then two index files that map station and line names to
 * offsets. It then reads two binary blobs whose blocks list the lines through a station, or a
 * line's stations in order, as 2-byte indices. The queries resolve names through the indexes,
 * fetch blocks with readBlock and combine them: direct routes share one line, and transfer routes
 * join two lines at one station, each ranked by stop count in sortByStops. loadResource must
 * finish before any query, while loadCities fills a separate city list.
 */
package com.garvavia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ResourceManager {
    private Vector cities = new Vector();
    private String city;
    /**
     * Each entry has the form "name,..." and the text before the first comma is the line name that
     * findLines, indexOfLine and getLineNameAt match or return.
     */
    private String[] lineEntries;
    /**
     * Offset into lineData for the line at the same index in lineEntries, passed to readBlock with
     * type 1.
     */
    private int[] lineOffsets;
    private String date;
    private String memo;
    private String author;
    private Vector routeList = new Vector();
    /**
     * One block per station, each listing the indices of the lines through that station, two bytes
     * per index.
     */
    private byte[] stationData;
    /**
     * Offset into stationData for the station at the same index in stationNames, passed to
     * readBlock with type 0.
     */
    private int[] stationOffsets;
    private String[] stationNames;
    private Vector cityList = new Vector();
    /**
     * One block per line, each listing its station indices in travel order, two bytes per index.
     */
    private byte[] lineData;
    /**
     * Used only while the readme header is parsed, and closed before the index and data files are
     * read.
     */
    private ResourceLineReader reader;

    /**
     * Reads one entry per line into cityList and always returns 0. Each entry is expected as
     * "name,detail".
     */
    public final int loadCities(String path) {
        System.out.println("Load City " + path);
        this.cityList.removeAllElements();
        ResourceLineReader resourceLineReader = new ResourceLineReader(path);
        // Loading stops at the first zero-length line, so a blank line in the middle cuts the list
        // short; the printed count is what was kept.
        String line = resourceLineReader.readLine();
        while (true) {
            if (line.length() <= 0) {
                resourceLineReader.close();
                System.out.println("Load city count=" + this.cityList.size());
                return 0;
            }
            this.cityList.addElement(line);
            line = resourceLineReader.readLine();
        }
    }

    public final String getCityName(int i) {
        if (i < this.cityList.size() && i >= 0) {
            String entry = this.cityList.elementAt(i).toString();
            // For an entry "abc,/x" this returns "abc", and getCityPath returns "/x".
            return entry.substring(0, entry.indexOf(","));
        }
        return "";
    }

    public final String getCityPath(int i) {
        if (i < this.cityList.size() && i >= 0) {
            String entry = this.cityList.elementAt(i).toString();
            // With no comma, indexOf gives -1, so the substring starts at 0 and the whole entry is
            // returned.
            return entry.substring(entry.indexOf(",") + 1, entry.length());
        }
        return "";
    }

    public final int getCityCount() {
        return this.cityList.size();
    }

    public final int loadResource(String path) {
        if (this.cities != null) {
            this.cities.removeAllElements();
        }
        if (this.routeList != null) {
            this.routeList.removeAllElements();
        }
        this.stationNames = null;
        this.lineEntries = null;
        this.stationOffsets = null;
        this.lineOffsets = null;
        System.out.println("Init resource " + path);
        this.reader = null;
        this.reader = new ResourceLineReader(path + "/readme.txt");
        String line = this.reader.readLine();
        // An empty first line returns -1 without reading any index or data, so the index arrays
        // stay null from the clearing above.
        if (line.length() == 0) {
            this.reader.close();
            return -1;
        }
        // Header values follow their section tag on the next line; parsing stops at [datasection] or an empty line
        while (true) {
            // Only the sign of i is tested: any negative value ends the header and starts loading,
            // so an empty line acts like [datasection] and loads the data too.
            int i;
            if (line.length() <= 0) {
                i = -2;
            } else if (line.charAt(0) == ';') {
                i = 0;
            } else if (line.startsWith("[author]")) {
                this.author = this.reader.readLine();
                i = 1;
            } else if (line.startsWith("[date]")) {
                this.date = this.reader.readLine();
                i = 2;
            } else if (line.startsWith("[memo]")) {
                this.memo = this.reader.readLine();
                i = 3;
            } else if (line.startsWith("[city]")) {
                this.city = this.reader.readLine();
                i = 100;
            } else if (line.startsWith("[datasection]")) {
                i = -1;
            } else {
                i = 100;
            }
            // Station files use type 0 and line files type 1. An IOException inside loadIndex or
            // loadData is only printed, so a return of 0 does not prove every file was read.
            if (i < 0) {
                this.reader.close();
                loadIndex(path + "/s.i", 0);
                loadIndex(path + "/t.i", 1);
                loadData(path + "/s.d", 0);
                loadData(path + "/t.d", 1);
                return 0;
            }
            line = this.reader.readLine();
            System.out.println(line);
        }
    }

    /**
     * Type 0 fills stationData and any other value fills lineData. The file starts with a
     * 3-byte length, and the blob follows it.
     */
    private void loadData(String path, int type) {
        System.out.println("load data " + type);
        InputStream resourceAsStream = getClass().getResourceAsStream(path);
        try {
            // InputStream.read returns 0 to 255, or -1 at end of stream, which this adjustment
            // turns into 255.
            int high = resourceAsStream.read();
            if (high < 0) {
                high += 256;
            }
            int mid = resourceAsStream.read();
            if (mid < 0) {
                mid += 256;
            }
            int low = resourceAsStream.read();
            if (low < 0) {
                low += 256;
            }
            // Each byte weighs 128 times the next, so the bytes 1, 2, 3 give 16384 + 256 + 3 =
            // 16643.
            int length = ((high << 7) << 7) + (mid << 7) + low;
            System.out.println("load data count=" + length);
            byte[] blob = null;
            // The chosen blob is replaced before reading, so a failed read leaves a new array
            // whose unread tail is zero.
            if (type == 0) {
                this.stationData = new byte[length];
                blob = this.stationData;
            } else {
                this.lineData = new byte[length];
                blob = this.lineData;
            }
            // A single read may return fewer bytes than asked, so the blob is read in full.
            new DataInputStream(resourceAsStream).readFully(blob);
            resourceAsStream.close();
            System.out.println("load data succeed");
        } catch (IOException unused) {
            System.out.println("load data error");
        }
    }

    // Each index entry: 2-byte name length, name as little-endian UTF-16, 3-byte data offset
    private void loadIndex(String path, int type) {
        System.out.println(" readindex " + path);
        String[] names = null;
        int[] offsets = null;
        InputStream resourceAsStream = getClass().getResourceAsStream(path);
        try {
            int high = resourceAsStream.read();
            if (high < 0) {
                high += 256;
            }
            int low = resourceAsStream.read();
            if (low < 0) {
                low += 256;
            }
            // Same base-128 weighting as the data length: the bytes 2, 5 give 261 entries.
            int count = (high << 7) + low;
            System.out.println(" readindex count=" + count);
            int n = 0;
            // Type 0 fills stationNames and stationOffsets. Any other type fills lineEntries and
            // lineOffsets.
            if (type == 0) {
                // The arrays are replaced before any entry is read, so a read error part way
                // leaves null names from that entry on.
                this.stationNames = new String[count];
                this.stationOffsets = new int[count];
                names = this.stationNames;
                offsets = this.stationOffsets;
            } else {
                this.lineEntries = new String[count];
                this.lineOffsets = new int[count];
                names = this.lineEntries;
                offsets = this.lineOffsets;
            }
            DataInputStream nameStream = new DataInputStream(resourceAsStream);
            while (n < count) {
                int lengthHigh = resourceAsStream.read();
                if (lengthHigh < 0) {
                    lengthHigh += 256;
                }
                int lengthLow = resourceAsStream.read();
                if (lengthLow < 0) {
                    lengthLow += 256;
                }
                // The length counts bytes, two per character: the bytes 0, 6 give six bytes, so
                // three characters.
                byte[] name = new byte[(lengthHigh << 7) + lengthLow];
                nameStream.readFully(name);
                StringBuffer stringBuffer = new StringBuffer();
                int pos = 0;
                while (pos < name.length) {
                    int charLow = name[pos++];
                    if (charLow < 0) {
                        charLow += 256;
                    }
                    int charHigh = name[pos++];
                    if (charHigh < 0) {
                        charHigh += 256;
                    }
                    // The first byte of each pair is the low half, so the bytes 65, 1 give
                    // character 65 + 256 = 321.
                    stringBuffer.append((char) (charLow + (charHigh << 8)));
                }
                names[n] = stringBuffer.toString();
                int offsetHigh = resourceAsStream.read();
                if (offsetHigh < 0) {
                    offsetHigh += 256;
                }
                int offsetMid = resourceAsStream.read();
                if (offsetMid < 0) {
                    offsetMid += 256;
                }
                int offsetLow = resourceAsStream.read();
                if (offsetLow < 0) {
                    offsetLow += 256;
                }
                // This value is what readBlock is handed, not the block's first byte; readBlock
                // steps back from it to find the length.
                offsets[n] = ((offsetHigh << 7) << 7) + (offsetMid << 7) + offsetLow;
                n++;
            }
            resourceAsStream.close();
        } catch (IOException unused) {
            System.out.println("Error in readindex " + path);
        }
        System.out.println("Succeed in readindex " + path);
    }

    /**
     * Turns a comma-separated line entry into labelled text: each of the first five fields follows
     * a fixed label on its own line, and later fields are dropped. Each index steps one past the
     * comma that stopped the previous loop, so an entry such as "a,b" fills the first two labels
     * and leaves the other three empty instead of failing.
     */
    public static String formatRouteInfo(String str) {
        StringBuffer stringBuffer = new StringBuffer();
        int length = str.length();
        int i = 0;
        stringBuffer.append("线路:");
        while (i < length && str.charAt(i) != ',') {
            stringBuffer.append(str.charAt(i));
            i++;
        }
        int i2 = i + 1;
        stringBuffer.append("\n首班:");
        while (i2 < length && str.charAt(i2) != ',') {
            stringBuffer.append(str.charAt(i2));
            i2++;
        }
        int i3 = i2 + 1;
        stringBuffer.append("\n末班:");
        while (i3 < length && str.charAt(i3) != ',') {
            stringBuffer.append(str.charAt(i3));
            i3++;
        }
        int i4 = i3 + 1;
        stringBuffer.append("\n类型:");
        while (i4 < length && str.charAt(i4) != ',') {
            stringBuffer.append(str.charAt(i4));
            i4++;
        }
        int i5 = i4 + 1;
        stringBuffer.append("\n\n备注:");
        while (i5 < length && str.charAt(i5) != ',') {
            stringBuffer.append(str.charAt(i5));
            i5++;
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the name part of every entry whose first occurrence of part lies before the first
     * comma. Matches only in the detail part are skipped, and so are entries with no comma.
     */
    public final Vector findLines(String part) {
        int comma;
        Vector vector = new Vector();
        // lineEntries stays null until loadResource has read t.i, so this and the other line
        // queries need a prior load.
        int i = 0;
        while (true) {
            if (i >= this.lineEntries.length) {
                return vector;
            }
            String entry = this.lineEntries[i];
            // An empty part is found at 0, which keeps every entry whose first comma is not at
            // position 0.
            int found = entry.indexOf(part);
            if (found >= 0 && (comma = entry.indexOf(",")) > found) {
                vector.addElement(entry.substring(0, comma));
            }
            i++;
        }
    }

    /**
     * Collects station names containing part, in index order.
     */
    public final Vector findStations(String part) {
        Vector vector = new Vector();
        int i = 0;
        while (true) {
            if (i >= this.stationNames.length) {
                return vector;
            }
            // An exact match is inserted at the front, so it comes before partial matches. Among
            // several equal names the last one scanned ends up first, and partial matches keep
            // index order. An empty part matches every station.
            if (this.stationNames[i].equals(part)) {
                vector.insertElementAt(this.stationNames[i], 0);
            } else if (this.stationNames[i].indexOf(part) >= 0) {
                vector.addElement(this.stationNames[i]);
            }
            i++;
        }
    }

    /**
     * Scans a line's station list (2-byte indices) and returns the number of stops from station
     * from forward to station to. It returns -1 if to is missing or comes before from. For the list
     * [5,9,12,7], going from 9 to 7 gives byte positions 2 and 6, so (6-2)/2 = 2. When from equals
     * to the result is 0.
     */
    private static int findSegmentGap(byte[] stations, int from, int to) {
        boolean fromFound = false;
        int fromPos = 0;
        int pos = 0;
        // The blocks passed in come from readBlock, which trims them to even length, so the two
        // reads per step stay in range.
        while (pos < stations.length) {
            int high = stations[pos++];
            if (high < 0) {
                high += 256;
            }
            int low = stations[pos++];
            if (low < 0) {
                low += 256;
            }
            // Station indices use the same base-128 weighting: the bytes 1, 5 give 133.
            int station = (high << 7) + low;
            // If from appears more than once, the last occurrence before to is used.
            if (station == from) {
                fromFound = true;
                fromPos = pos - 2;
            }
            if (station == to) {
                if (!fromFound) {
                    return -1;
                }
                return (pos - 2 - fromPos) / 2;
            }
        }
        return -1;
    }

    /**
     * Finds one-change routes. The start line is any line through from, the transfer is any later
     * station on it, and the second line is any line through to that reaches to forward from
     * that transfer. Each result is "line,transfer station,line". An unknown name gives an empty
     * result.
     */
    public final Vector queryTransfers(String from, String to) {
        System.out.println("resmngr::queryHC");
        Vector routes = new Vector();
        Vector keys = new Vector();
        int indexOfStation = indexOfStation(from);
        System.out.println(new StringBuffer().append("resmngr::queryHC idx1=").append(indexOfStation).toString());
        if (indexOfStation < 0) {
            return routes;
        }
        // The station block of from lists the lines through it, and each is tried as the first
        // leg.
        byte[] startLines = readBlock(this.stationOffsets[indexOfStation], 0);
        int indexOfStation2 = indexOfStation(to);
        if (indexOfStation2 < 0) {
            return routes;
        }
        // Lines through the destination, the candidates for the second leg.
        byte[] endLines = readBlock(this.stationOffsets[indexOfStation2], 0);
        // usedStations spans all first lines, so once a transfer station has produced a route,
        // later first lines skip it entirely.
        Vector usedStations = new Vector();
        for (int i = 0; i < startLines.length; i += 2) {
            // Reset for each first line, so a second line is paired with this first line only
            // once, at the earliest transfer station that works, because stations are scanned in
            // travel order.
            Vector usedLines = new Vector();
            int high = startLines[i];
            if (high < 0) {
                high += 256;
            }
            int low = startLines[i + 1];
            if (low < 0) {
                low += 256;
            }
            int firstLine = (high << 7) + low;
            byte[] lineStations = readBlock(this.lineOffsets[firstLine], 1);
            boolean found = false;
            int pos;
            // Stops at the first occurrence of from on this line. found stays false only when the
            // line's block lacks it, which the else branch reports.
            for (pos = 0; pos < lineStations.length; pos += 2) {
                int stationHigh = lineStations[pos];
                if (stationHigh < 0) {
                    stationHigh += 256;
                }
                int stationLow = lineStations[pos + 1];
                if (stationLow < 0) {
                    stationLow += 256;
                }
                if ((stationHigh << 7) + stationLow == indexOfStation) {
                    found = true;
                    break;
                }
            }
            if (found && pos < lineStations.length) {
                // Every station after the start on this line is a possible transfer point
                pos += 2;
                int start = pos;
                for (; pos < lineStations.length; pos += 2) {
                    int stationHigh = lineStations[pos];
                    if (stationHigh < 0) {
                        stationHigh += 256;
                    }
                    int stationLow = lineStations[pos + 1];
                    if (stationLow < 0) {
                        stationLow += 256;
                    }
                    int transferStation = (stationHigh << 7) + stationLow;
                    String stationKey = String.valueOf(transferStation);
                    // The check sits outside the loop over endLines, so one transfer station can
                    // still give routes on several second lines before it counts as used.
                    if (usedStations.indexOf(stationKey) < 0) {
                        for (int j = 0; j < endLines.length; j += 2) {
                            int lineHigh = endLines[j];
                            if (lineHigh < 0) {
                                lineHigh += 256;
                            }
                            int lineLow = endLines[j + 1];
                            if (lineLow < 0) {
                                lineLow += 256;
                            }
                            int secondLine = (lineHigh << 7) + lineLow;
                            String lineKey = String.valueOf(secondLine);
                            int gap;
                            // gap is the stop count on the second line from the transfer to the
                            // destination, and -1 means that line lacks one of them or runs the
                            // other way.
                            if (usedLines.indexOf(lineKey) < 0 && (gap = findSegmentGap(readBlock(this.lineOffsets[secondLine], 1), transferStation, indexOfStation2)) >= 0) {
                                // Both names are the entry text before its first comma.
                                String firstName = this.lineEntries[firstLine].substring(0, this.lineEntries[firstLine].indexOf(","));
                                String secondName = this.lineEntries[secondLine].substring(0, this.lineEntries[secondLine].indexOf(","));
                                routes.addElement(new StringBuffer().append(firstName).append(",").append(this.stationNames[transferStation]).append(",")
                                        .append(secondName).toString());
                                // keys holds the sort key at the same index as its entry in
                                // routes, and sortByStops relies on the two staying aligned.
                                // pos - start is the byte distance from the stop after the start
                                // to the transfer, so the first line's stops are half of it plus one.
                                keys.addElement(String.valueOf((pos - start) / 2 + 1 + gap));
                                usedLines.addElement(lineKey);
                                usedStations.addElement(stationKey);
                            }
                        }
                    }
                }
            } else {
                System.out.println("Error not found station!");
            }
        }
        System.out.println("resmngr::query hc succeed");
        // Routes come back in ascending order of total stops, each with its count appended.
        return sortByStops(routes, keys);
    }

    public final Vector queryTransfersFuzzy(String str, String str2) {
        System.out.println("resmngr::queryHC fuzzy");
        Vector vector = new Vector();
        // Runs the exact query for every pair of matched names, so the work grows with the product
        // of the two match counts. Each pair's routes are sorted, but the combined list is not
        // sorted again.
        Vector findStations = findStations(str);
        Vector findStations2 = findStations(str2);
        for (int i = 0; i < findStations.size(); i++) {
            for (int i2 = 0; i2 < findStations2.size(); i2++) {
                Vector queryTransfers = queryTransfers(findStations.elementAt(i).toString(), findStations2.elementAt(i2).toString());
                for (int i3 = 0; i3 < queryTransfers.size(); i3++) {
                    vector.addElement(queryTransfers.elementAt(i3));
                }
            }
        }
        return vector;
    }

    /**
     * Selection sort by the numeric key in keys. It returns each entry with ",N站" appended and
     * empties both input vectors, which must be the same length.
     */
    private static Vector sortByStops(Vector entries, Vector keys) {
        System.out.println("resmngr::query sort hc");
        Vector sorted = new Vector();
        while (entries.size() > 0) {
            int least = 0;
            // With keys 3, 1, 1 the <= test picks the last 1 first, so equal keys come out in
            // reverse of their insertion order.
            int leastKey = Integer.parseInt(keys.elementAt(0).toString());
            for (int i = 1; i < entries.size(); i++) {
                int key = Integer.parseInt(keys.elementAt(i).toString());
                if (key <= leastKey) {
                    least = i;
                    leastKey = key;
                }
            }
            // Gives text such as "entry,5站", and Integer.parseInt above needs every key to be a
            // decimal integer string.
            sorted.addElement(entries.elementAt(least).toString() + "," + leastKey + "站");
            entries.removeElementAt(least);
            keys.removeElementAt(least);
        }
        return sorted;
    }

    /**
     * fromLines and toLines are station blocks (line lists). For each line shared by both, it
     * keeps the line if station to follows station from on it. The result lists line indices
     * sorted by stop count.
     */
    private Vector matchSharedLines(byte[] fromLines, byte[] toLines, int from, int to) {
        Vector lines = new Vector();
        Vector keys = new Vector();
        // A null block means loadStationBlock did not find a station name, and the result is then
        // empty.
        if (fromLines == null || toLines == null) {
            return lines;
        }
        for (int i = 0; i < fromLines.length; i += 2) {
            int j = 0;
            while (true) {
                if (j >= toLines.length) {
                    break;
                } else if (fromLines[i] == toLines[j] && fromLines[i + 1] == toLines[j + 1]) {
                    int high = fromLines[i];
                    if (high < 0) {
                        high += 256;
                    }
                    int low = fromLines[i + 1];
                    if (low < 0) {
                        low += 256;
                    }
                    int line = (high << 7) + low;
                    int gap = findSegmentGap(readBlock(this.lineOffsets[line], 1), from, to);
                    if (gap >= 0) {
                        // Results hold line indices as text, so after sorting an entry reads like
                        // "12,3站", with the stop count between the two stations.
                        lines.addElement(String.valueOf(line));
                        keys.addElement(String.valueOf(gap));
                    }
                    // Stops at the first match in toLines, so each line from fromLines is checked
                    // only once per appearance in fromLines.
                    break;
                } else {
                    j += 2;
                }
            }
        }
        return sortByStops(lines, keys);
    }

    public final Vector queryDirectFuzzy(String from, String to) {
        Vector fromStations = findStations(from);
        Vector toStations = findStations(to);
        Vector results = new Vector();
        System.out.println("queryZZ_fuzzy v1=" + fromStations.size() + " v2=" + toStations.size());
        for (int i = 0; i < fromStations.size(); i++) {
            // indexOfStation and loadStationBlock each scan stationNames, so every name is looked
            // up twice. Results are added pair by pair, with each pair's lines sorted separately.
            int fromIndex = indexOfStation(fromStations.elementAt(i).toString());
            byte[] fromLines = loadStationBlock(fromStations.elementAt(i).toString());
            for (int j = 0; j < toStations.size(); j++) {
                Vector lines = matchSharedLines(fromLines, loadStationBlock(toStations.elementAt(j).toString()), fromIndex, indexOfStation(toStations.elementAt(j).toString()));
                for (int k = 0; k < lines.size(); k++) {
                    results.addElement(lines.elementAt(k));
                }
            }
        }
        return results;
    }

    public final Vector queryDirect(String from, String to) {
        System.out.println("resmngr::query zz" + from + " " + to);
        // An unknown name gives index -1 and a null block, and matchSharedLines returns an empty
        // vector on the null before the -1 is used.
        int fromIndex = indexOfStation(from);
        int toIndex = indexOfStation(to);
        byte[] fromLines = loadStationBlock(from);
        byte[] toLines = loadStationBlock(to);
        if (fromLines != null && toLines != null) {
            System.out.println("queryZZ b1 =" + fromLines.length + " b2=" + toLines.length);
        }
        return matchSharedLines(fromLines, toLines, fromIndex, toIndex);
    }

    public final String getLineNameAt(int i) {
        String str = this.lineEntries[i];
        return str.substring(0, str.indexOf(","));
    }

    private int indexOfStation(String str) {
        // Linear scan where the first exact, case-sensitive match wins, and -1 means no station
        // has that name.
        for (int i = 0; i < this.stationNames.length; i++) {
            if (this.stationNames[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    private byte[] loadStationBlock(String str) {
        int indexOfStation = indexOfStation(str);
        if (indexOfStation < 0) {
            return null;
        }
        return readBlock(this.stationOffsets[indexOfStation], 0);
    }

    // The block length is stored in the two bytes preceding the block, which starts at offset - 1
    private byte[] readBlock(int offset, int type) {
        byte[] blob = null;
        if (type == 0) {
            blob = this.stationData;
        } else {
            blob = this.lineData;
        }
        // Length bytes 0, 6 give a 6-byte block, so three 2-byte indices.
        int pos = offset - 3;
        int high = blob[pos++];
        if (high < 0) {
            high += 256;
        }
        int low = blob[pos++];
        if (low < 0) {
            low += 256;
        }
        int length = (high << 7) + low;
        // Entries are 2 bytes each, so an odd length drops its last byte, keeping every caller's
        // pairwise reads in range.
        if (length % 2 == 1) {
            System.out.println("Error size=" + length);
            length--;
        }
        // The block is copied into a new array, so callers cannot change stationData or lineData
        // through it.
        byte[] block = new byte[length];
        for (int i = 0; i < block.length; i++) {
            block[i] = blob[pos];
            pos++;
        }
        return block;
    }

    public final Vector queryLinesThrough(String str) {
        System.out.println("resmngr::queryCZ");
        Vector vector = new Vector();
        int indexOfStation = indexOfStation(str);
        if (indexOfStation < 0) {
            return vector;
        }
        // Returns whole line entries, not only names, in the order the station block lists them.
        byte[] readBlock = readBlock(this.stationOffsets[indexOfStation], 0);
        for (int i = 0; i < readBlock.length; i += 2) {
            int i2 = readBlock[i];
            if (i2 < 0) {
                i2 += 256;
            }
            int i3 = readBlock[i + 1];
            if (i3 < 0) {
                i3 += 256;
            }
            vector.addElement(this.lineEntries[(i2 << 7) + i3]);
        }
        return vector;
    }

    public final String getLineEntry(String str) {
        int indexOfLine = indexOfLine(str);
        if (indexOfLine < 0) {
            return "";
        }
        return this.lineEntries[indexOfLine];
    }

    private int indexOfLine(String str) {
        // The appended comma makes the match exact on the name: "1" finds "1,..." but not
        // "10,...", and the first match wins.
        String stringBuffer = new StringBuffer().append(str).append(",").toString();
        for (int i = 0; i < this.lineEntries.length; i++) {
            if (this.lineEntries[i].startsWith(stringBuffer)) {
                return i;
            }
        }
        return -1;
    }

    public final Vector queryLineStops(String str) {
        Vector vector = new Vector();
        int indexOfLine = indexOfLine(str);
        if (indexOfLine < 0) {
            return vector;
        }
        // Station names come back in the block's travel order.
        byte[] readBlock = readBlock(this.lineOffsets[indexOfLine], 1);
        for (int i = 0; i < readBlock.length; i += 2) {
            int i2 = readBlock[i];
            if (i2 < 0) {
                i2 += 256;
            }
            int i3 = readBlock[i + 1];
            if (i3 < 0) {
                i3 += 256;
            }
            vector.addElement(this.stationNames[(i2 << 7) + i3]);
        }
        return vector;
    }

    public final String[] getLineEntries() {
        // Returns the array held here, not a copy, so a caller's changes alter the data that the
        // queries use.
        return this.lineEntries;
    }

    /**
     * These header values stay null until loadResource reads their tags, and they keep the
     * previous city's values if the new readme lacks a tag.
     */
    public final String getCity() {
        return this.city;
    }

    public final String getDate() {
        return this.date;
    }

    public final String getMemo() {
        return this.memo;
    }

    public final String getAuthor() {
        return this.author;
    }
}
