package game;

import MovingBall.MainCanvas;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps each submitted score with its name and email in a record store, so the scores outlast the
 * run. A record holds the score (long), then the name and the email (UTF).
 */
public class RMSGameScores {

    public static final String STORE_NAME = "GameScores";

    public RMSGameScores(MainCanvas mainCanvas) {
    }

    public void addScore(long score, String name, String email) {
        RecordStore store = null;
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(score);
            out.writeUTF(name);
            out.writeUTF(email);
            out.close();

            byte[] record = bytes.toByteArray();
            store = RecordStore.openRecordStore(STORE_NAME, true);
            store.addRecord(record, 0, record.length);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        } finally {
            if (store != null) {
                try {
                    store.closeRecordStore();
                } catch (RecordStoreException ex) {
                }
            }
        }
    }
}
