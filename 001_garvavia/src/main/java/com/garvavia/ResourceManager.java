package com.garvavia;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Holds the loaded resource set: two name indexes with their offsets, two data blobs, and the
 * readme header fields. Multi-byte numbers in every file are read as base-128 digits, so each byte
 * adds 7 bits: bytes 1,5 give 1*128+5 = 133.
 */
public final class ResourceManager {
    private Vector cities = new Vector();
    private String city;
    private String[] lineEntries;
    private int[] lineOffsets;
    private String date;
    private String memo;
    private String author;
    private Vector routeList = new Vector();
    private byte[] stationData;
    private int[] stationOffsets;
    private String[] stationNames;
    private Vector cityList = new Vector();
    private byte[] lineData;
    private ResourceLineReader reader;

    /**
     * Reads one entry per line into cityList and always returns 0. Each entry is expected as
     * "name,detail".
     */
    public final int loadCities(String str) {
        System.out.println(new StringBuffer().append("Load City ").append(str).toString());
        // Clears the old list first, so a reload replaces the entries instead of appending to
        // them.
        this.cityList.removeAllElements();
        ResourceLineReader resourceLineReader = new ResourceLineReader(str);
        String readLine = resourceLineReader.readLine();
        while (true) {
            String str2 = readLine;
            // An empty line ends the list; any entries after it are never loaded.
            if (str2.length() <= 0) {
                resourceLineReader.close();
                System.out.println(new StringBuffer().append("Load city count=").append(this.cityList.size()).toString());
                return 0;
            }
            this.cityList.addElement(str2);
            readLine = resourceLineReader.readLine();
        }
    }

    /**
     * Returns the text before the first comma, or "" for an out-of-range index.
     */
    public final String getCityName(int i) {
        if (i < this.cityList.size() && i >= 0) {
            String obj = this.cityList.elementAt(i).toString();
            // The entry must contain a comma: with none, indexOf gives -1 and substring throws.
            return obj.substring(0, obj.indexOf(","));
        }
        return "";
    }

    /**
     * Returns everything after the first comma, or "" for an out-of-range index. An entry with no
     * comma returns the whole string.
     */
    public final String getCityPath(int i) {
        if (i < this.cityList.size() && i >= 0) {
            String obj = this.cityList.elementAt(i).toString();
            new StringBuffer();
            return obj.substring(obj.indexOf(",") + 1, obj.length());
        }
        return "";
    }

    public final int getCityCount() {
        return this.cityList.size();
    }

    /**
     * Returns -1 if the first readme line is empty, otherwise 0 once the header ends and all four
     * binary files have been read.
     */
    public final int loadResource(String str) {
        // Old indexes are dropped before reading, so lookups never mix entries from two resource
        // sets.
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
        System.out.println(new StringBuffer().append("Init resource ").append(str).toString());
        this.reader = null;
        this.reader = new ResourceLineReader(new StringBuffer().append(str).append("/readme.txt").toString());
        String readLine = this.reader.readLine();
        if (readLine.length() == 0) {
            this.reader.close();
            return -1;
        }
        // Header values follow their section tag on the next line; parsing stops at [datasection] or an empty line
        while (true) {
            String str2 = readLine;
            int i;
            if (str2.length() <= 0) {
                i = -2;
            } else if (str2.charAt(0) == ';') {
                i = 0;
            } else if (str2.startsWith("[author]")) {
                this.author = this.reader.readLine();
                i = 1;
            } else if (str2.startsWith("[date]")) {
                this.date = this.reader.readLine();
                i = 2;
            } else if (str2.startsWith("[memo]")) {
                this.memo = this.reader.readLine();
                i = 3;
            } else if (str2.startsWith("[city]")) {
                this.city = this.reader.readLine();
                i = 100;
            } else if (str2.startsWith("[datasection]")) {
                i = -1;
            } else {
                i = 100;
            }
            // Only a negative code ends parsing, so an empty header line also starts loading the
            // binary files. The indexes must be loaded before any query, because readBlock looks
            // up offsets taken from them.
            if (i < 0) {
                this.reader.close();
                loadIndex(new StringBuffer().append(str).append("/s.i").toString(), 0);
                loadIndex(new StringBuffer().append(str).append("/t.i").toString(), 1);
                loadData(new StringBuffer().append(str).append("/s.d").toString(), 0);
                loadData(new StringBuffer().append(str).append("/t.d").toString(), 1);
                return 0;
            }
            readLine = this.reader.readLine();
            System.out.println(readLine);
        }
    }

