/*
 * Keeps two settings in a record store named "setting" through one shared instance. Record 1 holds
 * a city number as decimal text, and record 2 holds a 32-byte flag whose first byte 1 means true.
 * The getters create missing records with the defaults 0 and false, while the setters only
 * overwrite records that already exist.
 */
package com.garvavia;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SettingStore {
    private static SettingStore instance = null;
    private RecordStore store = null;

    /**
     * If opening fails, the exception is dropped and store stays null.
     */
    private SettingStore() {
        try {
            store = RecordStore.openRecordStore("setting", true);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    static SettingStore getInstance() {
        if (instance == null) {
            instance = new SettingStore();
        }

        return instance;
    }

    public int getCity() {
        try {
            byte[] buf = null;
            int cityId = 0;
            String cityIdStr = "";

            // In an empty store the added "0" becomes record ID 1, as the first record added, so
            // the city reads as 0.
            if (store.getNumRecords() < 1) {
                buf = "0".getBytes();
                store.addRecord(buf, 0, buf.length);
            } else {
                buf = store.getRecord(1);
            }

            if (buf == null) {
                return 0;
            } else {
                // The bytes are decoded with the platform default encoding and parsed, so "12"
                // gives 12.
                cityIdStr = new String(buf, 0, buf.length);
                System.out.println("get city = " + cityIdStr);
                cityId = Integer.parseInt(cityIdStr);
            }

            return cityId;
        } catch (RecordStoreException e) {
            System.out.println(e.getMessage());
            return 0;
        }
    }

    /**
     * setRecord(1) needs the record to exist; before getCity has created it, the call throws and
     * the catch drops it, so nothing is saved.
     */
    public void setCity(int city) {
        String cityStr = String.valueOf(city);

        try {
            byte[] data = cityStr.getBytes();
            store.setRecord(1, data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }

    /**
     * Only the first byte carries the value; the other 31 bytes stay zero.
     */
    public void setFlag(boolean flag) {
        byte[] data = new byte[32];
        if (flag) {
            data[0] = '\1';
        } else {
            data[0] = '\0';
        }

        try {
            store.setRecord(2, data, 0, data.length);
        } catch (RecordStoreException e) {
        }
    }

    public boolean getFlag() {
        // Makes sure record 1 exists first, so that the flag record added below gets ID 2 and not
        // 1.
        getCity();
        try {
            byte[] data = null;

            if (store.getNumRecords() < 2) {
                data = new byte[32];
                data[0] = 0;
                store.addRecord(data, 0, data.length);
            } else {
                data = store.getRecord(2);
            }

            if (data == null) {
                return false;
            }

            // Any first byte other than 1 reads as false.
            if (data[0] == 1) {
                return true;
            }
        } catch (RecordStoreException e) {
            System.out.println(e.getMessage());
        }

        return false;
    }
}
