/*
 * Saves and loads five ints in record 1 of the record store named Сохранение: map id, player id,
 * score, health and behaviour. loadSettings falls back to the defaults from resetSettings when the
 * store or the record can't be read. saveSettings updates the record, or creates the store and
 * adds the record when that fails. Every method reuses the shared store and data fields, so calls
 * must not overlap.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public final class SettingsStore {

    private RecordStore store = null;
    private byte[] data = null;
    private int[] settings = new int[5];

    /**
     * Defaults: map 1, player 0, score and health -1, behaviour 8; the -1 health is turned into
     * 100 when the level loads.
     */
    public final void resetSettings(boolean save) {
        settings[0] = 1;
        settings[1] = 0;
        settings[2] = -1;
        settings[3] = -1;
        settings[4] = 8;
        if (save) {
            saveSettings(settings[0], settings[1], settings[2], settings[3], settings[4]);
        }
    }

    public final boolean storeExists() {
        try {
            // With createIfNecessary set to false, opening throws if the store doesn't exist.
            store = RecordStore.openRecordStore("Сохранение", false);
        } catch (Exception e) {
            return false;
        }
        closeStore();
        return true;
    }

    public final int[] loadSettings() {
        try {
            store = RecordStore.openRecordStore("Сохранение", false);
            data = store.getRecord(1);
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                // A read error stops the loop quietly, leaving any values not yet read at what the
                // array held before.
                for (byte i = 0; i < settings.length; i++) {
                    settings[i] = dis.readInt();
                }
                dis.close();
                bais.close();
            } catch (Exception exception) {
            }
        } catch (Exception e) {
            // Only the array is reset; nothing is written to the store.
            resetSettings(false);
        }
        closeStore();
        return settings;
    }

    public final void saveSettings(int mapId, int playerId, int score, int health, int behavior) {
        settings[0] = mapId;
        settings[1] = playerId;
        settings[2] = score;
        settings[3] = health;
        settings[4] = behavior;
        try {
            store = RecordStore.openRecordStore("Сохранение", false);
            serialize();
            store.setRecord(1, data, 0, data.length);
        } catch (Exception e) {
            closeStore();
            try {
                // In a newly created store the first added record gets id 1, which is the id
                // loadSettings reads.
                store = RecordStore.openRecordStore("Сохранение", true);
                serialize();
                store.addRecord(data, 0, data.length);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        closeStore();
    }

    /**
     * Writes the five ints big-endian into data, 20 bytes in all.
     */
    private void serialize() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            for (int i = 0; i < settings.length; i++) {
                dos.writeInt(settings[i]);
            }
            data = baos.toByteArray();
            dos.close();
            baos.close();
        } catch (Exception exception) {
        }
    }

    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (Exception exception) {
        }
    }
}