    /**
     * Type 0 fills stationData and any other value fills lineData. The file starts with a
     * 3-byte length, and the blob follows it.
     */
    private void loadData(String str, int i) {
        System.out.println(new StringBuffer().append("load data ").append(i).toString());
        InputStream resourceAsStream = getClass().getResourceAsStream(str);
        try {
            int read = resourceAsStream.read();
            if (read < 0) {
                read += 256;
            }
            int mid = resourceAsStream.read();
            if (mid < 0) {
                mid += 256;
            }
            int low = resourceAsStream.read();
            if (low < 0) {
                low += 256;
            }
            // Bytes 1,2,3 give 1*16384 + 2*128 + 3 = 16643.
            int read2 = ((read << 7) << 7) + (mid << 7) + low;
            System.out.println(new StringBuffer().append("load data count=").append(read2).toString());
            byte[] bArr = null;
            // On IOException the message is printed and the target array may be left short or
            // unset.
            if (i == 0) {
                this.stationData = new byte[read2];
                bArr = this.stationData;
            } else {
                this.lineData = new byte[read2];
                bArr = this.lineData;
            }
            // A single read may return fewer bytes than asked, so the blob is read in full.
            new DataInputStream(resourceAsStream).readFully(bArr);
            resourceAsStream.close();
            System.out.println("load data succeed");
        } catch (IOException unused) {
            System.out.println("load data error");
        }
    }

    // Each index entry: 2-byte name length, name as little-endian UTF-16, 3-byte data offset
    private void loadIndex(String str, int i) {
        System.out.println(new StringBuffer().append(" readindex ").append(str).toString());
        String[] strArr = null;
        int[] iArr = null;
        InputStream resourceAsStream = getClass().getResourceAsStream(str);
        try {
            int read = resourceAsStream.read();
            if (read < 0) {
                read += 256;
            }
            int low = resourceAsStream.read();
            if (low < 0) {
                low += 256;
            }
            // Entry count as two base-128 digits: bytes 1,16 give 144.
            int read2 = (read << 7) + low;
            System.out.println(new StringBuffer().append(" readindex count=").append(read2).toString());
            int i2 = 0;
            // Type 0 fills stationNames and stationOffsets. Any other type fills lineEntries and
            // lineOffsets.
            if (i == 0) {
                this.stationNames = new String[read2];
                this.stationOffsets = new int[read2];
                strArr = this.stationNames;
                iArr = this.stationOffsets;
            } else {
                this.lineEntries = new String[read2];
                this.lineOffsets = new int[read2];
                strArr = this.lineEntries;
                iArr = this.lineOffsets;
            }
            while (i2 < read2) {
                int read3 = resourceAsStream.read();
                if (read3 < 0) {
                    read3 += 256;
                }
                int read4 = read3 << 7;
                int read5 = resourceAsStream.read();
                if (read5 < 0) {
                    read5 += 256;
                }
                // The name length is in bytes and must be even, because the loop below reads two
                // bytes per character.
                byte[] bArr = new byte[read4 + read5];
                new DataInputStream(resourceAsStream).readFully(bArr);
                StringBuffer stringBuffer = new StringBuffer();
                int i3 = 0;
                while (i3 < bArr.length) {
                    int i4 = i3 + 1;
                    int i5 = bArr[i3];
                    if (i5 < 0) {
                        i5 += 256;
                    }
                    int i6 = i4 + 1;
                    int i7 = bArr[i4];
                    if (i7 < 0) {
                        i7 += 256;
                    }
                    // Low byte first: bytes 0x2D,0x4E give char 0x4E2D.
                    stringBuffer.append((char) (i5 + (i7 << 8)));
                    i3 = i6;
                }
                strArr[i2] = stringBuffer.toString();
                int read6 = resourceAsStream.read();
                if (read6 < 0) {
                    read6 += 256;
                }
                int i8 = (read6 << 7) << 7;
                int read7 = resourceAsStream.read();
                if (read7 < 0) {
                    read7 += 256;
                }
                int i9 = i8 + (read7 << 7);
                int read8 = resourceAsStream.read();
                if (read8 < 0) {
                    read8 += 256;
                }
                // Offset as three base-128 digits: bytes 0,3,7 give 0 + 384 + 7 = 391.
                iArr[i2] = i9 + read8;
                i2++;
            }
            resourceAsStream.close();
        } catch (IOException unused) {
            System.out.println(new StringBuffer().append("Error in readindex ").append(str).toString());
        }
        System.out.println(new StringBuffer().append("Succeed in readindex ").append(str).toString());
    }

