/*
 * Wraps an RMS record store as a key-value store. Each record's first byte holds the key, cast to
 * a byte, and the rest is the payload, so keys 1 and 257 land on the same record. Record IDs are
 * assumed to run from 1 to getNumRecords, and lookups scan them in order. save creates the store
 * if needed and then updates or adds a record, while load returns null when no record has the key.
 */
package unnamed;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class RecordStorage
{
    private RecordStore store;
    private String storeName;

    public RecordStorage()
    {
        this.storeName = null;
        this.store = null;
    }

    /**
     * Drops the cached store without closing it, so the next access opens the newly named store.
     */
    public final void setStoreName(String value)
    {
        this.storeName = value;
        this.store = null;
    }

    public final boolean save(int key, DataBuffer blob)
    {
        return this.saveRecord(key, blob.data);
    }

    public final DataBuffer load(int key)
    {
        byte[] data = this.readRecord(key);
        DataBuffer result = null;
        if (data != null)
        {
            result = new DataBuffer();
            result.setData(data);
        }
        return result;
    }

    /**
     * tryOpenStore already sets store when it succeeds, so the openStore call that follows changes
     * nothing.
     */
    private boolean hasRecord(int handle)
    {
        if (this.tryOpenStore())
        {
            this.openStore();
            if (this.findRecordIndex((byte)handle) != -1)
                return true;
        }
        return false;
    }

    private boolean saveRecord(int handle, byte[] payload)
    {
        byte[] blob;
        int index;

        // Creates the store on first save; if it still cannot be opened, the save reports failure.
        if (!this.tryOpenStore())
            this.openStore();
        if (!this.tryOpenStore())
            return false;
        blob = new byte[payload.length + 1];
        blob[0] = (byte)handle;

        for (index = 0; index < payload.length; ++index)
            blob[index + 1] = payload[index];
        // Reuses the ID of an existing record with this key so a repeated save does not add a
        // duplicate.
        index = this.findRecordIndex((byte)handle);
        if (index != -1)
        {
            try { this.store.setRecord(index, blob, 0, blob.length); }
            catch (RecordStoreNotOpenException ex) { return false; }
            catch (RecordStoreException ex) { return false; }
        }
        else
        {
            try { this.store.addRecord(blob, 0, blob.length); }
            catch (RecordStoreNotOpenException ex) { return false; }
            catch (RecordStoreException ex) { return false; }
        }
        return true;
    }

    /**
     * Any exception reading one record is swallowed and the scan moves to the next ID. Records of
     * zero length are skipped, and the key byte is stripped from the result.
     */
    private byte[] readRecord(int handle)
    {
        byte[] result;
        int count;
        int index;
        int blobSize;
        byte[] blob;
        int pos;
        byte[] trimmed;

        if (!this.hasRecord(handle))
            return null;

        try { count = this.store.getNumRecords(); }
        catch (RecordStoreNotOpenException ex) { return null; }

        result = null;
        for (index = 0; index < count; ++index)
        {
            try
            {
                if ((blobSize = this.store.getRecordSize(1 + index)) > 0)
                {
                    blob = new byte[blobSize];
                    this.store.getRecord(index + 1, blob, 0);
                    if (blob[0] == (byte)handle)
                    {
                        trimmed = new byte[blob.length - 1];
                        for (pos = 0; pos < trimmed.length; ++pos)
                            trimmed[pos] = blob[pos + 1];
                        result = trimmed;
                        break;
                    }
                }
            }
            catch (RecordStoreNotOpenException ex) {}
            catch (InvalidRecordIDException ex) {}
            catch (RecordStoreException ex) {}
        }
        return result;
    }

    private void openStore()
    {
        if (this.store == null)
        {
            try { this.store = RecordStore.openRecordStore(this.storeName, true); }
            catch (RecordStoreException ex) {}
        }
    }

    /**
     * Also clears storeName, so setStoreName must run again before the next save or load.
     */
    public final void close()
    {
        if (this.store != null)
        {
            try
            {
                this.store.closeRecordStore();
                this.store = null;
                this.storeName = null;
            }
            catch (RecordStoreException ex) {}
        }
    }
    /**
     * Opens without creating, so a store that does not exist gives false instead of an empty
     * store.
     */
    private boolean tryOpenStore()
    {
        if (this.store != null)
            return true;
        try { this.store = RecordStore.openRecordStore(this.storeName, false); }
        catch (RecordStoreException ex) { return false; }

        if (this.store == null)
            return false;
        return true;
    }

    /**
     * Returns the record ID of the first record whose first byte equals handle, or -1 when none
     * matches or the store is not open.
     */
    private int findRecordIndex(byte handle)
    {
        int result;

        try 
        {
            int recordCount = this.store.getNumRecords();
            result = -1;

            for (int i = 0; i < recordCount; ++i)
            {
                try
                {
                    int recordSize = this.store.getRecordSize(1 + i);
                    if (recordSize > 0)
                    {
                        byte[] blob = new byte[recordSize];
                        this.store.getRecord(i + 1, blob, 0);
                        if (blob[0] == handle)
                        {
                            result = i + 1;
                            break;
                        }
                    }
                }
                catch (RecordStoreNotOpenException inner) {}
                catch (InvalidRecordIDException inner) {}
                catch (RecordStoreException inner) {}
            }

            return result;
        }
        catch (RecordStoreNotOpenException outer) { return -1; }
    }
    
}