    /**
     * Splits a comma-separated record into five labelled lines: route, first run, last run, type
     * and remarks. A missing field leaves its label empty, and fields after the fifth are dropped.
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
     * Returns the name part of every entry whose first occurrence of str lies before the first
     * comma. Matches only in the detail part are skipped, and so are entries with no comma.
     */
    public final Vector findLines(String str) {
        int indexOf;
        Vector vector = new Vector();
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 >= this.lineEntries.length) {
                return vector;
            }
            String str2 = this.lineEntries[i2];
            int indexOf2 = str2.indexOf(str);
            if (indexOf2 >= 0 && (indexOf = str2.indexOf(",")) > indexOf2) {
                vector.addElement(str2.substring(0, indexOf));
            }
            i = i2 + 1;
        }
    }

    /**
     * Collects station names containing str, in index order.
     */
    public final Vector findStations(String str) {
        Vector vector = new Vector();
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 >= this.stationNames.length) {
                return vector;
            }
            // An exact match is moved to the front so it comes first. If several names match
            // exactly, the later one ends up ahead.
            if (this.stationNames[i2].equals(str)) {
                vector.insertElementAt(this.stationNames[i2], 0);
            } else if (this.stationNames[i2].indexOf(str) >= 0) {
                vector.addElement(this.stationNames[i2]);
            }
            i = i2 + 1;
        }
    }

    /**
     * Scans a line's station list (2-byte indices) and returns the number of stops from station i
     * forward to station i2. It returns -1 if i2 is missing or comes before i. For the list
     * [5,9,12,7], going from 9 to 7 gives byte positions 2 and 6, so (6-2)/2 = 2. When i equals i2
     * the result is 0.
     */
    private static int findSegmentGap(byte[] bArr, int i, int i2) {
        boolean z = false;
        int i3 = 0;
        int i4 = 0;
        while (i4 < bArr.length) {
            int i5 = i4 + 1;
            int i6 = bArr[i4];
            if (i6 < 0) {
                i6 += 256;
            }
            int i7 = i5 + 1;
            int i8 = bArr[i5];
            if (i8 < 0) {
                i8 += 256;
            }
            int i9 = (i6 << 7) + i8;
            // If i appears more than once, the last occurrence before i2 is used.
            if (i9 == i) {
                z = true;
                i3 = i7 - 2;
            }
            if (i9 == i2) {
                if (!z) {
                    return -1;
                }
                return (i7 - 2 - i3) / 2;
            }
            i4 = i7;
        }
        return -1;
    }

    /**
     * Finds one-change routes. The start line is any line through str, the transfer is any later
     * station on it, and the second line is any line through str2 that reaches str2 forward from
     * that transfer. Each result is "line,transfer station,line". An unknown name gives an empty
     * result.
     */
    public final Vector queryTransfers(String str, String str2) {
        System.out.println("resmngr::queryHC");
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        int indexOfStation = indexOfStation(str);
        System.out.println(new StringBuffer().append("resmngr::queryHC idx1=").append(indexOfStation).toString());
        if (indexOfStation < 0) {
            return vector;
        }
        // A station block lists the indices of the lines passing through that station.
        byte[] startLines = readBlock(this.stationOffsets[indexOfStation], 0);
        int indexOfStation2 = indexOfStation(str2);
        if (indexOfStation2 < 0) {
            return vector;
        }
        byte[] endLines = readBlock(this.stationOffsets[indexOfStation2], 0);
        Vector usedStations = new Vector();
        for (int i = 0; i < startLines.length; i += 2) {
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
            // A line block lists the indices of its stations in travel order.
            byte[] lineStations = readBlock(this.lineOffsets[firstLine], 1);
            boolean found = false;
            int pos;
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
                    // Once a transfer station has produced a result, it is skipped for every later
                    // station position and start line.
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
                            // usedLines is reset for each start line. Within that line, a second
                            // line is paired only with the first transfer station that reaches the
                            // destination.
                            if (usedLines.indexOf(lineKey) < 0 && (gap = findSegmentGap(readBlock(this.lineOffsets[secondLine], 1), transferStation, indexOfStation2)) >= 0) {
                                String firstName = this.lineEntries[firstLine].substring(0, this.lineEntries[firstLine].indexOf(","));
                                String secondName = this.lineEntries[secondLine].substring(0, this.lineEntries[secondLine].indexOf(","));
                                vector.addElement(new StringBuffer().append(firstName).append(",").append(this.stationNames[transferStation]).append(",")
                                        .append(secondName).toString());
                                // vector2 holds the sort key at the same index as its entry in
                                // vector, and sortByStops relies on the two staying aligned.
                                // pos - start is the byte distance from the stop after the start
                                // to the transfer, so the first line's stops are half of it plus one.
                                vector2.addElement(String.valueOf((pos - start) / 2 + 1 + gap));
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
        return sortByStops(vector, vector2);
    }

    /**
     * Runs queryTransfers for every pair of matching names. The calls multiply as the match counts
     * grow, and each pair's sorted results are appended without a combined sort.
     */
    public final Vector queryTransfersFuzzy(String str, String str2) {
        System.out.println("resmngr::queryHC fuzzy");
        Vector vector = new Vector();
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
     * Selection sort by the numeric key in vector2. It returns each entry with ",N站" appended and
     * empties both input vectors, which must be the same length.
     */
    private static Vector sortByStops(Vector vector, Vector vector2) {
        System.out.println("resmngr::query sort hc");
        Vector vector3 = new Vector();
        while (vector.size() > 0) {
            int i = 0;
            int parseInt = Integer.parseInt(vector2.elementAt(0).toString());
            for (int i2 = 1; i2 < vector.size(); i2++) {
                int parseInt2 = Integer.parseInt(vector2.elementAt(i2).toString());
                // Using <= picks the last of equal keys, so ties come out in reverse order. Keys
                // [3,1,3] are output as index 1, then 2, then 0.
                if (parseInt2 <= parseInt) {
                    i = i2;
                    parseInt = parseInt2;
                }
            }
            vector3.addElement(new StringBuffer().append(vector.elementAt(i).toString()).append(",").append(parseInt).append("站").toString());
            vector.removeElementAt(i);
            vector2.removeElementAt(i);
        }
        return vector3;
    }

    /**
     * bArr and bArr2 are station blocks (line lists). For each line shared by both, it keeps the
     * line if station i2 follows station i on it. The result lists line indices sorted by stop
     * count.
     */
    private Vector matchSharedLines(byte[] bArr, byte[] bArr2, int i, int i2) {
        Vector vector = new Vector();
        Vector vector2 = new Vector();
        // A null block, from an unknown station name, gives an empty result.
        if (bArr == null || bArr2 == null) {
            return vector;
        }
        for (int i3 = 0; i3 < bArr.length; i3 += 2) {
            int i4 = 0;
            while (true) {
                if (i4 >= bArr2.length) {
                    break;
                } else if (bArr[i3] == bArr2[i4] && bArr[i3 + 1] == bArr2[i4 + 1]) {
                    int i5 = bArr[i3];
                    if (i5 < 0) {
                        i5 += 256;
                    }
                    int i6 = bArr[i3 + 1];
                    if (i6 < 0) {
                        i6 += 256;
                    }
                    int i7 = (i5 << 7) + i6;
                    int findSegmentGap = findSegmentGap(readBlock(this.lineOffsets[i7], 1), i, i2);
                    if (findSegmentGap >= 0) {
                        vector.addElement(new StringBuffer().append("").append(i7).toString());
                        vector2.addElement(new StringBuffer().append("").append(findSegmentGap).toString());
                    }
                    // Stops at the first match in bArr2, so each line from bArr is checked only
                    // once per appearance in bArr.
                    break;
                } else {
                    i4 += 2;
                }
            }
        }
        return sortByStops(vector, vector2);
    }

    /**
     * Names returned by findStations always exist in stationNames, so their indices are never -1.
     * Results for each pair are appended unsorted across pairs.
     */
    public final Vector queryDirectFuzzy(String str, String str2) {
        Vector findStations = findStations(str);
        Vector findStations2 = findStations(str2);
        Vector vector = new Vector();
        System.out.println(new StringBuffer().append("queryZZ_fuzzy v1=").append(findStations.size()).append(" v2=").append(findStations2.size()).toString());
        for (int i = 0; i < findStations.size(); i++) {
            int indexOfStation = indexOfStation(findStations.elementAt(i).toString());
            byte[] loadStationBlock = loadStationBlock(findStations.elementAt(i).toString());
            for (int i2 = 0; i2 < findStations2.size(); i2++) {
                Vector matchSharedLines = matchSharedLines(loadStationBlock, loadStationBlock(findStations2.elementAt(i2).toString()), indexOfStation, indexOfStation(findStations2.elementAt(i2).toString()));
                for (int i3 = 0; i3 < matchSharedLines.size(); i3++) {
                    vector.addElement(matchSharedLines.elementAt(i3));
                }
            }
        }
        return vector;
    }

    public final Vector queryDirect(String str, String str2) {
        System.out.println(new StringBuffer().append("resmngr::query zz").append(str).append(" ").append(str2).toString());
        int indexOfStation = indexOfStation(str);
        int indexOfStation2 = indexOfStation(str2);
        byte[] loadStationBlock = loadStationBlock(str);
        byte[] loadStationBlock2 = loadStationBlock(str2);
        if (loadStationBlock != null && loadStationBlock2 != null) {
            System.out.println(new StringBuffer().append("queryZZ b1 =").append(loadStationBlock.length).append(" b2=").append(loadStationBlock2.length).toString());
        }
        return matchSharedLines(loadStationBlock, loadStationBlock2, indexOfStation, indexOfStation2);
    }

    /**
     * No bounds check here; the entry must contain a comma.
     */
    public final String getLineNameAt(int i) {
        String str = this.lineEntries[i];
        return str.substring(0, str.indexOf(","));
    }

    /**
     * Linear search for the first exact match; returns -1 when there is none.
     */
    private int indexOfStation(String str) {
        for (int i = 0; i < this.stationNames.length; i++) {
            if (this.stationNames[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null for an unknown name.
     */
    private byte[] loadStationBlock(String str) {
        int indexOfStation = indexOfStation(str);
        if (indexOfStation < 0) {
            return null;
        }
        return readBlock(this.stationOffsets[indexOfStation], 0);
    }

    // The block length is stored in the two bytes preceding the block, which starts at offset - 1
    private byte[] readBlock(int i, int i2) {
        byte[] bArr = null;
        if (i2 == 0) {
            bArr = this.stationData;
        } else {
            bArr = this.lineData;
        }
        // For offset 10, the length bytes sit at 7 and 8, and the data starts at 9.
        int i3 = i - 3;
        int i4 = bArr[i3];
        if (i4 < 0) {
            i4 += 256;
        }
        int i5 = i3 + 1;
        int i6 = bArr[i5];
        if (i6 < 0) {
            i6 += 256;
        }
        int i7 = (i4 << 7) + i6;
        // Entries are 2-byte pairs, so an odd length is cut by one to keep whole pairs.
        if (i7 % 2 == 1) {
            System.out.println(new StringBuffer().append("Error size=").append(i7).toString());
            i7--;
        }
        byte[] bArr2 = new byte[i7];
        int i8 = i5 + 1;
        for (int i9 = 0; i9 < bArr2.length; i9++) {
            bArr2[i9] = bArr[i8];
            i8++;
        }
        return bArr2;
    }

    /**
     * Returns the full "name,detail" entry of each line through the station, or an empty Vector if
     * the name is unknown.
     */
    public final Vector queryLinesThrough(String str) {
        System.out.println("resmngr::queryCZ");
        Vector vector = new Vector();
        int indexOfStation = indexOfStation(str);
        if (indexOfStation < 0) {
            return vector;
        }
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
        // Matching on name plus comma keeps "A" from matching an entry named "AB".
        String stringBuffer = new StringBuffer().append(str).append(",").toString();
        for (int i = 0; i < this.lineEntries.length; i++) {
            if (this.lineEntries[i].startsWith(stringBuffer)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the station names of the named line in stored order, or an empty Vector if the line
     * is not found.
     */
    public final Vector queryLineStops(String str) {
        Vector vector = new Vector();
        int indexOfLine = indexOfLine(str);
        if (indexOfLine < 0) {
            return vector;
        }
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

    /**
     * Returns the internal array itself, so changing it changes later lookups.
     */
    public final String[] getLineEntries() {
        return this.lineEntries;
    }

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
